package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that lets the user enter the fields that should
 * be weighted in a new index.
 *
 */
public class WeightedFieldsDialog extends FieldChooserDialog {
    /**
     * Records the shell that's the parent of this dialog, and the
     * initial tree of document fields (where fields are nested).
     */
    public WeightedFieldsDialog(final Shell shell, final DocumentNode fieldDefs) {
        super(shell, fieldDefs);
        // The inherited chooser is reused; only the title and the label text change.
        setTitle2("Choose Weighted Field(s)");
    }

    /**
     * Create contents of the dialog area.
     *
     * @param parent parent
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Control area = super.createDialogArea(parent);
        // Runs after the inherited area is built, replacing the label text that the superclass
        // set.
        chooseLabel.setText("Or choose fields for which you want to set a weight");
        return area;
    }
}
