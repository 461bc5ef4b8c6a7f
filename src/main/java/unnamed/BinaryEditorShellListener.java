/*
 * Marks the Binary editor as resized by the user on each shell Resize event, so later fits keep
 * the larger size.
 */
package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class BinaryEditorShellListener implements Listener {
    final BinaryEditor binaryEditor;

    BinaryEditorShellListener(BinaryEditor binaryEditor) {
        this.binaryEditor = binaryEditor;
    }

    @Override
    public void handleEvent(Event event) {
        this.binaryEditor.sizeAdjusted = true;
    }
}
