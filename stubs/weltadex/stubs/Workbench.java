package weltadex.stubs;

import java.util.Collections;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISources;

import weltadex.ui.handlers.BaseDependencyAnalyzerHandler;

/**
 * The start outside Eclipse: it does the workbench's part of running the command, and no more. As
 * Eclipse does when "Analyse dependencies" is chosen in a project's context menu, it puts the
 * project of the folder given as its argument (the stand-in of {@link JavaModelStub}) into the menu
 * selection of an ExecutionEvent and calls the plug-in's real handler, which opens the real wizard
 * for a Java project and nothing for a project of another nature.
 */
public class Workbench {
	public static void main(String[] args) throws ExecutionException {
		execute(args[0]);
	}

	/**
	 * Runs the command on the project in the given folder.
	 * 
	 * @param folder
	 *            an Eclipse project's folder
	 * @return what the handler returns
	 */
	public static Object execute(String folder) throws ExecutionException {
		StructuredSelection selection = new StructuredSelection(JavaModelStub.getProject(folder));
		EvaluationContext context = new EvaluationContext(null, selection);
		context.addVariable(ISources.ACTIVE_MENU_SELECTION_NAME, selection);
		ExecutionEvent event = new ExecutionEvent(null, Collections.emptyMap(), null, context);
		return new BaseDependencyAnalyzerHandler().execute(event);
	}
}
