/*
 * Parses one source file with the japa parser, has a ReferencedNamesVisitor collect the names it
 * uses, and wraps each name the filter accepts as a resource with a fresh context. Each call to
 * getReferencedResources parses the file again and overwrites the reflection flag.
 */
package weltadex.dean.java.resourceparser.javaparser;

import weltadex.dean.Resource;
import weltadex.dean.exceptions.ResourceIOException;
import weltadex.dean.exceptions.ResourceInvalidException;
import weltadex.dean.java.resourceparser.JavaResourceFilter;
import weltadex.dean.java.resourceparser.JavaResourceParser;
import weltadex.dean.java.resourceparser.javaparser.visitors.ReferencedNamesVisitor;
import weltadex.dean.java.resources.JavaResourceContext;
import weltadex.dean.java.resources.JavaResourceDefault;

import japa.parser.JavaParser;
import japa.parser.ParseException;
import japa.parser.ast.CompilationUnit;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads a Java source file and lists the names it uses, as they are written, less the java.lang
 * names that JavaSourceResourceFilter rejects.
 */
public class JavaSourceResourceParser extends JavaResourceParser {
	
	/**
	 * False until getReferencedResources has parsed the file.
	 */
	private boolean _reflectionUsed = false;

	/**
	 * @param res Path of the Java source file.
	 */
	public JavaSourceResourceParser(String res) {
		super(res);
	}

	@Override
	public Collection<Resource> getReferencedResources() throws ResourceIOException, ResourceInvalidException {
		CompilationUnit cu;
		try {
			cu = JavaParser.parse(new File(resource));
		}
		catch (IOException ioe) {
			throw new ResourceIOException();
		}
		catch (ParseException pe) {
			// Callers such as JavaResourceProjectClass treat either failure as unreadable source
			// and read the class file instead.
			throw new ResourceInvalidException(pe.getMessage());
		}
		
		ReferencedNamesVisitor<Void> visitor = new ReferencedNamesVisitor<Void>();
		visitor.visit(cu, null);
		// Set before filtering, so a file whose names are all rejected still reports
		// Class.forName.
		_reflectionUsed = visitor.isReflectionUsed();
		
		Set<Resource> resources = new HashSet<Resource>();
		JavaResourceFilter filter = new JavaSourceResourceFilter();
		for (String name : visitor.getNames()) {
			// Names stay as written, for example "List" or "a.b.*"; JavaResourceProjectClass
			// qualifies them against the class's imports later.
			JavaResourceDefault jr = new JavaResourceDefault(name, new JavaResourceContext());
			if (filter.accept(jr))
				resources.add(jr);
		}
		return resources;
	}

	/**
	 * Valid after getReferencedResources has read the file.
	 */
	@Override
	public boolean isReflectionUsed() {
		return _reflectionUsed;
	}
	
}
