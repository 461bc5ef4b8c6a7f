package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Replaces every literal, case-sensitive occurrence of the find text with the replacement text.
 */
class ReplaceAllListener extends SelectionAdapter {
    final SearchableEditor editor;

    ReplaceAllListener(SearchableEditor editor) {
        this.editor = editor;
    }

    public void widgetSelected(SelectionEvent e) {
        if (editor.findText.getText().isEmpty()) {
            return;
        }
        // Pattern.quote and quoteReplacement make regex characters and "$" or "\" be taken
        // literally. For example, finding "a.b" does not match "axb".
        final String newRoot = editor.viewer.getTextWidget().getText()
                .replaceAll(Pattern.quote(editor.findText.getText()), Matcher.quoteReplacement(editor.replaceText.getText()));
        // The document is set only when something changed, so a search with no hits creates no
        // modification or undo step.
        if (!newRoot.equals(editor.viewer.getTextWidget().getText())) {
            editor.getDocument().set(newRoot);
        }
    }
}
