/*
 * Gives the upload date column text for a FileEntry by formatting its upload date with the view's
 * formatter and a false flag. Any other element, null included, shows as empty text.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class UploadDateLabelProvider extends ColumnLabelProvider {

    final GridFsBrowser view;

    UploadDateLabelProvider(GridFsBrowser view) {
        this.view = view;
    }

    @Override
    public String getText(Object element) {
        if ((element == null) || !(element instanceof FileEntry)) {
            return "";
        }
        FileEntry fileEntry = (FileEntry) element;
        return view.formatter.format(fileEntry.getUploadDate(), false);
    }

}
