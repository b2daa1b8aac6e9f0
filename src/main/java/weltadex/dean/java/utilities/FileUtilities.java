package weltadex.dean.java.utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * File system helpers for source folders, class files and JAR files.
 */
public class FileUtilities {

	/**
	 * Lists the Java source files under the given folders, at any depth.
	 * 
	 * @param dirs Folders to search.
	 * @return The .java files found under the folders.
	 */
	public static List<File> allFilesInDirs(List<String> dirs) {
		List<File> files = new ArrayList<File>();
		for (String dir : dirs) {
			addFilesInDir(new File(dir), files);
		}
		return files;
	}
	
	private static void addFilesInDir(File dir, List<File> files) {
		// A folder that does not exist or cannot be listed adds nothing.
		File[] children = dir.listFiles();
		if (children == null)
			return;
		for (File child : children) {
			if (child.isDirectory())
				addFilesInDir(child, files);
			else if (child.getName().endsWith(".java"))
				files.add(child);
		}
	}
	
	/**
	 * Gets the class name of a source file from its place in the source folders. For example,
	 * "src/com/foo/Bar.java" with the folder "src" gives "com.foo.Bar".
	 * 
	 * @param file Source file.
	 * @param sourceFolders Source folders of the project.
	 * @return The fully qualified class name, or "" when the file is in none of the folders.
	 */
	public static String getClassName(File file, List<String> sourceFolders) {
		String fileName = file.getPath();
		for (String sourceFolder : sourceFolders) {
			String prefix = new File(sourceFolder).getPath() + File.separatorChar;
			if (fileName.startsWith(prefix)) {
				return fileName.substring(prefix.length()).replace(".java", "").replace(File.separatorChar, '.');
			}
		}
		return "";
	}
	
	/**
	 * Finds the source file of a class in the first source folder holding it.
	 * 
	 * @param className Fully qualified class name.
	 * @param sourceFolders Source folders of the project.
	 * @return The source file, or null when no source folder holds it.
	 */
	public static File getSourceFile(String className, List<String> sourceFolders) {
		for (String sourceFolder : sourceFolders) {
			File sourceFile = new File(sourceFolder + File.separatorChar + className.replace('.', File.separatorChar) + ".java");
			if (sourceFile.exists())
				return sourceFile;
		}
		return null;
	}
	
	/**
	 * Checks if a folder holds a file whose name ends with the given name, so "$Bar.class"
	 * matches "Outer$Bar.class".
	 * 
	 * @param dir Folder to search.
	 * @param name End of the file name.
	 * @return True if such a file is in the folder, false also for a missing folder.
	 */
	public static boolean innerClassInDir(String dir, String name) {
		String[] fileNames = new File(dir).list();
		if (fileNames == null)
			return false;
		for (String fileName : fileNames) {
			if (fileName.endsWith(name))
				return true;
		}
		return false;
	}
	
	/**
	 * Moves a file onto another path, replacing the file there.
	 * 
	 * @param from Path of the file to move.
	 * @param to New path of the file.
	 * @throws IOException If the file cannot be moved.
	 */
	public static void renameTo(String from, String to) throws IOException {
		Files.move(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	/**
	 * Deletes a file.
	 * 
	 * @param fileName Path of the file.
	 * @return True if the file was deleted.
	 */
	public static boolean deleteFile(String fileName) {
		return new File(fileName).delete();
	}
	
	/**
	 * Copies a file, replacing the destination.
	 * 
	 * @param source Path of the file to copy.
	 * @param destination Path of the copy.
	 * @throws IOException If the file cannot be copied.
	 */
	public static void copyfile(String source, String destination) throws IOException {
		Files.copy(new File(source).toPath(), new File(destination).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	/**
	 * Reads a stream to its end into a string. The stream is not closed.
	 * 
	 * @param is Stream to read.
	 * @return The text read.
	 * @throws IOException If the stream cannot be read.
	 */
	public static String inputStreamToString(InputStream is) throws IOException {
		return new String(is.readAllBytes());
	}
	
}
