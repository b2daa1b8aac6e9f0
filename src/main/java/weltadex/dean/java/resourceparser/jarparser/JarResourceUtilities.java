package weltadex.dean.java.resourceparser.jarparser;

import weltadex.dean.java.JavaPackage;
import weltadex.dean.java.utilities.FileUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Util class for manipulation of files in a JAR file.
 *
 */
public class JarResourceUtilities {

	/**
	 * Gets the InputStream of one specific .class file within a jar file.
	 *
	 * @param jarRes is the jar file to search for the file.
	 * @param className is the class (in dot-notation) to search for.
	 * @return an InputStream with the contents of the class file in the jar.
	 * @throws IOException if the jar does not exist or is invalid.
	 */
	public static InputStream getInputStreamForEntry(String jarRes, String className) throws IOException {
		// Converts dot notation to the entry path, e.g. "a.b.C" becomes "a/b/C.class". The match
		// is exact, so inner classes such as "a/b/C$D.class" are not returned.
		String entry = className.replace('.', '/') + ".class";
		JarFile jf = new JarFile(jarRes);
		Enumeration<JarEntry> e = jf.entries();
		while (e.hasMoreElements()) {
			JarEntry je = e.nextElement();
			if (je.getName().equals(entry)) {
				// The entry is read into memory, so the jar is closed before the stream is returned.
				InputStream is = new ByteArrayInputStream(jf.getInputStream(je).readAllBytes());
				jf.close();
				return is;
			}
		}
		// The null return means the class is not in this jar.
		jf.close();
		return null;
	}

	/**
	 * Lists the files in a jar file using a filter and translating the result
	 * JarEntry using a formatter.
	 *
	 * @param jarRes is the jar file to list the entries of.
	 * @param jefi is the filter to search for specific jar entries.
	 * @param jeft is the formatter for the result jar entry objects.
	 * @return a list of formatted objects that match the filter.
	 * @throws IOException if the jar is invalid or does not exist.
	 */
	public static List<String> listFiles(String jarRes, JarEntryFilter jefi, JarEntryFormatter jeft)
			throws IOException {
		JarFile jf = new JarFile(jarRes);
		Enumeration<JarEntry> e = jf.entries();
		ArrayList<String> files = new ArrayList<String>();
		while (e.hasMoreElements()) {
			JarEntry je = e.nextElement();
			// The filter runs before the formatter, so the formatter only ever sees accepted
			// entries.
			if (jefi.accept(je))
				files.add(jeft.format(je));
		}
		jf.close();
		return files;
	}

	/**
	 * Lists the files in a set of jar files using a filter and translating the
	 * result JarEntry using a formatter.
	 *
	 * @param jarRes is the list of jar files to list the entries of.
	 * @param jefi is the filter to search for specific jar entries.
	 * @param jeft is the formatter for the result jar entry objects.
	 * @return a HashMap relating each jar file with a list of formatted objects
	 *         that match the filter.
	 * @throws IOException if any of the jars are invalid or do not exist.
	 */
	public static HashMap<JavaPackage, List<String>> listFiles(List<JavaPackage> jarRes, JarEntryFilter jefi, JarEntryFormatter jeft)
			throws IOException {
		HashMap<JavaPackage, List<String>> ret = new HashMap<JavaPackage, List<String>>();
		for (JavaPackage p : jarRes) {
			// Each jar is opened and listed in turn. The first invalid jar throws and discards the
			// results already collected.
			ret.put(p, listFiles(p.getPath(), jefi, jeft));
		}
		return ret;
	}

	/**
	 * Removes the entries from the given jar file.
	 *
	 * @param jarFileName the path of the JAR file to have entries removed.
	 * @param entriesToDelete an ArrayList with the name of the entries to be
	 *            removed.
	 * @throws IOException if the jar does not exist or is invalid.
	 */
	public static void removeEntries(String jarFileName, ArrayList<String> entriesToDelete) throws IOException {
		// The kept entries go to a sibling "<jar>.tmp" file, which then replaces the original. A
		// jar file cannot be rewritten while it is being read.
		String destinationJarFileName = jarFileName + ".tmp";
		copyUndeletedEntries(entriesToDelete, jarFileName, destinationJarFileName);
		FileUtilities.renameTo(destinationJarFileName, jarFileName);
	}

