/*
 * Keeps the script editor's ignoreKeys flag true from the moment a content-assist session starts
 * until it ends. Other code in the editor can therefore check that flag to see whether the
 * proposal popup is open.
 */
package unnamed;

import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ICompletionListener;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

class CompletionSessionListener implements ICompletionListener {
    final ScriptEditor owner;

    CompletionSessionListener(ScriptEditor ref) {
        owner = ref;
    }

    /* -------------------------------- Interface Methods -------------------------------- */

    public void assistSessionStarted(ContentAssistEvent event) {
        owner.ignoreKeys = true;
    }

    public void assistSessionEnded(ContentAssistEvent event) {
        owner.ignoreKeys = false;
    }

    /**
     * Changes of the highlighted proposal need no handling.
     */
    public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
    }
}
