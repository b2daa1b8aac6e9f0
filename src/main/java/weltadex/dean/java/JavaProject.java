package weltadex.dean.java;

import weltadex.dean.Project;
import weltadex.dean.Resource;
import weltadex.dean.java.constants.JavaProjectConstants;
import weltadex.dean.java.resourceparser.jarparser.DefaultJarEntryFilter;
import weltadex.dean.java.resourceparser.jarparser.DefaultJarEntryFormatter;
import weltadex.dean.java.resourceparser.jarparser.JarResourceUtilities;
import weltadex.dean.java.resourceparser.javaparser.visitors.HasMainMethodVisitor;
import weltadex.dean.java.resources.JavaResourceContext;
import weltadex.dean.java.resources.JavaResourceContextFactory;
import weltadex.dean.java.resources.JavaResourceFactory;
import weltadex.dean.java.resources.JavaResourceProjectClass;
import weltadex.dean.java.resources.JavaResourceProjectResource;
import weltadex.dean.java.utilities.FileUtilities;
import weltadex.dean.java.utilities.JavaUtilities;
import weltadex.dean.java.utilities.ProjectUtilities;

import japa.parser.JavaParser;
import japa.parser.ParseException;
import japa.parser.ast.CompilationUnit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jgrapht.Graph;
import org.jgrapht.graph.DefaultDirectedGraph;
import org.jgrapht.graph.DefaultEdge;

/**
 * A project made of source folders, one output folder of compiled classes, and JAR dependencies.
 * getResourceType returns a JavaProjectConstants code: a project class or package, a library
 * package or class, or, for a name found in neither, a classpath package or class.
 */
public class JavaProject extends Project {
	
	private List<String> _sourceFolders;
	private String _outputFolder;
	private List<JavaPackage> _referencedPackages;
	private HashMap<JavaPackage, List<String>> _classesInReferencedPackages;
	/**
	 * Per-traversal state that is replaced by each graph build. Concurrent builds on one instance
	 * share it.
	 */
	private HashSet<JavaResource> _visited;
	private boolean _reflectionUsed;

	/**
	 * Constructor.
	 * 
	 * Creates a new JavaProject with the given parametrs.
	 * 
	 * @param projectName Project name.
	 * @param sourceFolders Source folders included in the project.
	 * @param outputFolder Binaries output folder.
	 * @param referencedPackages List o referenced JARs/packages included in the project.
	 */
	public JavaProject(String projectName, String[] sourceFolders, String outputFolder, String[] referencedPackages) {
		
		super(projectName);
		
		// A growable copy of the caller's array, since the wizard adds and removes folders in it.
		_sourceFolders = new ArrayList<String>(Arrays.asList(sourceFolders));
		_outputFolder = outputFolder;
		
		_referencedPackages = new ArrayList<JavaPackage>();
		// Manifest class-path JARs are expanded one level deep only. Duplicates are not filtered,
		// so a JAR listed twice appears twice.
		for (int i = 0; i < referencedPackages.length; i++) {
			
			JavaPackage jPackage = new JavaPackage(referencedPackages[i]);
			
			_referencedPackages.add(jPackage);
			
			if (jPackage.hasClassPathPackages()) {
				_referencedPackages.addAll(jPackage.getClassPathPackages());
			}
			
		}
		
		// Must run after _referencedPackages is complete, because it lists the entries of every
		// package in it.
		initClassesInReferencedPackages();
		
		_reflectionUsed = false;
		
	}	

	/**
	 * Gets a list of the source folders available in the project. 
	 * 
	 * @return A list of the source folders available in the project.
	 */
	public List<String> getSourceFolders() {
		return _sourceFolders;
	}

	/**
	 * Gets this project's output folder.
	 * 
	 * @return Project's output folder.
	 */
	public String getOutputFolder() {
		return _outputFolder;
	}

	/**
	 * Gets a list of all packages reference in the project (dependencies).
	 * 
	 * @return A list of all packages the project references (dependencies). 
	 */
	public List<JavaPackage> getReferencedPackages() {
		return _referencedPackages;
	}
		
	/**
	 * Gets a map that describes the classes in the referenced packages.
	 * 
	 * @return A map that describes the classes in the referenced packages.
	 */
	public HashMap<JavaPackage, List<String>> getClassesInReferencedLibraries() {
		return _classesInReferencedPackages;
	}
	