	/**
	 * Deletes all folders that contain no files or class files from the given
	 * jar file path.
	 *
	 * @param jarFileName is the path to the jar file.
	 * @throws IOException in case the jar file does not exist or is invalid.
	 */
	public static void deleteEmptyFolders(String jarFileName) throws IOException {
		JarFile jarFile = new JarFile(jarFileName);
		Enumeration<JarEntry> e = jarFile.entries();

		Set<String> dirEntries = new HashSet<String>();
		Set<String> fileEntries = new HashSet<String>();
		while (e.hasMoreElements()) {
			JarEntry je = e.nextElement();
			if (je.isDirectory())
				dirEntries.add(je.getName());
			else
				fileEntries.add(je.getName());
		}
		// Closed before removeEntries, which rewrites and renames this same file.
		jarFile.close();
		Set<String> entriesToDelete = new HashSet<String>();

		ArrayList<String> sortedDirEntries = new ArrayList<String>(dirEntries);
		// Orders directories by name length, so parents such as "a/" come before "a/b/". Parents
		// are therefore processed first, and subdirectories their recursion already marked are
		// skipped below.
		Collections.sort(sortedDirEntries, new Comparator<String>() {

			public int compare(String first, String second) {
				if (first.length() < second.length())
					return -1;
				else if (first.length() > second.length())
					return 1;
				else
					return 0;
			}

		});

		for (String dir : sortedDirEntries) {
			if (!entriesToDelete.contains(dir))
				deleteDir(dir, dirEntries, fileEntries, entriesToDelete);
		}
		removeEntries(jarFileName, new ArrayList<String>(entriesToDelete));
	}

	/**
	 * Deletes empty dirs inside given dirs.
	 *
	 * @param dir is the folder to start the deletion from.
	 * @param dirs is the array with the paths of directories in the jar file.
	 * @param files is the array with the paths of the files in the jar file.
	 * @param deletedDirs is the array with the paths of the directories being
	 *            deleted from the jar file.
	 */
	private static void deleteDir(String dir, Set<String> dirs, Set<String> files, Set<String> deletedDirs) {
		// Removal cascades upward. An empty directory is marked, and a parent is marked only after
		// all its listed subdirectories were marked.
		if (isEmptyDir(dir, dirs, files))
			deletedDirs.add(dir);
		else {
			// Any file anywhere below this directory keeps it, so the subtree is not visited.
			if (containsDirFiles(dir, files))
				return;
			for (String _dir : getDirsInDir(dir, dirs))
				deleteDir(_dir, dirs, files, deletedDirs);
			boolean allDirsDeleted = true;
			for (String _dir : getDirsInDir(dir, dirs))
				allDirsDeleted &= deletedDirs.contains(_dir);
			if (allDirsDeleted)
				deletedDirs.add(dir);
		}
	}

	/**
	 * Checks if a directory is empty. It can contain other dir or file objects.
	 *
	 * @param dir is the directory to search.
	 * @param dirs is the array of dirs in the jar file.
	 * @param files is the array of files in the jar file.
	 * @return true if the dir is empty, false otherwise.
	 */
	private static boolean isEmptyDir(String dir, Set<String> dirs, Set<String> files) {
		boolean isEmpty = true;
		for (String _dir : dirs) {
			// Directory entry names end with '/', so a prefix match means the entry lies inside
			// this directory: "a/" matches "a/b/" but not "ab/". The directory itself is excluded.
			if (_dir.startsWith(dir) && !_dir.equals(dir))
				isEmpty = false;
		}
		for (String _file : files) {
			if (_file.startsWith(dir))
				isEmpty = false;
		}
		return isEmpty;
	}

	/**
	 * Checks if a directory contains files.
	 *
	 * @param dir is the directory to search.
	 * @param files is the array of files in the jar file.
	 * @return true if the dir contains files, false otherwise.
	 */
	private static boolean containsDirFiles(String dir, Set<String> files) {
		boolean containsFiles = false;
		for (String _file : files) {
			// Prefix match, so files in nested subdirectories count too, not only direct children.
			if (_file.startsWith(dir))
				containsFiles = true;
		}
		return containsFiles;
	}

	/**
	 * Returns the list of directories contained in another directory.
	 *
	 * @param dir is the directory to search for the dirs.
	 * @param dirs is the array of dirs in the jar file.
	 * @return a set with the directories contained in the given directory.
	 */
	private static Set<String> getDirsInDir(String dir, Set<String> dirs) {
		Set<String> ret = new HashSet<String>();
		for (String _dir : dirs) {
			if (_dir.startsWith(dir) && !_dir.equals(dir) && _dir.replace(dir, "").split("/").length == 2)
				ret.add(_dir);
		}
		return ret;
	}

