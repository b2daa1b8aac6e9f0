/*
 * Runs the analyzer command from start to finish through Workbench.execute on a copy of the
 * fixture project, and works the wizard through its SWT widgets. The dialog's open call blocks, so
 * runCommand queues the test's steps with asyncExec before starting the command. The queued steps
 * find the dialog among the display's shells, run, close the dialog, and any failure from them is
 * rethrown once the command returns. Controls are found by walking the current page's widget tree
 * in creation order, so indexes such as tables.get(1) depend on the order in which each page
 * builds its widgets.
 */
package weltadex.test.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weltadex.stubs.Workbench;
import weltadex.test.dean.java.JavaProjectTest;

/**
 * The command and the wizard, run as the workbench runs them (through the start in stubs/) on a
 * copy of the fixture project. The dialog blocks, so each test's steps run inside its event loop.
 */
public class DependencyAnalyzerWizardTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The default Display belongs to the thread that runs the tests, which therefore acts as the
	 * UI thread.
	 */
	private final Display display = Display.getDefault();

	@Test
	public void finishRemovesTheCheckedUnusedClass() throws Throwable {
		File project = copyFixture();
		assertTrue(runCommand(project, dialog -> {
			press(dialog, "Next");
			Combo mainClasses = controls(dialog, Combo.class).get(0);
			assertEquals(Arrays.asList("app.Main"), Arrays.asList(mainClasses.getItems()));
			// choose selects the first item and fires Selection itself, because Combo.select sends
			// no event.
			choose(mainClasses);
			press(dialog, "Next");
			Table used = controls(dialog, Table.class).get(0);
			Table unused = controls(dialog, Table.class).get(1);
			// The unused table must be a check list, while the used table shows plain rows.
			assertTrue((unused.getStyle() & SWT.CHECK) != 0);
			assertTrue(texts(used).containsAll(Arrays.asList("app.Main", "app.util.Helper", "lib.Library", "lib.Dep")));
			assertTrue(texts(unused).containsAll(Arrays.asList("app.util.Unused", "lib.spare.Spare")));
			assertFalse(texts(unused).contains("app.util.Helper"));
			// The filter narrows both lists to the names that start with it, and clearing it
			// brings them back.
			List<String> allUsed = texts(used);
			Text filter = controls(dialog, Text.class).get(0);
			// setText fires the modify listener, which updates the shared filter and refreshes
			// both viewers, so both tables are narrowed at once.
			filter.setText("app.util.");
			assertEquals(Arrays.asList("app.util.Helper"), texts(used));
			assertEquals(Arrays.asList("app.util.Unused"), texts(unused));
			filter.setText("");
			assertEquals(allUsed, texts(used));
			assertTrue(texts(unused).contains("lib.spare.Spare"));
			// Checking the row makes it part of what getCheckedElements returns when Finish runs.
			unused.getItem(texts(unused).indexOf("app.util.Unused")).setChecked(true);
			press(dialog, "Finish");
		}));
		// Only the checked class is deleted, and the reached Helper stays.
		assertFalse(new File(project, "src/app/util/Unused.java").exists());
		assertTrue(new File(project, "src/app/util/Helper.java").exists());
	}

	@Test
	public void entryPointPageIsIncompleteUntilOneIsChosen() throws Throwable {
		assertTrue(runCommand(copyFixture(), dialog -> {
			press(dialog, "Next");
			// Before a main class is chosen the page reports itself incomplete, which disables
			// both Next and Finish.
			assertFalse(button(dialog.getShell(), "Next").isEnabled());
			assertFalse(button(dialog.getShell(), "Finish").isEnabled());
			choose(controls(dialog, Combo.class).get(0));
			assertTrue(button(dialog.getShell(), "Next").isEnabled());
			assertTrue(button(dialog.getShell(), "Finish").isEnabled());
		}));
	}

	@Test
	public void removingALibraryOrSourceFolderOnPageOneCountsOnTheNextPages() throws Throwable {
		assertTrue(runCommand(copyFixture(), dialog -> {
			// Page one's tables are the source folders and the libraries, each with Add and Remove.
			List<Table> tables = controls(dialog, Table.class);
			List<Button> buttons = controls(dialog, Button.class);
			// Selects the first library row and fires MouseUp, not Selection, on the fourth
			// button, the libraries' Remove.
			tables.get(1).setSelection(0);
			buttons.get(3).notifyListeners(SWT.MouseUp, new Event());
			press(dialog, "Next");
			choose(controls(dialog, Combo.class).get(0));
			press(dialog, "Next");
			// No lib. class may appear in either table, and each table must still have rows, which
			// shows that the analysis ran again without the JAR.
			for (Table table : controls(dialog, Table.class)) {
				assertFalse(texts(table).isEmpty());
				for (String name : texts(table)) {
					assertFalse(name, name.startsWith("lib."));
				}
			}
			// Going back twice returns to page one, whose Table and Button objects are still
			// alive, so the lists collected earlier can still be used.
			press(dialog, "< Back");
			press(dialog, "< Back");
			tables.get(0).setSelection(0);
			// Removing the only source folder leaves no class with a main method, so the combo is
			// empty, the page shows its error and Next stays disabled.
			buttons.get(1).notifyListeners(SWT.MouseUp, new Event());
			press(dialog, "Next");
			assertEquals(0, controls(dialog, Combo.class).get(0).getItemCount());
			assertEquals("The project has no class with a main method", dialog.getCurrentPage().getErrorMessage());
			assertFalse(button(dialog.getShell(), "Next").isEnabled());
		}));
	}

	@Test
	public void pageOneListsLibrariesInAndOutsideTheProject() throws Throwable {
		// The project's folder is not named as the project, and a JAR outside the workspace is
		// given by its absolute path.
		File project = new File(JavaProjectTest.copyProject(new File(tmp.getRoot(), "renamed")));
		File external = new File(tmp.newFolder("external"), "external.jar");
		Files.copy(new File(project, "lib/lib.jar").toPath(), external.toPath());
		File classpath = new File(project, ".classpath");
		// Appends a lib entry with an absolute path before the closing tag, so the table must list
		// the project's JAR by its path on disk and then the outside JAR, in .classpath order.
		Files.writeString(classpath.toPath(), Files.readString(classpath.toPath()).replace("</classpath>",
				"<classpathentry kind=\"lib\" path=\"" + external.getPath() + "\"/></classpath>"));
		assertTrue(runCommand(project, dialog -> {
			assertEquals(Arrays.asList(new File(project, "lib/lib.jar").getPath(), external.getPath()),
					texts(controls(dialog, Table.class).get(1)));
		}));
	}

	@Test
	public void projectWithoutJavaNatureOpensNothing() throws Throwable {
		File project = tmp.newFolder("project");
		// The only nature listed isn't the Java nature, so the command opens no wizard, the steps
		// never run and no shell remains.
		Files.writeString(new File(project, ".project").toPath(), "<projectDescription><name>project</name>"
				+ "<natures><nature>org.eclipse.pde.PluginNature</nature></natures></projectDescription>");
		assertFalse(runCommand(project, dialog -> {
		}));
		assertEquals(0, display.getShells().length);
	}

	/**
	 * Runs the command on the folder. The steps run on the wizard's dialog once it is open, and
	 * the dialog is then closed if they left it open.
	 * 
	 * @return whether a wizard dialog opened
	 */
	private boolean runCommand(File folder, Consumer<WizardDialog> steps) throws Throwable {
		// Single-element arrays let the lambda, which runs later on the event loop, pass its
		// results back, because a lambda captures only effectively final locals.
		boolean[] opened = new boolean[1];
		Throwable[] failure = new Throwable[1];
		// The queued steps run when the dialog's event loop dispatches them, by which time the
		// dialog's shell is among the display's shells.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof WizardDialog) {
					opened[0] = true;
					WizardDialog dialog = (WizardDialog) shell.getData();
					try {
						steps.accept(dialog);
					} catch (Throwable t) {
						failure[0] = t;
					}
					// Closing ends the dialog's blocking loop, so Workbench.execute can return.
					dialog.close();
				}
			}
		});
		Workbench.execute(folder.getPath());
		// Runs the steps here when no dialog opened.
		while (display.readAndDispatch()) {
		}
		// A failure inside the steps was caught so that the dialog could still be closed, and it
		// is rethrown here on the test's own thread.
		if (failure[0] != null) {
			throw failure[0];
		}
		return opened[0];
	}

	private File copyFixture() throws Exception {
		return new File(JavaProjectTest.copyProject(new File(tmp.getRoot(), "project")));
	}

	private static void press(WizardDialog dialog, String label) {
		Button button = button(dialog.getShell(), label);
		// notifyListeners runs the listeners even on a disabled button, so the check makes sure
		// that only a button a user could press is pressed.
		assertTrue(label, button.isEnabled());
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static void choose(Combo combo) {
		combo.select(0);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	private static Button button(Composite parent, String label) {
		for (Control c : parent.getChildren()) {
			// Ampersands used as mnemonics are dropped and matching is by prefix, so a label such
			// as "< Back" is found; the search goes depth first and returns the first match, or
			// null.
			if (c instanceof Button && ((Button) c).getText().replace("&", "").startsWith(label)) {
				return (Button) c;
			}
			Button b = c instanceof Composite ? button((Composite) c, label) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** The controls of the given kind on the page shown, in the order they were created. */
	private static <T extends Control> List<T> controls(WizardDialog dialog, Class<T> kind) {
		List<T> controls = new ArrayList<>();
		collect((Composite) dialog.getCurrentPage().getControl(), kind, controls);
		return controls;
	}

	private static <T extends Control> void collect(Composite parent, Class<T> kind, List<T> controls) {
		for (Control c : parent.getChildren()) {
			// A matching control is added without searching its own children.
			if (kind.isInstance(c)) {
				controls.add(kind.cast(c));
			} else if (c instanceof Composite) {
				collect((Composite) c, kind, controls);
			}
		}
	}

	private static List<String> texts(Table table) {
		List<String> texts = new ArrayList<>();
		// Takes the text of each row in the order the table shows it.
		for (TableItem item : table.getItems()) {
			texts.add(item.getText());
		}
		return texts;
	}
}
