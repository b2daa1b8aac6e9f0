package weltadex.stubs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A stand-in for Eclipse's workspace and Java model, not the real thing. It reads a project folder's
 * <code>.project</code> and <code>.classpath</code> files, as Eclipse writes them, and hands out
 * proxies of Eclipse's interfaces (IJavaProject, IProject, IProjectDescription, IClasspathEntry)
 * that answer only the members the plug-in calls; any other member throws
 * UnsupportedOperationException. Paths are given in the form Eclipse gives them: workspace paths
 * ("/name/src") for the project's own folders, the project's folder on disk as its location.
 */
public class JavaModelStub {
	private static final String JAVA_NATURE = "org.eclipse.jdt.core.javanature";

	/**
	 * Returns the project of the given folder: an IJavaProject when its natures include the Java
	 * nature, an IProject otherwise.
	 * 
	 * @param folder
	 *            the project's folder, holding its <code>.project</code> (and, for a Java project,
	 *            <code>.classpath</code>) file
	 * @return the stand-in project
	 */
	public static Object getProject(String folder) {
		try {
			File dir = new File(folder).getAbsoluteFile();
			Document projectFile = parse(new File(dir, ".project"));
			String name = XPathFactory.newInstance().newXPath().evaluate("/projectDescription/name", projectFile).trim();
			NodeList natureNodes = projectFile.getElementsByTagName("nature");
			String[] natureIds = new String[natureNodes.getLength()];
			for (int i = 0; i < natureIds.length; i++) {
				natureIds[i] = natureNodes.item(i).getTextContent().trim();
			}

			IProjectDescription description = proxy(IProjectDescription.class, name,
					Map.of("getNatureIds", natureIds));
			IProject project = proxy(IProject.class, "P/" + name, Map.of("getName", name, "getLocation",
					Path.fromOSString(dir.getPath()), "getDescription", description));
			if (!Arrays.asList(natureIds).contains(JAVA_NATURE)) {
				return project;
			}

			// Eclipse's default output folder, unless .classpath names one.
			IPath output = Path.fromOSString("/" + name + "/bin");
			List<IClasspathEntry> entries = new ArrayList<>();
			NodeList entryNodes = parse(new File(dir, ".classpath")).getElementsByTagName("classpathentry");
			for (int i = 0; i < entryNodes.getLength(); i++) {
				Element entry = (Element) entryNodes.item(i);
				String kind = entry.getAttribute("kind");
				String path = entry.getAttribute("path");
				// A relative folder or JAR lies in the project; a path starting with "/" is given
				// as it is (for a "src" entry it names another project); "con" and "var" entries
				// are names, not paths, and are given as they are too.
				boolean inProject = !path.startsWith("/") && !kind.equals("con") && !kind.equals("var");
				IPath entryPath = Path.fromOSString(inProject ? "/" + name + "/" + path : path);
				if (kind.equals("output")) {
					output = entryPath;
					continue;
				}
				int entryKind = switch (kind) {
				case "src" -> inProject ? IClasspathEntry.CPE_SOURCE : IClasspathEntry.CPE_PROJECT;
				case "lib" -> IClasspathEntry.CPE_LIBRARY;
				case "con" -> IClasspathEntry.CPE_CONTAINER;
				case "var" -> IClasspathEntry.CPE_VARIABLE;
				default -> throw new IllegalArgumentException("classpathentry kind " + kind);
				};
				entries.add(proxy(IClasspathEntry.class, kind + " " + entryPath,
						Map.of("getEntryKind", entryKind, "getPath", entryPath)));
			}

			Map<String, Object> answers = new HashMap<>();
			answers.put("getElementName", name);
			answers.put("getProject", project);
			answers.put("getCorrespondingResource", project);
			answers.put("getOutputLocation", output);
			answers.put("getRawClasspath", entries.toArray(new IClasspathEntry[entries.size()]));
			IJavaProject javaProject = proxy(IJavaProject.class, name, answers);
			answers.put("getJavaProject", javaProject);
			return javaProject;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read the project in " + folder, e);
		}
	}

	private static Document parse(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	/**
	 * Makes a proxy of the given interface that answers each member named in
	 * <code>answers</code> with its value, and equals, hashCode and toString as an object of its
	 * own.
	 */
	private static <T> T proxy(Class<T> type, String label, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(JavaModelStub.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "toString":
						return label;
					}
					if (!answers.containsKey(method.getName())) {
						throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
					}
					return answers.get(method.getName());
				}));
	}
}
