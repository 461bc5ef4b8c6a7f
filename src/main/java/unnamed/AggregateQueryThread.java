/*
 * Runs an aggregation pipeline off the UI thread. It first parses the JSON specification of each
 * of the first stageCount stages into an operator document. It then builds aggregation options
 * from the owner panel's flags and sends the pipeline to the database and collection the panel
 * names. Results go back on the SWT display thread through one of three callbacks: onEmpty when
 * there are no stages, onExplain for explain output or inline results, and onCursor for a live
 * cursor. Each branch that posts work to the display disposes the progress tab, re-enables the run
 * buttons and clears owner.executing. A stage parse error stops the run before any database call,
 * and a too-large-result server error offers a re-run in cursor mode.
 */
package unnamed;

import com.google.common.collect.Lists;
import com.mongodb.AggregationOptions;
import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.Cursor;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoCommandException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.bson.BSONObject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Display;

class AggregateQueryThread extends Thread {
    final AggregateQueryPanel owner;
    /**
     * Only stages 0 to stageCount-1 of owner.stages go into the pipeline; for example, with five
     * stages and stageCount 3, only stages 0, 1 and 2 are sent.
     */
    final int stageCount;
    final CTabItem tab;
    /**
     * Receives a one-element list holding a "find" shell call when the pipeline is empty; when
     * null, an empty pipeline posts nothing, so the tab is not disposed here.
     */
    final Function onEmpty;
    /**
     * Receives a list holding either the one converted explain result or every document read from
     * an inline result.
     */
    final Function onExplain;
    /**
     * Receives the driver Cursor unread, so the documents are fetched later by whoever consumes it
     * on the UI side.
     */
    final Function onCursor;

    AggregateQueryThread(AggregateQueryPanel ref, int inner, CTabItem inner2, Function inner3, Function inner4, Function inner5) {
        owner = ref;
        stageCount = inner;
        tab = inner2;
        onEmpty = inner3;
        onExplain = inner4;
        onCursor = inner5;
    }

