/*
 * On mouse release over the default-language label, opens a 400 by 200 popup next to that label.
 * The popup explains that English is the default index language and that other languages can be
 * chosen. Nothing happens when the widget's data reads "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class DefaultLanguageMouseListener extends MouseAdapter {
    final IndexEditor owner;
    final Label label;

    DefaultLanguageMouseListener(IndexEditor ref, Label inner) {
        owner = ref;
        label = inner;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        if ("exited".equals(e.widget.getData())) {
            return;
        }

        Shell popup = PopupHelper.showPopupNear(owner.getShell(),
                "The default language for the indexed data is English.\nTo specify a different language, choose from these available languages.",
                400, 200, label);
        popup.setVisible(true);
        popup.setFocus();
    }
}
