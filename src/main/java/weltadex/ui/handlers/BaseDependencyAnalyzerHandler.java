/*
 * Command handler that takes the first element of the active context-menu selection, looks up its
 * nature IDs and the supported subset, and passes the element to the handler the factory returns
 * for that nature. It does this only when exactly one supported nature remains.
 */
package weltadex.ui.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class BaseDependencyAnalyzerHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		DependencyAnalyzerHandlersFactory handlersFactory = DependencyAnalyzerHandlersFactory.getInstance();
		// The cast assumes the menu selection is structured; any other selection type throws
		// ClassCastException here.
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);

		Object firstElement = selection.getFirstElement();
		String[] natureIDs = HandlerUtilities.getNatureIds(firstElement);
		// Elements whose natures cannot be read end the command with no action.
		if (natureIDs == null) {
			return null;
		}

		String[] supportedNatureIDs = HandlerUtilities.getSupportedNatureIds(natureIDs);
		if (supportedNatureIDs == null) {
			return null;
		}

		// Zero or several supported natures both fall through, so an ambiguous element is left
		// unhandled.
		if (supportedNatureIDs.length == 1) {
			DependencyAnalyzerHandler handler = handlersFactory.getHandler(supportedNatureIDs[0]);
			handler.handle(firstElement);
		}
		return null;
	}
}
