/*
 * Wizard page that shows a project's name and output folder and lets the user edit its source
 * folders and referenced JAR libraries. Each Add or Remove button changes both the on-screen table
 * and the project's list, then calls notifyListeners on the shared wizard input. A listener
 * registered at the end of createControl refreshes both tables whenever that input reports a
 * change, so the tables follow edits made through the same input. The page needs an input whose
 * project is set before createControl runs.
 */
package weltadex.ui.java.wizards;

import weltadex.dean.java.JavaPackage;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class BasicInformationPage extends WizardPage
{
    private Text            projectName;
    private Text            projectOutputFolder;
    private Composite       container;
    private Composite       smallContainer;
    private Composite       largeContainer;
    /**
     * Model shared with the wizard's other pages; the project lists read and written below live
     * here.
     */
    private WizardInput     input;
    /**
     * Row positions in this table are used as indexes into the project's source-folder list, so
     * both must keep the same order.
     */
    private Table           sourceFoldersTB;
    /**
     * Row positions here are used as indexes into the project's referenced-package list, in the
     * same way.
     */
    private Table           referencedLibrariesTB;
    private TableViewer     sourceFoldersTV;
    private TableViewer     referencedLibrariesTV;

    /**
     * Create the wizard page
     * 
     * @param input
     */
    public BasicInformationPage(WizardInput input)
    {
        // The same string serves as the page's internal name and as its visible title.
        super("Project basic information");
        setTitle("Project basic information");
        setDescription("This page shows basic project information such as project name, " +
                "source folders, " + "output folder and list of referenced libraries");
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
        // Outer single-column grid that stacks the name/output block above the block of lists.
        container = new Composite(parent, SWT.FILL);
        container.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        final GridLayout gridLayout = new GridLayout();
        container.setLayout(gridLayout);
        smallContainer = new Composite(container, SWT.FILL);
        smallContainer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        final GridLayout projectNameLayout = new GridLayout();
        smallContainer.setLayout(projectNameLayout);
        // Set after setLayout, but GridLayout reads numColumns only when laying out, so it still
        // takes effect. Each row holds a label and then a text field.
        projectNameLayout.numColumns = 2;

        // Project name
        {
            final Label projectNameLB = new Label(smallContainer, SWT.NONE);
            projectNameLB.setText("Project name: ");

            projectName = new Text(smallContainer, SWT.BORDER | SWT.SINGLE);
            projectName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            // These text fields are filled once from the project. No listener copies edits back to
            // it.
            projectName.setText(input.getProject().getProjectName());
        }

        // Output
        {
            final Label projectOutputFolderLB = new Label(smallContainer, SWT.NONE);
            projectOutputFolderLB.setText("Project output folder: ");

            projectOutputFolder = new Text(smallContainer, SWT.BORDER | SWT.SINGLE);
            projectOutputFolder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            projectOutputFolder.setText(input.getProject().getOutputFolder());
        }

        largeContainer = new Composite(container, SWT.FILL);
        largeContainer.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
        final GridLayout projectSourceFolderLayout = new GridLayout();
        largeContainer.setLayout(projectSourceFolderLayout);
        // Three columns per row: caption label, table, and a column of buttons.
        projectSourceFolderLayout.numColumns = 3;

        // Source folders
        {
            final Label sourceFoldersLB = new Label(largeContainer, SWT.TOP);
            sourceFoldersLB.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
            sourceFoldersLB.setText("Project source folders: ");
            sourceFoldersTV = new TableViewer(largeContainer, SWT.BORDER | SWT.FULL_SELECTION);
            sourceFoldersTV.setContentProvider(new ArrayContentProvider());
            // The content provider gets the project's list object itself. With no label provider
            // set, each row shows its element's toString, which is the folder path.
            sourceFoldersTV.setInput(input.getProject().getSourceFolders());
            sourceFoldersTB = sourceFoldersTV.getTable();
            sourceFoldersTB.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
            final Composite sourceFoldersButtonsCO = new Composite(largeContainer, SWT.NONE);
            sourceFoldersButtonsCO.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
            final GridLayout sourceFolderButtonsLayout = new GridLayout();
            sourceFolderButtonsLayout.numColumns = 1;
            sourceFoldersButtonsCO.setLayout(sourceFolderButtonsLayout);
            final Button addSourceFolderBT = new Button(sourceFoldersButtonsCO, SWT.NONE);
            addSourceFolderBT.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseUp(MouseEvent e)
                {
                    final DirectoryDialog dd = new DirectoryDialog(getShell(), SWT.OPEN);
                    // Both dialogs open at the input's path.
                    dd.setFilterPath(input.getPath());
                    String s = dd.open();
                    if (s != null)
                    {
                        // The viewer and the list are appended separately, so the new folder lands
                        // at the same last position in both. The Remove handler depends on this.
                        sourceFoldersTV.add(s);
                        input.getProject().getSourceFolders().add(s);
                        input.notifyListeners();
                    }
                }
            });
            addSourceFolderBT.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            addSourceFolderBT.setText("Add");
            final Button removeSourceFolderBT = new Button(sourceFoldersButtonsCO, SWT.NONE);
            removeSourceFolderBT.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseUp(MouseEvent e)
                {
                    // getSelectionIndex returns -1 when no row is selected, so Remove does nothing
                    // then.
                    int index = sourceFoldersTB.getSelectionIndex();
                    if (index < 0)
                    {
                        return;
                    }
                    // The same index is removed from the table and from the list. For example, if
                    // the third row is selected, index 2 is dropped from both.
                    sourceFoldersTB.remove(index);
                    input.getProject().getSourceFolders().remove(index);
                    input.notifyListeners();
                }
            });
            removeSourceFolderBT.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            removeSourceFolderBT.setText("Remove");
        }

        // Referenced libraries
        {
            final Label referencedLibrariesLB = new Label(largeContainer, SWT.NONE);
            referencedLibrariesLB.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
            referencedLibrariesLB.setText("Project referenced libraries: ");
            referencedLibrariesTV = new TableViewer(largeContainer, SWT.BORDER | SWT.FULL_SELECTION);
            referencedLibrariesTV.setContentProvider(new ArrayContentProvider());
            // Rows are rendered by JavaPackageLabelProvider rather than by toString.
            referencedLibrariesTV.setLabelProvider(new JavaPackageLabelProvider());

            referencedLibrariesTV.setInput(input.getProject().getReferencedPackages());
            referencedLibrariesTB = referencedLibrariesTV.getTable();
            referencedLibrariesTB.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
            final Composite referencedLibrariesButtonsCO = new Composite(largeContainer, SWT.NONE);
            referencedLibrariesButtonsCO.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
            final GridLayout referencedLibrariesButtonsLayout = new GridLayout();
            referencedLibrariesButtonsLayout.numColumns = 1;
            referencedLibrariesButtonsCO.setLayout(referencedLibrariesButtonsLayout);
            final Button addReferencedLibraryBT = new Button(referencedLibrariesButtonsCO, SWT.CENTER);
            addReferencedLibraryBT.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            addReferencedLibraryBT.setText("Add");
            addReferencedLibraryBT.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseUp(MouseEvent e)
                {
                    final FileDialog dd = new FileDialog(getShell(), SWT.OPEN);
                    dd.setFilterPath(input.getPath());
                    // Extensions and names are paired by position, so only *.jar files are
                    // offered, under the label "JAR file".
                    dd.setFilterExtensions(new String[] { "*.jar" });
                    dd.setFilterNames(new String[] { "JAR file" });
                    String s = dd.open();
                    if (s != null)
                    {
                        // The viewer and the project list each get their own JavaPackage built
                        // from the chosen path.
                        referencedLibrariesTV.add(new JavaPackage(s));
                        input.getProject().getReferencedPackages().add(new JavaPackage(s));
                        input.notifyListeners();
                    }
                }
            });
            final Button removeReferencedLibrary = new Button(referencedLibrariesButtonsCO, SWT.NONE);
            removeReferencedLibrary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            removeReferencedLibrary.setText("Remove");
            removeReferencedLibrary.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseUp(MouseEvent e)
                {
                    int index = referencedLibrariesTB.getSelectionIndex();
                    if (index < 0)
                    {
                        return;
                    }
                    referencedLibrariesTB.remove(index);
                    // This works by position, like the source-folder removal, and relies on rows
                    // and list staying aligned.
                    input.getProject().getReferencedPackages().remove(index);
                    input.notifyListeners();
                }
            });
        }

        // Any input change refreshes both tables from the lists they were given. Exceptions from
        // refresh are caught and ignored, so they never reach the code calling notifyListeners.
        input.addListener(new WizardInputChangedListener()
        {
            @Override
            public void inputChanged()
            {
                try
                {
                    sourceFoldersTV.refresh();
                    referencedLibrariesTV.refresh();
                }
                catch (Exception e)
                {
                }
            }
        });

        this.setControl(container);
        // The page counts as complete from the start, so the user can move on without editing
        // anything.
        this.setPageComplete(true);
        // Fires a notification once the page exists, which also runs the refresh listener just
        // added.
        input.notifyListeners();
    }
}
