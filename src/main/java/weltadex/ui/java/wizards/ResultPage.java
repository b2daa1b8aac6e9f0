package weltadex.ui.java.wizards;

import weltadex.dean.Resource;
import weltadex.dean.java.JavaProject;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Third wizard page. It analyses the project from the chosen entry point and shows the used
 * resources, the unused ones with a check box each, and the total. The checked ones are removed
 * when the wizard finishes.
 */
public class ResultPage extends WizardPage
{
    private WizardInput         input;
    private Text                filterText;
    private Label               totalLB;
    private TableViewer         usedTV;
    private CheckboxTableViewer unusedTV;
    private ResourceFilter      filter = new ResourceFilter();

    /**
     * Create the wizard page
     * 
     * @param input
     */
    public ResultPage(WizardInput input)
    {
        super("Analysis results");
        setTitle("Analysis results");
        setDescription("Resources used and not used from the entry point. Check the unused " +
                "resources to remove when the wizard finishes");
        this.input = input;
    }

    /**
     * Create contents of the wizard page
     * 
     * @param parent
     */
    @Override
    public void createControl(Composite parent)
    {
        final Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(2, true));

        // Filter
        {
            final Composite filterCO = new Composite(container, SWT.NONE);
            filterCO.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
            filterCO.setLayout(new GridLayout(2, false));
            final Label filterLB = new Label(filterCO, SWT.NONE);
            filterLB.setText("Filter by name: ");
            filterText = new Text(filterCO, SWT.BORDER | SWT.SINGLE);
            filterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            filterText.addModifyListener(new ModifyListener()
            {
                @Override
                public void modifyText(ModifyEvent e)
                {
                    // Both viewers share the filter, so one search string narrows both lists.
                    filter.setSearchString(filterText.getText());
                    usedTV.refresh();
                    unusedTV.refresh();
                }
            });
        }

        // Used and unused resources
        {
            final Label usedLB = new Label(container, SWT.NONE);
            usedLB.setText("Used resources: ");
            final Label unusedLB = new Label(container, SWT.NONE);
            unusedLB.setText("Unused resources (check the ones to remove): ");

            usedTV = new TableViewer(container, SWT.BORDER | SWT.FULL_SELECTION);
            usedTV.setContentProvider(new ArrayContentProvider());
            usedTV.setComparator(new ViewerComparator());
            usedTV.addFilter(filter);
            usedTV.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

            unusedTV = CheckboxTableViewer.newCheckList(container, SWT.BORDER | SWT.FULL_SELECTION);
            unusedTV.setContentProvider(new ArrayContentProvider());
            unusedTV.setComparator(new ViewerComparator());
            unusedTV.addFilter(filter);
            unusedTV.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        }

        totalLB = new Label(container, SWT.NONE);
        totalLB.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        setControl(container);
    }

    /**
     * Each time the page is shown the analysis runs again, so changes made on the earlier pages
     * count.
     */
    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            JavaProject project = input.getProject();
            // The first page may have added or removed JARs since the project was built.
            project.initClassesInReferencedPackages();
            project.setReflectionUsed(false);

            Collection<Resource> used = project.getUsedResources(input.getEntryPoint());
            Collection<Resource> unused = project.getUnusedResources(input.getEntryPoint());
            int total = project.getAllResources().size();

            if (project.isReflectionUsed())
            {
                // Classes reached through reflection can't be seen, so nothing is shown as used
                // or unused, and nothing can be checked for removal.
                usedTV.setInput(new ArrayList<Resource>());
                unusedTV.setInput(new ArrayList<Resource>());
                totalLB.setText("");
                setErrorMessage("The project uses reflection, so its used and unused resources can't be told");
            }
            else
            {
                usedTV.setInput(used);
                unusedTV.setInput(unused);
                totalLB.setText("Total number of resources: " + total);
                setErrorMessage(null);
            }
            totalLB.getParent().layout();
        }
        super.setVisible(visible);
    }

    /**
     * Gets the unused resources the user has checked.
     * 
     * @return the checked resources
     */
    public Object[] getCheckedElements()
    {
        return unusedTV.getCheckedElements();
    }
}
