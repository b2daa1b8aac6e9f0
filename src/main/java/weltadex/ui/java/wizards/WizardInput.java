package weltadex.ui.java.wizards;

import weltadex.dean.java.JavaProject;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the wizard pages: the project under analysis, the folder the file dialogs start
 * in, and the entry point chosen on the second page.
 */
public class WizardInput
{
    private JavaProject                      project;
    private String                           path;
    private String                           entryPoint;
    private List<WizardInputChangedListener> listeners = new ArrayList<WizardInputChangedListener>();

    /**
     * Constructor.
     * 
     * @param project the project under analysis
     * @param path the folder the file dialogs start in
     */
    public WizardInput(JavaProject project, String path)
    {
        this.project = project;
        this.path = path;
    }

    public JavaProject getProject()
    {
        return project;
    }

    public String getPath()
    {
        return path;
    }

    /**
     * Gets the fully qualified name of the chosen main class, or null while none is chosen.
     * 
     * @return the entry point of the analysis
     */
    public String getEntryPoint()
    {
        return entryPoint;
    }

    public void setEntryPoint(String entryPoint)
    {
        this.entryPoint = entryPoint;
    }

    public void addListener(WizardInputChangedListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Tells every listener, in the order they were added, that the input has changed.
     */
    public void notifyListeners()
    {
        for (WizardInputChangedListener listener : listeners)
        {
            listener.inputChanged();
        }
    }
}
