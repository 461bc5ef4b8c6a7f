/*
 * Tree content provider for the pipeline view. The viewer input is an Object array whose items
 * become the top-level rows. Each StageEntry expands into the lines of its trimmed specification
 * text.
 */
package unnamed;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class StageEntryContentProvider implements ITreeContentProvider {
    @Override public Object[] getElements(Object inputElement) {
        // Any input that is not an Object array yields no rows.
        return inputElement instanceof Object[] ? (Object[]) inputElement : new Object[0];
    }

    @Override public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof StageEntry) {
            String spec = Strings.nullToEmpty(((StageEntry) parentElement).specification).trim();
            // Example: a specification of "  a\nb  " is trimmed to "a\nb" and gives the children
            // "a" and "b". An empty or null specification gives one empty-string child.
            return Splitter.on('\n').splitToList(spec).toArray();
        }
        return new Object[0];
    }

    @Override public Object getParent(Object element) {
        return null;
    }

    @Override public boolean hasChildren(Object element) {
        if (element instanceof StageEntry) {
            String spec = Strings.nullToEmpty(((StageEntry) element).specification).trim();
            // Only entries whose trimmed specification counts more than one line show an expand
            // arrow.
            return TextUtils.countLines(spec) > 1;
        }
        return false;
    }

    @Override public void dispose() {

    }

    @Override public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }
}
