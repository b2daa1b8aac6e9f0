package weltadex.ui.java.handlers;

import weltadex.dean.java.JavaProject;
import weltadex.ui.handlers.DependencyAnalyzerHandler;
import weltadex.ui.java.wizards.DependencyAnalyzerWizard;
import weltadex.ui.java.wizards.WizardInput;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Handler for Java projects. It builds a {@link JavaProject} from the element's Java project and
 * opens the dependency analyzer wizard on it.
 */
public class JavaDependencyAnalyzerHandler implements DependencyAnalyzerHandler {

	@Override
	public Object handle(Object projectElement) {
		IJavaProject javaProject = HandlerUtilities.getJavaProject(projectElement);
		try {
			JavaProject project = new JavaProject(javaProject.getElementName(),
					HandlerUtilities.getJavaSourceFolders(javaProject), HandlerUtilities.getJavaOutputFolder(javaProject),
					HandlerUtilities.getJavaReferencedPackages(javaProject));
			// The file dialogs of the first page start in the project's folder.
			WizardInput input = new WizardInput(project, javaProject.getProject().getLocation().toOSString());
			// The shell comes from SWT rather than the workbench, so the wizard also opens when no
			// workbench is running. The dialog blocks until the wizard is closed.
			new WizardDialog(Display.getDefault().getActiveShell(), new DependencyAnalyzerWizard(input)).open();
		} catch (JavaModelException e) {
			// The project's classpath cannot be read, and no wizard is opened.
			e.printStackTrace();
		}
		return null;
	}
}
