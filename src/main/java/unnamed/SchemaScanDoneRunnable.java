/*
 * Applies a finished schema scan to the export dialog: stores the scanned DocumentNode as
 * sourceNode, passes it to the field dialog when one exists, and fills an empty CSV field list. It
 * sets label text, so SWT requires it to run on the display thread.
 */
package unnamed;

import java.util.List;

import org.pmw.tinylog.Logger;

class SchemaScanDoneRunnable implements Runnable {
    final DocumentNode schema;
    final ExportDialog outer;

    SchemaScanDoneRunnable(ExportDialog exportDialog, DocumentNode documentNode) {
        this.outer = exportDialog;
        this.schema = documentNode;
    }

    @Override
    public void run() {
        Logger.debug("schema scan done");
        this.outer.sourceNode = this.schema;
        if (this.outer.fieldDialog != null) {
            this.outer.fieldDialog.setFieldSource(this.outer.sourceNode);
        }
        // A non-empty fieldList is kept as it is. Otherwise every path from getAllFields(true) is
        // added, and with 12 paths the label reads "12 field(s) chosen".
        if (this.outer.csvSettings.fieldList.size() == 0) {
            for (BsonNode documentField : (List<BsonNode>) this.outer.sourceNode.getAllFields(true)) {
                this.outer.csvSettings.fieldList.add(documentField.getPath());
            }
            this.outer.fieldsLabel.setText(this.outer.csvSettings.fieldList.size() + " field(s) chosen");
        }
    }
}
