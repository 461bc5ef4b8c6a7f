/*
 * Display contract for a file list: clearing it, showing a query's results or an empty state,
 * adding, removing and selecting single entries, and changing page.
 */
package unnamed;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public interface FileListView {
	boolean isDisposed();

	Display getDisplay();

	Shell getShell();

	void clearFiles();

	void showFileList(FileListQuery query);

	void showEmpty();

	void addFile(FileEntry file);

	void clearSelection();

	void removeFileItem(FileEntry file);

	void setFileSelected(FileEntry file, boolean selected);

	void setPage(int page);
}