	/**
	 * Initializes classes in packages references in the project (dependencies).
	 * Call it again after changing the referenced packages, so that their classes count.
	 */
	public void initClassesInReferencedPackages() {
		
		_classesInReferencedPackages = new HashMap<JavaPackage, List<String>>();
		
		for (JavaPackage referencedPackage : _referencedPackages) {
			try {
				_classesInReferencedPackages.put(referencedPackage, JarResourceUtilities.listFiles(referencedPackage.getPath(), new DefaultJarEntryFilter(), new DefaultJarEntryFormatter()));
			}
			catch (IOException ioe) {
				// A JAR that cannot be read is skipped, and the remaining JARs are still listed.
				ioe.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Determines if a certain class is contained in one of the referenced packages.
	 *  
	 * @param className Class to check.
	 * @return True if the class is contained in one of the referenced packages.
	 */
	public boolean isContainedInReferencedPackages(String className) {
		
		// A linear scan over every entry of every JAR, repeated on each call.
		for (JavaPackage referencedPackage : _classesInReferencedPackages.keySet()) {
			for (String referencedClassName : _classesInReferencedPackages.get(referencedPackage)) {
			
				if (referencedClassName.equals(className))
					return true;
				
			}
		}
		
		return false;
		
	}
	
	/**
	 * Determines if a certain class is included in one of the source folders.
	 * 
	 * @param className Class to check.
	 * @return True if the class is included in one of the soure folders.
	 */
	public boolean isContainedInProjectFolders(String className) {
		
		// For example, "com.foo.Bar" with '/' as the separator gives the path "com/foo/" and the
		// file name "Bar". A name without dots gives an empty path.
		String fullClassFileName = className.replace('.', File.separatorChar);
		
		int atomicClassNamePosition = fullClassFileName.lastIndexOf(File.separatorChar);
		
		String classFilePath = (atomicClassNamePosition == -1) ? "" : fullClassFileName.substring(0, atomicClassNamePosition + 1); 
		String classFileName = (atomicClassNamePosition == -1) ? fullClassFileName : fullClassFileName.substring(atomicClassNamePosition + 1);
		
		// Lookup order is a source file in any source folder, then a compiled class in the output
		// folder, then the inner-class check.
		for (String sourceFolder : _sourceFolders) {
			
			File javaSourceFile = new File(sourceFolder + File.separatorChar + fullClassFileName + ".java");
			if (javaSourceFile.exists())
				return true;
			
		}
		
		File javaClassFile = new File(_outputFolder + File.separatorChar + fullClassFileName + ".class");
		if (javaClassFile.exists()) {
			return true;
		}
		
		// For example, this gives the directory "out/com/foo/" and the name "$Bar.class", which
		// are handed to FileUtilities.innerClassInDir.
		String innerClassFileName = _outputFolder + File.separatorChar + classFilePath + "$" + classFileName + ".class";
		String innerClassDirectory = innerClassFileName.substring(0, innerClassFileName.lastIndexOf(File.separatorChar) + 1);
		String innerClassName = innerClassFileName.substring(innerClassFileName.lastIndexOf(File.separatorChar) + 1);
		
		if (FileUtilities.innerClassInDir(innerClassDirectory, innerClassName)) {
			return true;
		}
		
		// A nested class named through its outer class, such as "com.foo.Bar.Baz", is the file
		// "out/com/foo/Bar$Baz.class": each level of nesting turns one more separator into '$'.
		String nestedClassFileName = fullClassFileName;
		for (int position; (position = nestedClassFileName.lastIndexOf(File.separatorChar)) != -1; ) {
			nestedClassFileName = nestedClassFileName.substring(0, position) + "$" + nestedClassFileName.substring(position + 1);
			if (new File(_outputFolder + File.separatorChar + nestedClassFileName + ".class").exists())
				return true;
		}
		
		return false;
		
	}
	
	/**
	 * Determines the type of resource given the resource's name and context.
	 * 
	 * @param className Resource name.
	 * @param context Resource context (information about the class).
	 * 
	 * @return The resource type.
	 */
	public int getResourceType(String className, JavaResourceContext context) {
		
		// Wildcard names such as "com.foo.*" are treated as packages, and every other name as a
		// class.
		if (className.endsWith(".*")) {
			
			// Determine package type
			
			return returnPackageType(className, context);
			
		}
		else {

			int type;
			
			// Check project and get project class type
			if ((type = returnProjectClassType(className, context)) != JavaProjectConstants.RESOURCE_TYPE_UNKNOWN) {
				return type;
			}
			
			// Reference library class
			return returnReferencedClassType(className, context);
			
		}
		
	}
	
	private int returnReferencedClassType(String className, JavaResourceContext context) {
		
		// A simple name is tried against each wildcard import, then against single-type imports
		// whose last segment matches.
		if (JavaUtilities.isAtomicClassName(className)) {
			
			// Atomic class name
			
			// Check imported packages
			
			for (String importedPackage : context.getClassImportedPackages()) {
				if (isContainedInReferencedPackages(JavaUtilities.buildFullyQualifiedClassName(importedPackage, className)))
					return JavaProjectConstants.RESOURCE_TYPE_REFERENCED_PACKAGE_CLASS;
			}
			
			// Check imported classes
			
			for (String importedClass : context.getClassImportedClasses()) {
				if (JavaUtilities.extractClassName(importedClass).equals(className) && isContainedInReferencedPackages(importedClass)) {
					return JavaProjectConstants.RESOURCE_TYPE_REFERENCED_PACKAGE_CLASS;
				}
			}
			
		}
		else {
			
			// Fully qualified class name
			
			if (isContainedInReferencedPackages(className)) {
				return JavaProjectConstants.RESOURCE_TYPE_REFERENCED_PACKAGE_CLASS;
			}
			
		}
		
		// Class not found
		return JavaProjectConstants.RESOURCE_TYPE_CLASSPATH_PACKAGE_CLASS;
		
	}
	
	private int returnProjectClassType(String className, JavaResourceContext context) {
		
		// The bare name is first looked up directly under the folder roots. The imports are tried
		// after that.
		if (JavaUtilities.isAtomicClassName(className)) {
			
			// Atomic class name
			
			// Check if in current package
			
			if (isContainedInProjectFolders(className))
				return JavaProjectConstants.RESOURCE_TYPE_PROJECT_CLASS;
			
			// Check imported packages
			
			for (String importedPackage : context.getClassImportedPackages()) {
				if (isContainedInProjectFolders(JavaUtilities.buildFullyQualifiedClassName(importedPackage, className)))
					return JavaProjectConstants.RESOURCE_TYPE_PROJECT_CLASS;
			}
			
			// Check imported classes
			
			for (String importedClass : context.getClassImportedClasses()) {
				if (JavaUtilities.extractClassName(importedClass).equals(className) && isContainedInProjectFolders(importedClass)) {
					return JavaProjectConstants.RESOURCE_TYPE_PROJECT_CLASS;
				}
			}
			
		}
		else {
			
			// Fully qualified class name
			
			if (isContainedInProjectFolders(className))
				return JavaProjectConstants.RESOURCE_TYPE_PROJECT_CLASS;
			
		}
		
		return JavaProjectConstants.RESOURCE_TYPE_UNKNOWN;
		
	}
	
	private int returnPackageType(String className, JavaResourceContext context) {
		
		// For example, "com.foo.*" becomes "com.foo", and then the directory "com/foo" is checked
		// under each root.
		String packageName = className.replace(".*", "");
		
		// Package in source folders
		for (String sourceFolder : _sourceFolders) {
			
			File sourceFile = new File(sourceFolder + File.separatorChar + packageName.replace('.', File.separatorChar));
			
			if (sourceFile.exists()) {
				return JavaProjectConstants.RESOURCE_TYPE_PROJECT_PACKAGE;
			}
		}
		
		// Package in output folder
		
		File outputDirectory = new File(_outputFolder + File.separatorChar + packageName.replace('.', File.separatorChar));
		
		if (outputDirectory.exists()) {
			return JavaProjectConstants.RESOURCE_TYPE_PROJECT_PACKAGE;
		}
		
		// Check referenced packages
		
		for (JavaPackage key : _classesInReferencedPackages.keySet()) {
			for (String value : _classesInReferencedPackages.get(key)) {
				
				// Any library entry that lies in the package or below it counts as a match.
				if (value.startsWith(packageName + ".")) {
					return JavaProjectConstants.RESOURCE_TYPE_REFERENCED_PACKAGE;
				}
				
			}
		}
		
		// Package not found
		return JavaProjectConstants.RESOURCE_TYPE_CLASSPATH_PACKAGE;
		
	}
	
	/**
	 * Gets the package the supplied class resides in.
	 * 
	 * @param resource Class resource.
	 * @return The package the class is defined in.
	 */
	public JavaPackage getPackageForResource(JavaResource resource) {
		
		// Only project resources can report their package. Every other resource yields null.
		if (resource instanceof JavaResourceProjectResource) {
			JavaResourceProjectResource projectResource = (JavaResourceProjectResource) resource;
			return projectResource.getPackageForResource();
		}
		
		return null;
		
	}
	
	/**
	 * Recursively fetches the dependency graph of the resources if the supplied resource is the entry point.
	 * 
	 * @param graph Entire dependency graph.
	 * @param resource Resource entry point.
	 */
	private void buildDependencyGraph(DefaultDirectedGraph<Resource, DefaultEdge> graph, JavaResource resource) {
		
		// The visited check stops cycles and repeated subtrees, so each resource is expanded once
		// per build.
		if (_visited.contains(resource)) {
			return;
		}
		
		Collection<Resource> resources = resource.getReferrencedResources();
		
		graph.addVertex(resource);
		_visited.add(resource);
		
		for (Resource r : resources) {
			
			// Avoid self references
			if (resource.equals(r)) {
				continue;
			}
			
			// Every referenced resource must be a JavaResource, or this cast throws
			// ClassCastException.
			JavaResource jr = (JavaResource) r;
			
			// Adding an existing vertex changes nothing. DefaultDirectedGraph also refuses a
			// second edge between the same pair, so repeated references give one edge.
			graph.addVertex(jr);
			graph.addEdge(resource, jr);
			
			// Recursively repeat
			buildDependencyGraph(graph, jr);
			
		}
		
	}
	
	/**
	 * Builds a dependency graph for the resources in the project, using a
	 * string representation of the entry point in the graph.
	 * 
	 * @param entryPoint Entry point in the graph - the main class.
	 * @return A dependency graph for the resources in the project, starting from the given resource.
	 */
	@Override
	public Graph<Resource, DefaultEdge> getDependencyGraph(String entryPoint) {
			
		// The entry point is always built as a project class, whatever its name would resolve to.
		JavaResource javaResourceEntryPoint = new JavaResourceProjectClass(entryPoint, JavaResourceContextFactory.getResourceContext(this, entryPoint), this);
		
		DefaultDirectedGraph<Resource, DefaultEdge> ret = new DefaultDirectedGraph<Resource, DefaultEdge>(DefaultEdge.class);
		// Must be reset before each traversal. A set left over from an earlier call would hide
		// resources.
		_visited = new HashSet<JavaResource>();

		buildDependencyGraph(ret, javaResourceEntryPoint);
		
		return ret;
		
	}

	
	/**
	 * Gets a list of all the resources used in the given entry point.
	 * 
	 * @param entryPoint Entry point - the main class.
	 * @return List of all resources used in the entry point that reside in packages we can change.
	 */	
	@Override
	public Collection<Resource> getUsedResources(String entryPoint) {
		
		JavaResource javaResourceEntryPoint = new JavaResourceProjectClass(entryPoint, JavaResourceContextFactory.getResourceContext(this, entryPoint), this);
		
		DefaultDirectedGraph<Resource, DefaultEdge> ret = new DefaultDirectedGraph<Resource, DefaultEdge>(DefaultEdge.class);
		_visited = new HashSet<JavaResource>();

		buildDependencyGraph(ret, javaResourceEntryPoint);
		
		return ProjectUtilities.removeResourcesFromPackage(ret.vertexSet());
		
	}
	
	/**
	 * Gets a list of all the resources that the project includes.
	 * 
	 * @return List of all resources included in the project.
	 */
	@Override
	public Collection<Resource> getAllResources() {
		
		// A set, so resources with equal names collapse into one, because JavaResource equality is
		// by name.
		Set<Resource> ret = new HashSet<Resource>();
		
		JavaResourceFactory resourceFactory = new JavaResourceFactory(this);
		
		for (JavaPackage referencedPackage : _referencedPackages) {
			
			try {
				
				List<String> resources = referencedPackage.getAllResources();
				
				for (String s : resources) {
					
					// Library classes get an empty context. Project classes get a context built
					// from their source.
					JavaResourceContext context = new JavaResourceContext();
					ret.add(resourceFactory.classNameToResource(s, context));
					
				}
				
			}
			catch (IOException ioe) {
				// A JAR that cannot be read is skipped, and the remaining JARs are still listed.
				ioe.printStackTrace();
			}
			
		}
		
		for (File f : FileUtilities.allFilesInDirs(getSourceFolders())) {
			
			String className = FileUtilities.getClassName(f, getSourceFolders());
			JavaResourceContext context = JavaResourceContextFactory.getResourceContext(this, className);
			
			ret.add(resourceFactory.classNameToResource(className, context));
		}
		
		return ret;
		
	}
	
	/**
	 * Gets a list of resources that the project includes, and are not used
	 * in the given entry point.
	 * 
	 * @param entryPoint Entry point - main class.
	 * @return List of resources that the project includes, and are not used
	 *         in the given entry point.
	 */
	@Override
	public Collection<Resource> getUnusedResources(String entryPoint) {
		
		Collection<Resource> usedResources = getUsedResources(entryPoint);
		Collection<Resource> allResources = getAllResources();
		
		// Removal relies on name equality of JavaResource. getAllResources returns a fresh set, so
		// changing it is allowed.
		allResources.removeAll(usedResources);
		
		Set<Resource> unusedResources = new HashSet<Resource>(allResources);
		
		// A used wildcard keeps every resource in the package or below it, so "com.foo.*" keeps
		// "com.foo.Bar" but not "com.foobar.Baz". Removal happens on a separate copy, so iterating
		// allResources at the same time is allowed.
		for (Resource usedResource : usedResources) {
			if (usedResource.getName().endsWith(".*")) {
				
				for (Resource resource : allResources) {
					
					if (resource.getName().startsWith(usedResource.getName().replace("*", ""))) {
						unusedResources.remove(resource);
					}
					
				}

			}
		}
		
		return unusedResources;
		
	}
	
	/**
	 * Gets a list of classes with main methods that reside in the given project.
	 * 
	 * @return List of classes with main methods that reside in the given project.
	 */
	public Collection<JavaResourceProjectClass> getClassesWithMainMethod() {
		
		Set<JavaResourceProjectClass> mainClasses = new HashSet<JavaResourceProjectClass>();
		
		List<File> files = FileUtilities.allFilesInDirs(getSourceFolders());
		
		for (File f : files) {
			
			// A fresh visitor for each file keeps one file's result from carrying over to the
			// next.
			HasMainMethodVisitor<Void> mainMethodVisitor = new HasMainMethodVisitor<Void>();
			
			// Parse java code
			
			CompilationUnit cu = null;
			
			// Files that cannot be read or parsed are skipped silently.
			try { cu = JavaParser.parse(f); }
			catch (ParseException pe) { }
			catch (IOException ioe) { }
			
			if (cu != null) {
				
				// Search for classes that declare the main method
				
				mainMethodVisitor.visit(cu, null);
				if (mainMethodVisitor.hasMainMethod()) {
					
					// Created with a null context and a null project. Only the name is meant to be
					// used.
					mainClasses.add(new JavaResourceProjectClass(FileUtilities.getClassName(f, getSourceFolders()), null, null));
					
				}
				
			}
			
		}
		
		return mainClasses;
		
	}
	
	/**
	 * Removes a given list of resources from the project.
	 * 
	 * @param resourcesToRemove List of resources to remove.
	 */
	@Override
	public void removeResources(Collection<Resource> resourcesToRemove) {
		
		// Each resource must be a JavaResource. The set drops duplicates by name.
		Set<JavaResource> javaResources = new HashSet<JavaResource>();
		
		for (Resource r : resourcesToRemove) {
			javaResources.add((JavaResource) r);
		}
		
		// Remove references
		
		for (JavaPackage jp : getReferencedPackages()) {
			jp.removeResources(javaResources);
		}
		
		// Remove project classes
		
		for (JavaResource jr : javaResources) {
			jr.delete();
		}
		
	}
	
	/**
	 * Sets whether or not the given project uses reflection (reflection generated code
	 * cannot be detected and therefore used, unused and total resources are not shown).
	 * 
	 * @param reflectionUsed Whether or not the given project uses reflection.
	 */
	public void setReflectionUsed(boolean reflectionUsed) {
		_reflectionUsed = reflectionUsed;
	}
	
	/**
	 * Indicates whether or not the given project uses reflection (reflection generated code
	 * cannot be detected and therefore used, unused and total resources are not shown).
	 * 
	 * @return True if the project uses reflection.
	 */
	public boolean isReflectionUsed() {
		return _reflectionUsed;
	}
	
	/**
	 * Removes the directory prefix and .java suffix from the file path.
	 * Works only if the given file is in one of the file system's source folders
	 * as defined in the project. 
	 * 
	 * @param fileName Resource file name.
	 * 
	 * @return Name of the Java resource according to its location.
	 */
	public String extractResourceNameFromFileName(String fileName) {
		
		// The first source folder that holds the file wins. For example, "src/com/foo/Bar.java" with
		// the folder "src" gives "com.foo.Bar". When no folder matches, the result is "".
		for (String sourceFolder : getSourceFolders()) {
			if (fileName.startsWith(sourceFolder + File.separatorChar)) {
				return fileName.substring(sourceFolder.length() + 1).replace(".java", "").replace(File.separatorChar, '.');
			}
		}
		
		return "";
		
	}
	
}
