/*
 * Contract for per-nature handlers that act on one selected project element.
 */
package weltadex.ui.handlers;

public interface DependencyAnalyzerHandler {
	Object handle(Object projectElement);
}
