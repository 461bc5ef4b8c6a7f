/*
 * Mouse listener on the eye icon next to the password field that flips the field between masked
 * and plain text on each click and swaps the icon to match.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class PasswordVisibilityListener extends MouseAdapter {
    final Label eyeLabel;
    final UserDialog dialog;

    PasswordVisibilityListener(UserDialog dialog, Label eyeLabel) {
        this.dialog = dialog;
        this.eyeLabel = eyeLabel;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        // A release is ignored when the clicked widget's data is the string "exited".
        if ("exited".equals(e.widget.getData())) return;
        // An echo character of zero means the text is currently shown, so the click masks it
        // again; any other value means it is masked, so the click reveals it.
        if (dialog.passwordField.getEchoChar() == '\0') {
            dialog.passwordField.setEchoChar(dialog.maskEchoChar);
            eyeLabel.setImage(ImageCache.getImage("/t3/utils/fc/connman/16x16/eye.png"));
        } else {
            dialog.passwordField.setEchoChar('\0');
            eyeLabel.setImage(ImageCache.getImage("/t3/utils/fc/connman/16x16/eye-blocked_tn.png"));
        }
    }
}
