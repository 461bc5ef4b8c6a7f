/*
 * Collects the _id values of the JSON documents that a text selection in a StyledText editor
 * overlaps. Any line whose first character is '{' is taken as a document start. Each start is
 * grown brace by brace until a parse yields an _id, and ids are ordered and deduplicated by their
 * string form.
 */
package unnamed;

import com.google.common.base.Stopwatch;
import com.mongodb.BasicDBObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.text.TextSelection;
import org.eclipse.swt.custom.StyledText;
import org.pmw.tinylog.Logger;

public class DocumentIdFinder {
    private final StyledText editor;
    private final JsonDocumentParser parser = new JsonDocumentParser();

    public DocumentIdFinder( StyledText editor) {
        this.editor = editor;
    }

    public Set findDocumentIds( TextSelection sel) {
        Stopwatch sw = Stopwatch.createStarted();
        Set<Integer> idxs = new TreeSet<Integer>();
        // Walks back from the selection's first line, inclusive, so a selection starting inside a
        // document still finds that document's start.
        for (int line = sel.getStartLine(); line >= 0; line--) {
            if (editor.getLine( line).startsWith( "{")) {
                idxs.add( editor.getOffsetAtLine( line));
                break;
            }
        }
        // The TreeSet keeps these start offsets ascending and unique.
        for (int line = sel.getStartLine() + 1; line <= sel.getEndLine(); line++) {
            if (editor.getLine( line).startsWith( "{")) {
                idxs.add( editor.getOffsetAtLine( line));
            }
        }

        if (idxs.isEmpty()) {
            return Collections.emptySet();
        }

        String text = editor.getText();
        Set<Object> docIds = new TreeSet<Object>( new NullSafeStringComparator());
        List<Integer> idxList = new ArrayList<Integer>( idxs);
        Logger.debug( "start idxs: " + idxList);
        for (int i = 0; i < idxList.size(); i++) {
            int si = idxList.get( i), ei = i + 1 >= idxList.size() ? text.length() : idxList.get( i + 1);
            Logger.debug( "si: " + si + ", ei: " + ei);
            // Each '}' before the next start is tried in turn as the end; a failed parse, or one
            // lacking _id, moves on to the next brace.
            for (int j = si + 1; j < ei; j++) {
                if (text.charAt( j) == '}') {
                    try {
                        Logger.debug( "Trying '" + text.substring( si, j + 1) + "'.");
                        BasicDBObject doc = parser.parse2( text.substring( si, j + 1));
                        Object id = doc.get( "_id");
                        if (id != null) {
                            // Drops a document whose closing brace lies before the selection's
                            // offset, yet still stops scanning it.
                            if (j >= sel.getOffset()) {
                                docIds.add( id);
                                Logger.debug( "id obj: " + id + " | " + doc);
                            }
                            break;
                        }
                    }
                    catch (JsonParseException e) {
                    }
                }
            }
        }
        Logger.debug( "Identified docs in range in " + sw.stop());
        return docIds;
    }
}
