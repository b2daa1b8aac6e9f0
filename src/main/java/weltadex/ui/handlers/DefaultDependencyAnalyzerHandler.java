/*
 * Fallback for natures the factory does not recognise: prints a marker line and returns null.
 */
package weltadex.ui.handlers;

public class DefaultDependencyAnalyzerHandler implements DependencyAnalyzerHandler {

	@Override
	public Object handle(Object projectElement) {
		System.out.println("Default");
		return null;
	}
}