    public void run() {
        JsonDocumentParser parser = new JsonDocumentParser();
        // Capacity is sized to all stages even though only stageCount entries are added.
        List<DBObject> ops = new ArrayList<>(owner.stages.size());
        for (int i = 0; i < stageCount; i++) {
            DBObject nextOp;
            StageEntry stage = (StageEntry) owner.stages.get(i);
            try {
                nextOp = parser.parse2("{spec:\n" + stage.specification + "\n}");
            } catch (JsonParseException jpe) {
                Display d = owner.getDisplay();
                // Widgets may only be touched on the display thread, so the cleanup and dialog are
                // queued there while this worker thread returns at once.
                d.asyncExec(() -> {
                    tab.dispose();
                    // unlock all other tabs
                    owner.enableRunButtons();
                    owner.executing.set(false);

                    // The dialog returns the index of the pressed button, and 0 is "Go To Error".
                    int mdResp = MessageBox.openMessageDialogTwoButtons(owner.getShell(),
                            "Stage " + stage.stageNum + " specification contains errors",
                            "The specification of Stage " + stage.stageNum + " contains invalid JSON:\n" +
                                    jpe.getMessage() + " at line " + (jpe.getLine() - 1) + ", col " + jpe.getColumn(),
                            MessageDialog.ERROR, "Go To &Error", "&Cancel", true);
                    if (mdResp == 0) {
                        owner.focusStageError(stage.stageNum, jpe.getLine() - 1, jpe.getColumn());
                    }
                });
                // Returning here abandons the whole run: later stages are not parsed and no
                // database call is made.
                return;
            }
            // Each pipeline entry is a single-key document {operator: spec}; for example, operator
            // "$match" with spec {a:1} yields {$match:{a:1}}.
            ops.add(new BasicDBObject(stage.operator, nextOp.get("spec")));
        }

        MongoClient client;
        DB db;
        DBCollection col;
        try {
            // The pipeline is empty only when stageCount is 0, because every parsed stage adds one
            // entry.
            if (ops.isEmpty()) {
                // nothing to do!
                if (onEmpty != null) {
                    Display d = owner.getDisplay();
                    d.asyncExec(() -> {
                        tab.dispose();
                        onEmpty.apply(Lists.newArrayList(
                                new ShellMethodCall("find")));
                        owner.enableRunButtons();
                        owner.executing.set(false);
                    });
                }
            } else {
                AggregationOptions.Builder aOb = AggregationOptions.builder();
                // Cursor mode returns results in batches, while inline mode returns them inside
                // one reply document.
                aOb.outputMode(owner.cursorEnabled ? AggregationOptions.OutputMode.CURSOR :
                        AggregationOptions.OutputMode.INLINE);
                if (owner.cursorEnabled) {
                    int sz;
                    try {
                        // If the batch-size text fails to parse, or any other exception is thrown
                        // here, the batch size falls back to 50.
                        sz = TextUtils.parseNumber(owner.batchSize).intValue();
                    } catch (Exception ex) {
                        sz = 50;
                    }
                    aOb.batchSize(sz);
                }
                // allowDiskUse is set only when the panel says the server supports options;
                // otherwise the builder's default is left in place.
                if (owner.supportsOptions) {
                    aOb.allowDiskUse(owner.allowDiskUseEnabled);
                }

                client = (MongoClient) owner.connection.getClient();
                db = client.getDB(owner.databaseName);
                col = db.getCollection(owner.collectionName);

                // Explain takes precedence, so with both explain and cursor enabled the explain
                // path runs and no results are fetched.
                if (owner.explainEnabled) {
                    if (onExplain != null) {
                        // This blocking database call runs on the worker thread, and only the
                        // converted result is handed to the display thread.
                        CommandResult cr = col.explainAggregate(ops,
                                aOb.build());
                        Display d = owner.getDisplay();
                        d.asyncExec(() -> {
                            tab.dispose();
                            onExplain.apply(Lists.newArrayList(
                                    BsonValueConverter.parseDocument(cr, "")));
                            // unlock all other tabs
                            owner.enableRunButtons();
                            owner.executing.set(false);
                        });
                    }
                } else if (owner.cursorEnabled) {
                    if (onCursor != null) {
                        // The cursor is opened here but not read; onCursor receives it as it is.
                        Cursor c = col.aggregate(ops, aOb.build());
                        Display d = owner.getDisplay();
                        d.asyncExec(() -> {
                            tab.dispose();
                            onCursor.apply(c);
                            // unlock all other tabs
                            owner.enableRunButtons();
                            owner.executing.set(false);
                        });
                    }
                } else {
                    // Inline results are delivered through onExplain as a fully built list, so
                    // that callback must accept ordinary documents as well as explain output.
                    if (onExplain != null) {
                        Cursor c = col.aggregate(ops, aOb.build());
                        List<DocumentNode> docs = new ArrayList<>();
                        // The whole result is drained on the worker thread before anything is
                        // posted, so a large result holds this thread until it has been read.
                        while (c.hasNext()) {
                            docs.add(BsonValueConverter.parseDocument((BSONObject) c.next(), ""));
                        }
                        Display d = owner.getDisplay();
                        d.asyncExec(() -> {
                            tab.dispose();
                            onExplain.apply(docs);
                            // unlock all other tabs
                            owner.enableRunButtons();
                            owner.executing.set(false);
                        });
                    }
                }
            }
        } catch (Exception stageEx) {
            // Any exception from building the options, reaching the collection or running the
            // aggregate ends up here; stage JSON errors are handled earlier and never reach this
            // point.
            Display d = owner.getDisplay();
            d.asyncExec(() -> {
                tab.dispose();
                // unlock all other tabs
                owner.enableRunButtons();
                owner.executing.set(false);

                // display error
                boolean showError = true;
                if (stageEx instanceof MongoCommandException) {
                    MongoCommandException mce = (MongoCommandException) stageEx;
                    // Only this server error code, which the dialog describes as results too large
                    // for a single document, gets the re-run offer instead of the generic error
                    // dialog.
                    if (mce.getErrorCode() == 16389) {
                        showError = false;
                        int mdResp = MessageBox.
                                openMessageDialogTwoButtons(owner.getShell(),
                                        "Results exceed maximum document size",
                                        "The results of this aggregation query are too large to be returned in a single " +
                                                "document, and require the use of a cursor to be displayed.\n\n" +
                                                "Please press 'Re-Run Using Cursor' to automatically select the cursor " +
                                                "option and re-run this query, or 'Cancel' to abort execution of the query.\n\n" +
                                                "The following error was returned from the database:\n\n" +
                                                stageEx.getMessage(),
                                        MessageDialog.CONFIRM, "Re-Run Using Cursor",
                                        "Cancel", true);
                        if (mdResp == 0) {
                            // cursorEnabled is switched on before the new run starts, so the
                            // repeated run takes the cursor branch instead of failing the same
                            // way.
                            owner.cursorEnabled = true;
                            owner.updateOptionButtons();
                            owner.refreshPreview();
                            // Starts a fresh run with the same stage count and the same three
                            // callbacks.
                            owner.executeAsync(stageCount, onEmpty, onCursor, onExplain);
                        }
                    }
                }
                // showError stays true for every other exception, including MongoCommandException
                // with any other code.
                if (showError) {
                    MessageDialog.openError(owner.getShell(),
                            "Unable to execute aggregate",
                            "The following error occurred whilst attempting to execute the aggregate query:\n\n" +
                                    stageEx.getMessage());
                }
            });
        }
    }
}
