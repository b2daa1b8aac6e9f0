package weltadex.ui.java.wizards;

import weltadex.dean.java.JavaPackage;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider for the referenced libraries table: each row shows its JAR's path.
 */
public class JavaPackageLabelProvider extends LabelProvider
{
    @Override
    public String getText(Object element)
    {
        return ((JavaPackage) element).getPath();
    }
}
