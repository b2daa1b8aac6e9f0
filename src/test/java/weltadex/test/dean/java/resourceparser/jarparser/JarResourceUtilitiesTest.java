/*
 * Tests the jar helpers of JarResourceUtilities against fixture jars under
 * test/resources/jarutilities: removing entries together with their nested-class files, opening a
 * stream for one entry, listing entries through filter and formatter pairs, copying the entries
 * that survive a deletion list, reading manifest class-path libraries and pruning empty folders.
 * Tests that write to a jar first copy the fixture to a *.tmp.jar path, so the fixture stays
 * intact, and then read the copy back. Listings are compared with JavaUtilities.collectionsEquals,
 * which checks containment both ways, so neither order nor repeated entries are checked.
 */
package weltadex.test.dean.java.resourceparser.jarparser;

import weltadex.dean.java.JavaPackage;
import weltadex.dean.java.resourceparser.jarparser.DefaultJarEntryFilter;
import weltadex.dean.java.resourceparser.jarparser.DefaultJarEntryFormatter;
import weltadex.dean.java.resourceparser.jarparser.JarEntryFilter;
import weltadex.dean.java.resourceparser.jarparser.JarEntryFormatter;
import weltadex.dean.java.resourceparser.jarparser.JarResourceUtilities;
import weltadex.dean.java.utilities.FileUtilities;
import weltadex.dean.java.utilities.JavaUtilities;
import weltadex.dean.java.utilities.Selector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class JarResourceUtilitiesTest {

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	/**
	 * Runs once after all tests and deletes both temporary copies again. Any exception from
	 * deleteFile is swallowed, so cleanup never fails the run.
	 */
	@AfterClass
	public static void tearDownAfterClass() throws Exception {
        try {
            FileUtilities.deleteFile("test/resources/jarutilities/delete.tmp.jar");
	    	FileUtilities.deleteFile("test/resources/jarutilities/emptyfolders.tmp.jar");
        } catch(Exception e) {
        	// Fail silently
        }
	}

	
	@Before
	public void setUp() throws Exception {
	}

	/**
	 * Runs after each test, so a test that fails before its own deleteFile call still leaves no
	 * temporary jar behind for the next test that copies to the same path.
	 */
	@After
	public void tearDown() throws Exception {
        try {
            FileUtilities.deleteFile("test/resources/jarutilities/delete.tmp.jar");
	    	FileUtilities.deleteFile("test/resources/jarutilities/emptyfolders.tmp.jar");
        } catch(Exception e) {
        	// Fail silently
        }    
	}

	/**
	 * Checks that removing a class by its dotted name also removes its $-nested class files, while
	 * other classes in the same package survive.
	 */
	@Test
	public void testRemoveEntries() {
		try {
			/*
			 * Initialization
			 */
            String jarFileName = "test/resources/jarutilities/delete.tmp.jar";

            // Copy specified file to ensure that the test file won't get corrupted
            FileUtilities.copyfile("test/resources/jarutilities/delete.jar", jarFileName);
            
            // Entries are named as dotted class names without the .class suffix, not as jar paths.
            ArrayList<String> entriesToDelete = new ArrayList<String>();
            
            // Delete resource
           	entriesToDelete.add("resources.Class");
           	
           	// Delete ordinary class from ordinary package
           	entriesToDelete.add("resources.a.Class");
           	
           	// Delete ordinary class from package containing inner classes
           	entriesToDelete.add("resources.c.Class");
           	
            // The removal works on the jar at jarFileName itself: the listing just below reads the
            // same path and expects the entries to be gone.
            JarResourceUtilities.removeEntries(jarFileName, entriesToDelete);
            
            // The assertions below expect the default filter and formatter to yield dotted class
            // names such as "resources.c.Class$Inner".
            List<String> files = JarResourceUtilities.listFiles(
            		jarFileName, 
            		new DefaultJarEntryFilter(), 
            		new DefaultJarEntryFormatter()
            );

         	// Check the ordinary resources deletion
            Assert.assertFalse(JavaUtilities.inCollection(files, "resources.Class"));
            Assert.assertFalse(JavaUtilities.inCollection(files, "resources.a.Class"));
            Assert.assertFalse(JavaUtilities.inCollection(files, "resources.c.Class"));
           	
           	// Check that binary classes have also been deleted
            Assert.assertFalse(JavaUtilities.inCollection(files, "resources.c.Class$Inner"));
            // Numbered ($1, $2) and multiply nested ($Inner$2$Listener) class files go with
            // "resources.c.Class" too, although only the outer name was listed.
            Assert.assertFalse(JavaUtilities.inCollection(files, "resources.c.Class$Inner$1"));
            Assert.assertFalse(JavaUtilities.inCollection(files, "resources.c.Class$Inner$2"));
            Assert.assertFalse(JavaUtilities.inCollection(files, "resources.c.Class$Inner$2$Listener"));
           	
            // Check for remaining entries
            Assert.assertTrue(JavaUtilities.inCollection(files, "resources.b.Class"));
            Assert.assertTrue(JavaUtilities.inCollection(files, "resources.a.b.Class"));
            Assert.assertTrue(JavaUtilities.inCollection(files, "resources.a.b.c.Class"));
            // Main and Main$Remain share package c with the removed Class but belong to a
            // different outer class, so matching must go by outer class name and not by package.
            Assert.assertTrue(JavaUtilities.inCollection(files, "resources.c.Main"));
            Assert.assertTrue(JavaUtilities.inCollection(files, "resources.c.Main$Remain"));
            
            
            // Deletes the copy on success; the @After method covers the failing path.
            FileUtilities.deleteFile(jarFileName);
		} catch(Exception e) {
			// Any exception, including an I/O error from the copy, is turned into a test failure
			// carrying its message.
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testGetInputStreamForEntry() {
        try {
			String jarFileName = "test/resources/jarutilities/inputstream.jar";
					
			// The entry is looked up by its dotted class name; the fixture entry holds the text
			// "aaa".
			InputStream isa = JarResourceUtilities.getInputStreamForEntry(jarFileName, "resources.a.Class");
			Assert.assertNotNull(isa);
			Assert.assertEquals("aaa", FileUtilities.inputStreamToString(isa));
			// The stream is closed before the handle count, since an open stream would still hold
			// the jar open.
			isa.close();
			// Once the stream is closed, no file handle stays open on the jar.
			Assert.assertEquals(0, openHandles(jarFileName));

			InputStream isb = JarResourceUtilities.getInputStreamForEntry(jarFileName, "resources.b.Class");
			Assert.assertNotNull(isb);
			Assert.assertEquals("bbbbb", FileUtilities.inputStreamToString(isb));
			isb.close();
			
			// A name with no matching entry must give null rather than throw.
			InputStream isx = JarResourceUtilities.getInputStreamForEntry(jarFileName, "rexourxex.x.Class");
			Assert.assertNull(isx);
        } catch(Exception e) {
        	Assert.fail(e.getMessage());
        }
        
	}

	/**
	 * Counts this process's open file handles on the given file, as Linux lists them in /proc.
	 */
	private static long openHandles(String fileName) throws IOException {
		// toRealPath makes the path absolute and resolves symbolic links, so it compares equal to
		// the targets that /proc/self/fd links point to; it throws if the file does not exist.
		Path file = new File(fileName).toPath().toRealPath();
		// try-with-resources closes the directory stream that Files.list opens on /proc/self/fd.
		try (Stream<Path> handles = Files.list(Paths.get("/proc/self/fd"))) {
			return handles.filter(handle -> {
				try {
					// Each entry in /proc/self/fd is a symbolic link to whatever that descriptor
					// has open, so reading the link tells which file it holds.
					return Files.readSymbolicLink(handle).equals(file);
				} catch (IOException e) {
					// A descriptor whose link can't be read is counted as not matching instead of
					// failing the count.
					return false;
				}
			}).count();
		}
	}

	@Test
	public void testListFilesString() {
		try {
			String jarFileName = "test/resources/jarutilities/list.jar";
			
			// Accepting every entry lets directory entries and META-INF/MANIFEST.MF appear in the
			// listing.
			JarEntryFilter emptyFilter = new JarEntryFilter() {

				public boolean accept(JarEntry je) {
					// Accept all
					return true;
				}
				
			};
			
			JarEntryFormatter emptyFormatter = new JarEntryFormatter() {

				public String format(JarEntry je) {
					// No transformation
					return je.getName();
				}
				
			};
			
			JarEntryFilter standardFilter = new JarEntryFilter() {

				public boolean accept(JarEntry je) {
					// Keeps only non-directory entries ending in .class, so directories and the
					// manifest drop out.
					if(!je.isDirectory() && je.getName().endsWith(".class")) {
						return true;
					}
					
					return false;
				}
				
			};
			
			JarEntryFormatter standardFormatter = new JarEntryFormatter() {

				public String format(JarEntry je) {
					// Turns a jar path into a dotted name, for example
					// "resources/b/Class$Inner.class" into "resources.b.Class$Inner".
					return je.getName().replace(".class", "").replace('/', '.');
				}
				
			};
			
			/*
			 * Construct expected results
			 */
			Collection<String> emptyEResult = Arrays.asList(
				"META-INF/",
				"META-INF/MANIFEST.MF",
				"resources/",
				"resources/a/",
				"resources/a/b/",
				"resources/a/b/c/",
				"resources/a/b/c/Class.class",
				"resources/a/b/Class.class",
				"resources/a/Class.class",
				"resources/b/",
				"resources/b/Class.class",
				"resources/b/Class$Inner.class",
				"resources/Class.class"
			);
			
			// Same jar through the standard pair: only the six class files, in dotted form, with
			// no directories or manifest.
			Collection<String> standardEResult = Arrays.asList(
				"resources.a.b.c.Class",
				"resources.a.b.Class",
				"resources.a.Class",
				"resources.b.Class",
				"resources.b.Class$Inner",
				"resources.Class"
			);
			
			/*
			 * Fetch actual results (aResult = "actual Result")
			 */
			List<String> emptyAResult = JarResourceUtilities.listFiles(jarFileName, emptyFilter, emptyFormatter);
			// The same jar is listed twice, so the two results differ only through the filter and
			// formatter passed in.
			List<String> standardAResult = JarResourceUtilities.listFiles(jarFileName, standardFilter, standardFormatter);
			
			// Compare
			Assert.assertTrue(JavaUtilities.collectionsEquals(emptyEResult, emptyAResult));
			Assert.assertTrue(JavaUtilities.collectionsEquals(standardEResult, standardAResult));
			
		} catch(Exception e) {
			Assert.fail(e.getMessage());
		}
        
	}

	@Test
	public void testListFilesJavaPackage() {
		try {
			String jarFileName1 = "test/resources/jarutilities/list1.jar";
			String jarFileName2 = "test/resources/jarutilities/list2.jar";
			
			// One JavaPackage per fixture jar; the same instances serve as keys of the expected
			// map and for the lookups in the result.
			JavaPackage package1 = new JavaPackage(jarFileName1);
			JavaPackage package2 = new JavaPackage(jarFileName2);
			
			/*
			 * Construct expected results
			 */
			List<String> ePackage1Content = Arrays.asList(
				"test1/Class.class", 
				"test1/a/Class.class", 
				"test1/a/b/Class.class", 
				"test1/a/", 
				"test1/a/b/", 
				"test1/", 
				"META-INF/", 
				"META-INF/MANIFEST.MF"
			);
			
			List<String> ePackage2Content = Arrays.asList(
				"test2/Class.class", 
				"test2/a/Class.class", 
				"test2/a/b/Class.class", 
				"test2/a/", 
				"test2/a/b/", 
				"test2/", 
				"META-INF/", 
				"META-INF/MANIFEST.MF"
			);
			
			List<JavaPackage> packages = Arrays.asList(package1, package2);
			
			JarEntryFilter emptyFilter = new JarEntryFilter() {

				public boolean accept(JarEntry je) {
					// Accept all
					return true;
				}
				
			};
			
			JarEntryFormatter emptyFormatter = new JarEntryFormatter() {

				public String format(JarEntry je) {
					// No transformation
					return je.getName();
				}
				
			};
			
			HashMap<JavaPackage, List<String>> eResult = new HashMap<JavaPackage, List<String>>();
			eResult.put(package1, ePackage1Content);
			eResult.put(package2, ePackage2Content);
			
			// This overload lists several jars at once and returns each jar's listing under its
			// JavaPackage key.
			HashMap<JavaPackage, List<String>> aResult = JarResourceUtilities.listFiles(packages, emptyFilter, emptyFormatter);
			
			// Sanity check
			Assert.assertTrue(aResult.keySet().size() == 2);
			Assert.assertTrue(aResult.keySet().contains(package1));
			Assert.assertTrue(aResult.keySet().contains(package2));
			
			List<String> aPackage1Content = aResult.get(package1);
			List<String> aPackage2Content = aResult.get(package2);
			
			// Each package's listing must contain only its own jar's entries, test1 or test2, plus
			// that jar's manifest.
			Assert.assertTrue(JavaUtilities.collectionsEquals(ePackage1Content, aPackage1Content));
			Assert.assertTrue(JavaUtilities.collectionsEquals(ePackage2Content, aPackage2Content));
			
			
		} catch(Exception e) {
			Assert.fail(e.getMessage());
		}
        
	}

	@Test
	public void testIsEntryInList() {
        try {
        	// delete.jar holds resources/c/Class.class, its nested classes and other classes beside
        	// them.
        	String jarFileName = "test/resources/jarutilities/delete.jar";
        	
            // One outer class name; isEntryInList should match it and its nested class files, and
            // nothing else.
            String[] eDelete = {"resources.c.Class"};

            ArrayList<String> entriesToDelete = JavaUtilities.arrayToList(eDelete);
            
            // try-with-resources closes the JarFile after all its entries have been checked.
            try (JarFile jarFile = new JarFile(jarFileName)) {

                Enumeration<JarEntry> enumeration = jarFile.entries();

                while(enumeration.hasMoreElements()) {
                	JarEntry entry = enumeration.nextElement();

                	// These five entries are Class.class and every nested class file of it that
                	// the test expects in delete.jar.
                	if(entry.getName().equals("resources/c/Class.class") || 
                	   entry.getName().equals("resources/c/Class$Inner.class") ||
                	   entry.getName().equals("resources/c/Class$Inner$1.class") ||
                	   entry.getName().equals("resources/c/Class$Inner$2.class") ||
                	   entry.getName().equals("resources/c/Class$Inner$2$Listener.class"))
                	{
                		// isEntryInList takes the JarEntry itself, with its slash path and .class
                		// suffix, and matches it against dotted class names.
                		Assert.assertTrue(JarResourceUtilities.isEntryInList(entry, entriesToDelete));
                	} else {
                		// Every other entry, directories and the manifest included, must not match
                		// the deletion list.
                		Assert.assertFalse(JarResourceUtilities.isEntryInList(entry, entriesToDelete));
                	}
                }

            }
           
        } catch(Exception e) {
        	Assert.fail(e.getMessage());
        }
	}

	@Test
	public void testCopyUndeletedEntries() {
        try {
            String sourceJarFileName = "test/resources/jarutilities/delete.jar";
            String destinationJarFileName = "test/resources/jarutilities/delete.tmp.jar";
            
            // "resources.a.b.Class" removes only resources/a/b/Class.class: the expected result
            // below still holds the resources/a/b/ directory and resources/a/b/c/Class.class
            // beneath it.
            String[] eDelete = {
        			"resources.c.Class", 
        			"resources.a.b.Class",
        			"resources.c.Test"
            };
            
            ArrayList<String> entriesToDelete = JavaUtilities.arrayToList(eDelete);
            
			JarEntryFilter emptyFilter = new JarEntryFilter() {

				public boolean accept(JarEntry je) {
					// Accept all
					return true;
				}
				
			};
			
			JarEntryFormatter emptyFormatter = new JarEntryFormatter() {

				public String format(JarEntry je) {
					// No transformation
					return je.getName();
				}
				
			};
            
            // Writes the surviving entries of the source jar into the destination jar; the source
            // fixture is only read.
            JarResourceUtilities.copyUndeletedEntries(entriesToDelete, sourceJarFileName, destinationJarFileName);
            
            // Directory entries survive the copy even where the class files under them are
            // removed.
            Collection<String> eResult = Arrays.asList(
        			"META-INF/",
        			"META-INF/MANIFEST.MF",
        			"resources/",
        			"resources/a/",
        			"resources/a/b/",
        			"resources/a/b/c/",
        			"resources/a/b/c/Class.class",
        			"resources/a/Class.class",
        			"resources/b/",
        			"resources/b/a/",
        			"resources/b/a/Class.class",
        			"resources/b/Class.class",
        			"resources/c/",
        			"resources/c/Main.class",
        			"resources/c/Main$Remain.class",
        			"resources/c/Main$Remain$1.class",
        			"resources/Class.class"
            );
            
            Collection<String> aResult = JarResourceUtilities.listFiles(destinationJarFileName, emptyFilter, emptyFormatter);
            
            Assert.assertTrue(JavaUtilities.collectionsEquals(eResult, aResult));
            
           	FileUtilities.deleteFile(destinationJarFileName);
        } catch(Exception e) {
        	Assert.fail(e.getMessage());
        }  
	}

	@Test
	public void testGetClassPathPackages() {
		String yesJarFileName = "test/resources/jarutilities/classpath-yes.jar";
		String noJarFileName = "test/resources/jarutilities/classpath-no.jar";
		
		List<String> yesClassPathLibs = Arrays.asList(
				"test/resources/jarutilities/abc.jar",
				"test/resources/jarutilities/lib/def.jar"
		);
		
		List<String> noClassPathLibs = Arrays.asList(
				new String[0]
		);
		
		// A jar without class-path libraries must give an empty list, not null, since
		// collectionsEquals calls containsAll on it.
		List<String> noResult = JarResourceUtilities.getClassPathPackages(noJarFileName);
		List<String> yesResult = JarResourceUtilities.getClassPathPackages(yesJarFileName);
		
		Selector<String> selector = new Selector<String>() {

			public boolean accept(String item) {
				for(String lib : yesClassPathLibs) {
					// Returned paths may be longer or use the platform separator, so each expected
					// library is converted to File.separatorChar and matched as a suffix.
					if(item.endsWith(lib.replace('/', File.separatorChar))) {
						return true;
					}
				}

				return false;
			}
			
		};
		
		Assert.assertTrue(JavaUtilities.collectionsEquals(noClassPathLibs, noResult));
		// containsItem passes once any single returned path ends with any expected library; this
		// test has no try block, so an exception ends it as an error.
		Assert.assertTrue(JavaUtilities.containsItem(yesResult, selector));
		
	}
	
	@Test
	public void testHasClassPathPackages() {
        try {
        	String yesJarFileName = "test/resources/jarutilities/classpath-yes.jar";
        	String noJarFileName = "test/resources/jarutilities/classpath-no.jar";
            
        	Assert.assertTrue(JarResourceUtilities.hasClassPathPackages(yesJarFileName));
        	Assert.assertFalse(JarResourceUtilities.hasClassPathPackages(noJarFileName));
        } catch(Exception e) {
        	Assert.fail(e.getMessage());
        }
	}
	
	@Test
	public void testDeleteEmptyFolders() {
		try {
			String jarFileName = "test/resources/jarutilities/emptyfolders.tmp.jar";
	    	// Works on a copy, since deleteEmptyFolders changes the jar at the path it is given.
	    	FileUtilities.copyfile("test/resources/jarutilities/emptyfolders.jar", jarFileName);
	    	
			JarEntryFilter emptyFilter = new JarEntryFilter() {

				public boolean accept(JarEntry je) {
					// Accept all
					return true;
				}
				
			};
			
			JarEntryFormatter emptyFormatter = new JarEntryFormatter() {

				public String format(JarEntry je) {
					// No transformation
					return je.getName();
				}
				
			};
	    	
	    	JarResourceUtilities.deleteEmptyFolders(jarFileName);
	    	
	    	List<String> aFiles = JarResourceUtilities.listFiles(jarFileName, emptyFilter, emptyFormatter);
	    	
	    	
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "META-INF/"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "META-INF/MANIFEST.MF"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/a/"));
	    	// "resources/a/bb/" stays because it holds Class.class.
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/a/bb/"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/a/bb/Class.class"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/a/Class.class"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/b/"));
	    	// "resources/b/a/" stays because it holds Class.class, and that keeps its parent
	    	// "resources/b/" as well.
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/b/a/"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/b/a/Class.class"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/c/"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/c/Test.class"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/d/"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/d/Class.class"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/e/"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/e/a/"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/e/a/Class.class"));
	    	Assert.assertTrue(JavaUtilities.inCollection(aFiles, "resources/e/Class.class"));
	    	
	    	// Test for weird cases
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/a/aa/"));
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/a/b/c/"));
	    	// "resources/a/b/" goes while its sibling "resources/a/bb/" stays, so a folder must
	    	// not count as a parent of another whose name only starts with the same letters.
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/a/b/"));
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/d/a/"));
	    	// The chain under "resources/f/" holds only folders, so removal must cascade: a folder
	    	// left with nothing but removed empty folders is empty too, up to "resources/f/".
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/f/a/a/a/a/"));
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/f/a/a/a/"));
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/f/a/a/"));
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/f/a/"));
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/f/"));
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "resources/g/"));
	    	Assert.assertFalse(JavaUtilities.inCollection(aFiles, "sk/"));
	    	
	    	// Deletes the copy on success; the @After method covers a failed run.
	    	FileUtilities.deleteFile(jarFileName);
		} catch(Exception e) {
			Assert.fail(e.getMessage());
		}
        
	}

}
