/*
 * Three-page wizard over one shared WizardInput: basic project information, entry points, and
 * results. On Finish it removes the resources checked on the result page from the project.
 */
package weltadex.ui.java.wizards;

import weltadex.dean.Resource;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.wizard.Wizard;

public class DependencyAnalyzerWizard extends Wizard
{
    protected BasicInformationPage one;
    protected EntryPointPage      two;
    protected ResultPage          three;

    protected WizardInput       input;

    /**
     * Constructor for DependencyAnalyzerWizard.
     * @param input 
     */
    public DependencyAnalyzerWizard(WizardInput input)
    {
        super();
        setWindowTitle("Dependency Analyzer for Java projects");
        setNeedsProgressMonitor(true);
        this.input = input;
    }

    @Override
    public void addPages()
    {
        // The pages are built in reverse order, but the wizard shows them in the order addPage is
        // called below.
        three = new ResultPage(input);
        two = new EntryPointPage(input);
        one = new BasicInformationPage(input);
        
        addPage(one);
        addPage(two);
        addPage(three);

        input.notifyListeners();
    }
    
    @Override
    public boolean performFinish()
    {
        Set<Resource> delete = new HashSet<Resource> () ;
        
        // Every checked element is cast to Resource; any other element type would throw
        // ClassCastException.
        for(Object o : three.getCheckedElements()) {
            delete.add((Resource)o) ;
        }
        
         input.getProject().removeResources(delete);
        
        // Returning true lets the wizard close after the removal.
        return true ;
    }
}
