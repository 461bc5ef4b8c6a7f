/*
 * Handles files dropped onto the GridFsBrowser. It collects the dropped paths, asks the view for
 * add options, hands the files to the view's file service and then starts a status task. A drop
 * whose type FileTransfer does not support, or whose data is not a String array, is ignored.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;

class FileDropListener extends DropTargetAdapter {

    final GridFsBrowser view;
    final FileTransfer transfer;

    FileDropListener(GridFsBrowser view, FileTransfer transfer) {
        this.view = view;
        this.transfer = transfer;
    }

    public void drop(DropTargetEvent event) {
        if (transfer.isSupportedType(event.currentDataType)) {
            if (!(event.data instanceof String[])) {
                return;
            }
            String[] files = (String[]) event.data;
            List<File> fileList = new ArrayList<>();
            for (String filePath : files) {
                // Null or empty paths are skipped and do not abort the drop.
                if ((filePath == null) || filePath.isEmpty()) {
                    continue;
                }
                File file = new File(filePath);
                // One folder anywhere in the drop cancels the whole drop after the message is
                // shown, so files listed before it are not added either.
                if (file.isDirectory()) {
                    MessageDialog.openInformation(
                            view.getShell(),
                            "Folder drag&drop",
                            "Uploading folders isn't currently supported yet.\n" +
                                    "Please drop us a line of feedback to up-vote this feature request.");
                    return;
                }
                fileList.add(file);
            }
            if (fileList.size() > 0) {
                Tuple result = view.askAddOptions();
                // A null result from the options prompt cancels the upload.
                if (result == null) {
                    return;
                }
                // Each option arrives as an Integer, and only the value 1 turns its flag on; for
                // example, first=1 and second=0 give true and false.
                view.fileService.addFiles(
                        view.serverInfo,
                        view.databaseName,
                        view.bucketName,
                        view,
                        fileList,
                        ((Integer) result.first).intValue() == 1,
                        ((Integer) result.second).intValue() == 1);
                view.startStatusTask("Adding files", true);
            }
        }
    }

}