	/**
	 * Checks if a given JarEntry is in a list of entries.
	 *
	 * @param je is the entry to check.
	 * @param entriesToDelete is the list of entries.
	 * @return true if the entry is in the list, false otherwise.
	 */
	public static boolean isEntryInList(JarEntry je, ArrayList<String> entriesToDelete) {
		for (String s : entriesToDelete) {
			// Accepts an exact entry name or a class name in dot notation. "a.b.C" matches
			// "a/b/C.class" and inner classes such as "a/b/C$D.class" or "a/b/C$D$E.class".
			if (je.getName().equals(s)
					|| je.getName().matches(s.replace('.', '/').replace("\\", "\\\\") + "(\\$.+)*\\.class"))
				return true;
		}
		return false;
	}

	/**
	 * Copies the undeleted jar entries from one jar to another.
	 *
	 * @param entriesToDelete is the list of entries to delete.
	 * @param sourceJarFileName is the path to the source jar.
	 * @param destinationJarFileName is the path to the destination jar.
	 * @throws IOException in case any of the jars is invalid or doesn't exist.
	 */
	public static void copyUndeletedEntries(ArrayList<String> entriesToDelete, String sourceJarFileName,
			String destinationJarFileName) throws IOException    {
		JarFile sourceJarFile = new JarFile(sourceJarFileName);
		JarOutputStream destinationJarFile = new JarOutputStream(new FileOutputStream(destinationJarFileName));
		Enumeration<JarEntry> e = sourceJarFile.entries();
		while (e.hasMoreElements()) {
			JarEntry je = e.nextElement();
			byte buffer[] = new byte[1024];
			boolean delete = JarResourceUtilities.isEntryInList(je, entriesToDelete);
			if (!delete) {
				InputStream entryStream = sourceJarFile.getInputStream(je);
				// Reuses the source entry's metadata. All of its bytes are copied below, so the
				// stored size still matches. Entries keep their source order.
				destinationJarFile.putNextEntry(je);
				int bytesRead;
				while ((bytesRead = entryStream.read(buffer)) != -1)
					destinationJarFile.write(buffer, 0, bytesRead);
				entryStream.close();
			}
		}
		sourceJarFile.close();
		destinationJarFile.close();
	}

	/**
	 * Returns the list of classpath found inside of a jar file (classes found
	 * in classpath packages are not part of the jar itself).
	 *
	 * @param jarFileName is the path to the JAR file.
	 * @return the list of classpath packages for the jar.
	 */
	public static List<String> getClassPathPackages(String jarFileName) {
		// Returning here makes sure the manifest and its Class-Path attribute exist before they
		// are read below. On any failure the result is an empty list, never null.
		if (!JarResourceUtilities.hasClassPathPackages(jarFileName))
			return new ArrayList<String>();
		JarFile jarFile = null;
		String absolutePath = new File(jarFileName).getAbsolutePath();
		// Class-Path entries are relative to the directory holding the jar. For "/lib/app.jar"
		// with "Class-Path: dep/x.jar y.jar", the result is "/lib/dep/x.jar" and "/lib/y.jar".
		String jarPath = absolutePath.substring(0, absolutePath.lastIndexOf(File.separatorChar));
		ArrayList<String> classPathPackages = new ArrayList<String>();
		try {
			jarFile = new JarFile(jarFileName);
			Manifest manifest = jarFile.getManifest();
			String classPathAttribute = manifest.getMainAttributes().getValue("Class-Path");
			StringTokenizer tokenizer = new StringTokenizer(classPathAttribute);
			while (tokenizer.hasMoreElements()) {
				String token = tokenizer.nextToken();
				// Tokens are separated by whitespace, and '/' is converted to the platform
				// separator.
				classPathPackages.add(jarPath + File.separatorChar + token.replace('/', File.separatorChar));
			}
		} catch (IOException e) {
			// A jar that cannot be read is treated as having no classpath packages.
			return new ArrayList<String>();
		} finally {
			try {
				jarFile.close();
			} catch (Exception e) {
			}
		}
		return classPathPackages;
	}

	/**
	 * Checks if a jar file has class path packages.
	 *
	 * @param jarFileName is the path to the JAR file.
	 * @return true if it contains some classpath packages, false otherwise.
	 */
	public static boolean hasClassPathPackages(String jarFileName) {
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(jarFileName);
			Manifest manifest = jarFile.getManifest();
			// jars without a manifest have no classpath packages
			if (manifest == null)
				return false;
			String classPathAttribute = manifest.getMainAttributes().getValue("Class-Path");
			return classPathAttribute != null;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				jarFile.close();
			} catch (Exception e) {
			}
		}
	}
}
