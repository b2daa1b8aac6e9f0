/*
 * Callback that wizard parts register to be told when the shared input changes.
 */
package weltadex.ui.java.wizards;

public interface WizardInputChangedListener
{
    public void inputChanged() ;
}
