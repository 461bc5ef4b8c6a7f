/*
 * Shows a FileEntry's MD5 exactly as getMD5 returns it, without the formatter. Any other element,
 * null included, gives empty text.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class Md5LabelProvider extends ColumnLabelProvider {

    final GridFsBrowser view;

    Md5LabelProvider(GridFsBrowser view) {
        this.view = view;
    }

    @Override
    public String getText(Object element) {
        if ((element == null) || !(element instanceof FileEntry)) {
            return "";
        }
        FileEntry fileEntry = (FileEntry) element;
        return fileEntry.getMD5();
    }

}
