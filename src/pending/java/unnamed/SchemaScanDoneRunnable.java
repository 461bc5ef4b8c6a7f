package unnamed;

import java.util.List;

import org.pmw.tinylog.Logger;

/**
 * Runs once a schema scan finishes. It stores the schema, notifies any listener, then preselects
 * all fields.
 */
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
        this.outer.schemaNode = this.schema;
        if (this.outer.schemaListener != null) {
            this.outer.schemaListener.onSchemaLoaded(this.outer.schemaNode);
        }
        // Fields are preselected only when none are chosen, so an earlier selection is kept.
        if (this.outer.exportOptions.selectedFields.size() == 0) {
            for (BsonNode documentField : (List<BsonNode>) this.outer.schemaNode.getFields(true)) {
                this.outer.exportOptions.selectedFields.add(documentField.getPath());
            }
            this.outer.fieldsLabel.setText(this.outer.exportOptions.selectedFields.size() + " field(s) chosen");
        }
    }
}
