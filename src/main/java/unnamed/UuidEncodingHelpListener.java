/*
 * On mouse-up over the help label, shows a popup near it that explains the four UUID encoding
 * choices: legacy .NET/C#, legacy Java, legacy Python and raw bytes. The popup shell comes from
 * PopupHelper.showPopupNear with the preferences shell as parent and the label as anchor. This
 * listener then makes it visible and gives it focus. Clicks on a widget whose data is "exited" are
 * ignored.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class UuidEncodingHelpListener extends MouseAdapter {
    final Label helpLabel;

    final PreferencesDialog owner;

    UuidEncodingHelpListener (PreferencesDialog owner, Label helpLabel) {
        this.owner = owner;
        this.helpLabel = helpLabel;
    }

    public void mouseUp (MouseEvent event) {
        if ("exited".equals(event.widget.getData())) { return; } // skip when the widget is marked as exited

        final Shell helpShell = PopupHelper.showPopupNear(
                owner.getShell(),
                "Legacy .NET / C# Encoding:\nThe default encoding used by the .NET/C# driver. MongoChef will read, store and display the UUID the same way a .NET application would do.\n\n" +
                "Legacy Java Encoding:\nThe default encoding used by the Java driver. MongoChef will read, store and display the UUID the same way a Java application would do.\n\n" +
                "Legacy Python Encoding:\nThe default encoding used by the Python driver. MongoChef will read, store and display the UUID the same way a Python application would do.\n\n" +
                "No Encoding / Raw Data:\nNo conversion is being performed, the data is read, stored and displayed in the existing byte order.",
                400, 200, helpLabel);
        // Visibility and focus are set here on the returned shell after showPopupNear returns.
        helpShell.setVisible(true);
        helpShell.setFocus();
    }
}
