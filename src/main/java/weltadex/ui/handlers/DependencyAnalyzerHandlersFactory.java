/*
 * Maps an Eclipse project nature ID to the handler that analyses projects of that nature, with the
 * default handler for anything else.
 */
package weltadex.ui.handlers;

import weltadex.ui.java.handlers.JavaDependencyAnalyzerHandler;

public class DependencyAnalyzerHandlersFactory {
	private static DependencyAnalyzerHandlersFactory _instance = null;
	private static final String JAVA_NATURE = "org.eclipse.jdt.core.javanature";

	private DependencyAnalyzerHandlersFactory() {

	}

	public static DependencyAnalyzerHandlersFactory getInstance() {
		// Nothing here assigns _instance, so each call returns a freshly built factory.
		if (_instance == null) {
			return new DependencyAnalyzerHandlersFactory();
		} else {
			return _instance;
		}
	}

	/**
	 * IDs are compared exactly, so any unmatched ID, including an empty one, gets the default
	 * handler. A null ID throws NullPointerException.
	 */
	public DependencyAnalyzerHandler getHandler(String natureID) {
		if (natureID.equals(JAVA_NATURE)) {
			return new JavaDependencyAnalyzerHandler();
		} else {
			return new DefaultDependencyAnalyzerHandler();
		}
	}

	public boolean isSupportedNature(String natureID) {
		// Calling equals on the constant makes a null ID return false instead of throwing.
		return JAVA_NATURE.equals(natureID);
	}
}
