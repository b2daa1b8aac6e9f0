package weltadex.ui.java.wizards;

import weltadex.dean.Resource;
import weltadex.dean.java.resources.JavaResourceProjectClass;

import java.util.Collection;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Second wizard page. It lists the project's classes with a main method, and the one chosen
 * becomes the entry point of the analysis.
 */
public class EntryPointPage extends WizardPage
{
    private WizardInput input;
    private ComboViewer mainClassesCV;

    /**
     * Create the wizard page
     * 
     * @param input
     */
    public EntryPointPage(WizardInput input)
    {
        super("Entry point");
        setTitle("Entry point");
        setDescription("Choose the entry point of the analysis: a class with a main method");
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
        container.setLayout(new GridLayout(2, false));

        final Label mainClassesLB = new Label(container, SWT.NONE);
        mainClassesLB.setText("Class with a main method: ");
        // A read-only combo, not a table: GTK selects a table's first row when the table gets the
        // focus, which would choose an entry point the user never chose.
        mainClassesCV = new ComboViewer(container, SWT.READ_ONLY);
        mainClassesCV.setContentProvider(new ArrayContentProvider());
        mainClassesCV.setComparator(new ViewerComparator());
        mainClassesCV.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        mainClassesCV.addSelectionChangedListener(new ISelectionChangedListener()
        {
            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
                selectEntryPoint();
            }
        });

        setControl(container);
        // Nothing is chosen yet, so Next and Finish stay off.
        setPageComplete(false);
    }

    /**
     * The classes are read again each time the page is shown, since the first page may have
     * changed the source folders.
     */
    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            Collection<JavaResourceProjectClass> mainClasses = input.getProject().getClassesWithMainMethod();
            mainClassesCV.setInput(mainClasses);
            setErrorMessage(mainClasses.isEmpty() ? "The project has no class with a main method" : null);
            // An entry point chosen before stays chosen while its class is still listed.
            for (JavaResourceProjectClass mainClass : mainClasses)
            {
                if (mainClass.getName().equals(input.getEntryPoint()))
                {
                    mainClassesCV.setSelection(new StructuredSelection(mainClass));
                }
            }
            selectEntryPoint();
        }
        super.setVisible(visible);
    }

    /**
     * Takes the entry point from the combo's selection. The page is complete only with one.
     */
    private void selectEntryPoint()
    {
        Resource selected = (Resource) ((IStructuredSelection) mainClassesCV.getSelection()).getFirstElement();
        input.setEntryPoint(selected == null ? null : selected.getName());
        setPageComplete(selected != null);
    }
}
