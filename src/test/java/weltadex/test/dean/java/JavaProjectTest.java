/*
 * Drives JavaProject's public analysis calls on a fixture project, and on copies of it that a test
 * rewrites, and also checks the class file parser and the XML printer directly. Each project comes
 * from project(dir), which takes the source, output and library paths under one root. Tests that
 * write files first call copyProject into the rule's temporary folder, so the fixture itself stays
 * unchanged. Results are compared as sorted name sets, so the order in which the analysis returns
 * resources doesn't matter.
 */
package weltadex.test.dean.java;

import weltadex.dean.Resource;
import weltadex.dean.java.JavaProject;
import weltadex.dean.java.resourceparser.classparser.ClassResourceParser;
import weltadex.dean.java.resourceparser.javaparser.visitors.PrintXMLVisitor;
import weltadex.dean.java.resources.JavaResourceProjectClass;
import weltadex.dean.java.resources.JavaResourceReferencedClass;

import japa.parser.JavaParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.jgrapht.Graph;
import org.jgrapht.graph.DefaultEdge;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the analysis through JavaProject's public calls on the fixture project in
 * test/resources/project, or on a copy of it where the test changes files.
 */
public class JavaProjectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds all three paths from one root: dir + "/src" as the only source folder, dir + "/bin"
	 * as the output folder and dir + "/lib/lib.jar" as the only library.
	 */
	private static JavaProject project(String dir) {
		return new JavaProject("project", new String[] { dir + "/src" }, dir + "/bin", new String[] { dir + "/lib/lib.jar" });
	}

	/**
	 * A TreeSet collapses duplicate names and sorts them, so its toString gives a fixed text such
	 * as [app.Main, app.Same] that the tests compare as a plain string.
	 */
	private static TreeSet<String> names(Collection<? extends Resource> resources) {
		TreeSet<String> names = new TreeSet<String>();
		for (Resource r : resources) {
			names.add(r.getName());
		}
		return names;
	}

	/**
	 * Copies the fixture project into the temporary folder and gives the copy's path.
	 */
	public static String copyProject(File target) throws Exception {
		// The fixture path is relative, so the tests must run with the repository root as the
		// working directory.
		Path from = new File("test/resources/project").toPath();
		// Files.walk gives the root first and each folder before its contents, so every directory
		// is created, empty, before any file is copied into it; target must not exist yet, because
		// the root itself is copied onto it first.
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// relativize gives the path below the fixture root, such as
				// src/app/util/Helper.java, and resolving it on target rebuilds the same layout
				// there.
				Files.copy(p, target.toPath().resolve(from.relativize(p).toString()));
			}
		}
		return target.getPath();
	}

	@Test
	public void testAnalysis() {
		JavaProject p = project("test/resources/project");

		Assert.assertEquals("[app.Main]", names(p.getClassesWithMainMethod()).toString());
		// app.model.* is listed as used, with an edge to app.model.Item, but is not in
		// getAllResources, so a wildcard import counts as a resource of the entry point's closure
		// without being a class.
		Assert.assertEquals("[app.Main, app.Same, app.model.*, app.model.Item, app.util.Helper, lib.Dep, lib.Library]",
				names(p.getUsedResources("app.Main")).toString());
		// The unused resources are the two classes in getAllResources that Main's closure never
		// reaches, one from the sources and one from the JAR.
		Assert.assertEquals("[app.util.Unused, lib.spare.Spare]", names(p.getUnusedResources("app.Main")).toString());
		Assert.assertEquals("[app.Main, app.Same, app.model.Item, app.util.Helper, app.util.Unused, lib.Dep, lib.Library, lib.spare.Spare]",
				names(p.getAllResources()).toString());
		Assert.assertFalse(p.isReflectionUsed());

		// Each edge is written as source>target from the resources' toString, and the check only
		// asks for containment, so the graph may hold further edges; lib.Library>lib.Dep shows
		// that dependencies are followed inside the JAR too.
		Graph<Resource, DefaultEdge> graph = p.getDependencyGraph("app.Main");
		List<String> edges = new ArrayList<String>();
		for (DefaultEdge e : graph.edgeSet()) {
			edges.add(graph.getEdgeSource(e) + ">" + graph.getEdgeTarget(e));
		}
		Assert.assertTrue(edges.toString(), edges.containsAll(List.of("app.Main>app.Same", "app.Main>app.util.Helper",
				"app.Main>app.model.*", "app.model.*>app.model.Item", "app.Main>lib.Library", "lib.Library>lib.Dep")));
		// Every vertex whose name starts with lib. must be a JavaResourceReferencedClass.
		for (Resource r : graph.vertexSet()) {
			if (r.getName().startsWith("lib."))
				Assert.assertTrue(r.getName(), r instanceof JavaResourceReferencedClass);
		}
	}

	@Test
	public void testRemoveResources() throws Exception {
		String dir = copyProject(new File(tmp.getRoot(), "project"));
		JavaProject p = project(dir);

		// Removing the unused set must delete an unreached project class's source file and must
		// leave the JAR without the unreached class and without its emptied package folder, while
		// the reached classes stay in both places.
		p.removeResources(p.getUnusedResources("app.Main"));

		Assert.assertFalse(new File(dir, "src/app/util/Unused.java").exists());
		Assert.assertTrue(new File(dir, "src/app/util/Helper.java").exists());
		try (JarFile jar = new JarFile(dir + "/lib/lib.jar")) {
			Assert.assertNull(jar.getEntry("lib/spare/Spare.class"));
			Assert.assertNull(jar.getEntry("lib/spare/"));
			Assert.assertNotNull(jar.getEntry("lib/Dep.class"));
			Assert.assertNotNull(jar.getEntry("lib/Library.class"));
		}
	}

	@Test
	public void testClassParserReadsJava17ClassFile() throws Exception {
		// Three top-level classes, each reaching a different reflective call; compiling them
		// writes Reflect.class, Super.class and Declaring.class next to the source.
		File source = new File(tmp.getRoot(), "Reflect.java");
		Files.writeString(source.toPath(), "public class Reflect { public static String f(int x) throws Exception {"
				+ " Class.forName(\"Reflect\"); return \"v\" + x + new java.util.ArrayList<String>(); } }"
				+ " class Super { Object f() { return String.class.getSuperclass(); } }"
				+ " class Declaring { Object f() { return String.class.getDeclaringClass(); } }");
		// The running JDK's compiler returns 0 on success.
		Assert.assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));

		ClassResourceParser parser = new ClassResourceParser(new File(tmp.getRoot(), "Reflect.class").getPath());

		// The parser reports java.util.ArrayList, which comes from the constructor call, but not
		// the class itself, and Class.forName sets the reflection flag.
		Collection<Resource> referenced = parser.getReferencedResources();
		Assert.assertTrue(names(referenced).contains("java.util.ArrayList"));
		Assert.assertFalse(names(referenced).contains("Reflect"));
		Assert.assertTrue(parser.isReflectionUsed());
		// getSuperclass and getDeclaringClass on a Class value each set the flag as well; the flag
		// is read only after the parse has run.
		for (String reflecting : new String[] { "Super", "Declaring" }) {
			parser = new ClassResourceParser(new File(tmp.getRoot(), reflecting + ".class").getPath());
			parser.getReferencedResources();
			Assert.assertTrue(reflecting, parser.isReflectionUsed());
		}
	}

	@Test
	public void testProjectSourceUsingReflection() throws Exception {
		String dir = copyProject(new File(tmp.getRoot(), "project"));
		// Same, which Main reaches, now loads a class by name in its source, so the analysis from
		// app.Main must report reflection.
		Files.writeString(new File(dir, "src/app/Same.java").toPath(),
				"package app;\npublic class Same {\n\tObject load() throws Exception {\n\t\treturn Class.forName(\"app.util.Unused\");\n\t}\n}\n");
		JavaProject p = project(dir);

		p.getUsedResources("app.Main");

		Assert.assertTrue(p.isReflectionUsed());
	}

	@Test
	public void testMainClassAndSourceRules() throws Exception {
		String dir = copyProject(new File(tmp.getRoot(), "project"));
		// An instance main is no entry point; a varargs one is.
		Files.writeString(new File(dir, "src/app/Same.java").toPath(),
				"package app;\npublic class Same {\n\tpublic void main(String[] args) {\n\t}\n\tpublic static class Inner {\n\t}\n}\n");
		// A nested class named through its outer class is found by its class file.
		Files.createFile(new File(dir, "bin/app/Same$Inner.class").toPath());
		// Helper, which Main reaches, now creates the nested class through its dotted name
		// app.Same.Inner.
		Files.writeString(new File(dir, "src/app/util/Helper.java").toPath(),
				"package app.util;\npublic class Helper {\n\tpublic static void run() {\n\t\tnew app.Same.Inner();\n\t}\n}\n");
		// A static varargs main makes Unused an entry point too, while Main still never reaches
		// it.
		Files.writeString(new File(dir, "src/app/util/Unused.java").toPath(),
				"package app.util;\npublic class Unused {\n\tpublic static void main(String... args) {\n\t}\n}\n");
		// A class known only from its class file is read from the output folder.
		Files.delete(new File(dir, "src/app/model/Item.java").toPath());
		JavaProject p = project(dir);

		// Same's instance main is left out, so exactly Main and Unused remain.
		Assert.assertEquals("[app.Main, app.util.Unused]", names(p.getClassesWithMainMethod()).toString());
		Assert.assertTrue(names(p.getUsedResources("app.Main")).containsAll(List.of("app.model.Item", "app.Same.Inner")));
		// A project class whose source file is gone still has its class file removed from bin when
		// it is deleted.
		new JavaResourceProjectClass("app.model.Item", null, p).delete();
		Assert.assertFalse(new File(dir, "bin/app/model/Item.class").exists());
	}

	@Test
	public void testManifestClassPathFolder() throws Exception {
		File jar = new File(tmp.getRoot(), "classpath.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The manifest's Class-Path names a folder relative to the JAR.
		manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, "classes/");
		new JarOutputStream(new FileOutputStream(jar), manifest).close();

		JavaProject p = new JavaProject("project", new String[] { "test/resources/project/src" }, "test/resources/project/bin",
				new String[] { jar.getPath() });

		// The referenced packages are the JAR followed by the Class-Path folder, whose name loses
		// the trailing slash.
		Assert.assertEquals(2, p.getReferencedPackages().size());
		Assert.assertEquals("classes", p.getReferencedPackages().get(1).getName());
	}

	@Test
	public void testPrintXMLVisitorNesting() throws Exception {
		PrintXMLVisitor<Void> visitor = new PrintXMLVisitor<Void>();
		// The visitor writes one tag per node type, indents one space for each nesting level and
		// puts leaf text, such as the name A, on its own line inside its tag.
		JavaParser.parse(new ByteArrayInputStream("class A { }".getBytes())).accept(visitor, null);

		Assert.assertEquals("<CompilationUnit>\n <Types>\n  <ClassOrInterfaceDeclaration>\n   <Name>\n    A\n   </Name>\n   <Members>\n   </Members>\n"
				+ "  </ClassOrInterfaceDeclaration>\n </Types>\n</CompilationUnit>\n", visitor.getSource());

		// A named annotation keeps its own tag, and a plain super and a bare return are written.
		visitor = new PrintXMLVisitor<Void>();
		JavaParser.parse(new ByteArrayInputStream("class A { @N(a = 1) @M void f() { super.g(); return; } }".getBytes())).accept(visitor, null);
		// Whitespace is collapsed to single spaces, so the checks below test the order of the tags
		// and not the indentation.
		String xml = visitor.getSource().replaceAll("\\s+", " ");
		Assert.assertTrue(xml, xml.contains("<Annotations> <NormalAnnotationExpr> <NameExpr> N </NameExpr> <MemberValuePair> <IntegerLiteralExpr> 1 "
				+ "</IntegerLiteralExpr> </MemberValuePair> </NormalAnnotationExpr> <MarkerAnnotationExpr>"));
		Assert.assertTrue(xml, xml.contains("<Scope> <SuperExpr> </SuperExpr> </Scope>"));
		Assert.assertTrue(xml, xml.contains("</ExpressionStmt> <ReturnStmt> </ReturnStmt> </Statements>"));
	}

}
