/*
 * Splits the text of one ShellOutput into display parts by scanning it line by line. A line
 * starting with "{" or "[" opens a candidate document or array, and following lines are joined up
 * to each line ending in the matching bracket until the JSON parser accepts the block. Anything
 * not consumed that way counts as text. Consecutive documents are merged into one
 * DocumentCollectionResult and consecutive text lines into one ProcessTextOutputPart, while each
 * array gets its own ArrayCollectionResult; the parts keep the order of the output.
 */
package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.mongodb.BasicDBObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ShellOutputSplitter {
    public static List splitOutputParts(final ShellOutput shellOutput, final IntelliShellCommand command) {
        // Null text yields a single text part whose text is null, so callers always get at least
        // one part.
        if (shellOutput.getText() == null) {
            return Lists.newArrayList(new OutputPart[]{new ProcessTextOutputPart(shellOutput.getText(), command, shellOutput)});
        } else {
            JsonDocumentParser jsonParser = new JsonDocumentParser();
            Joiner joiner = Joiner.on('\n');
            List rv = new ArrayList<>();
            List documents = new ArrayList<>();
            List<ArrayValue> arrayValues = new ArrayList<>();
            List textLines = new ArrayList<>();
            boolean beforeDocument = false;
            boolean beforeArray = false;
            boolean beforeText = false;
            // Both \n and \r\n end a line; empty text still gives one empty line, which ends up as
            // a one-line text part.
            List splitter = Splitter.onPattern("\r?\n").splitToList(shellOutput.getText());

            String line;
            boolean document;
            boolean array;
            boolean text;
            for (int i = 0; i < splitter.size(); ++i) {
                line = (String) splitter.get(i);
                document = false;
                array = false;
                text = false;
                int closingPos;

                // Only a bracket in the very first column starts a document or array, so an
                // indented "{" line is treated as text.
                if (line.startsWith("{")) {
                    // Tries each later line that ends with "}" once trailing whitespace is
                    // removed. If the joined block fails to parse, the search moves on to the next
                    // such line, and if none parses, the opening line falls through to text. For
                    // lines "{", "  a: {b: 1}", "}", the block ending at line two cannot parse,
                    // and the one ending at line three is accepted.
                    for (closingPos = i; closingPos < splitter.size(); ++closingPos) {
                        if (TextUtils.trimTrailing((String) splitter.get(closingPos)).endsWith("}")) {
                            List docLines = splitter.subList(i, closingPos + 1);
                            String docText = joiner.join(docLines);
                            BasicDBObject rootDoc = null;

                            try {
                                rootDoc = jsonParser.parse2(docText);
                            } catch (JsonParseException ignored) {
                            }

                            if (rootDoc != null) {
                                documents.add(BsonValueConverter.parseDocument(rootDoc, ""));
                                document = true;
                                i = closingPos;
                                break;
                            }
                        }
                    }
                } else if (line.startsWith("[")) {
                    for (closingPos = i; closingPos < splitter.size(); ++closingPos) {
                        if (TextUtils.trimTrailing((String) splitter.get(closingPos)).endsWith("]")) {
                            List arrayLines = splitter.subList(i, closingPos + 1);
                            String arrColon = joiner.join(arrayLines);
                            // The array becomes the value of a result field because the parser
                            // reads only whole documents; it is then taken back out and its name
                            // cleared.
                            String docText = "{result:" + arrColon + '}';
                            BasicDBObject rootDoc = null;

                            try {
                                rootDoc = jsonParser.parse2(docText);
                            } catch (JsonParseException ignored) {
                            }

                            if (rootDoc != null) {
                                ArrayValue jsxAVal = (ArrayValue) BsonValueConverter.parseDocument(rootDoc, "").getChild("result");
                                jsxAVal.setName("");
                                arrayValues.add(jsxAVal);
                                array = true;
                                i = closingPos;
                                break;
                            }
                        }
                    }
                }

                if (!document && !array) {
                    text = true;
                    textLines.add(line);
                }

                // The run that the previous line belonged to is flushed as soon as a line of
                // another kind appears, while the current line stays pending; this keeps the parts
                // in output order.
                if (beforeDocument && !document && !documents.isEmpty()) {
                    rv.add(new DocumentCollectionResult(documents, command, true, shellOutput));
                    documents = new ArrayList<>();
                }

                if (beforeArray && !array && !arrayValues.isEmpty()) {
                    rv.addAll((Collection<?>) arrayValues.stream().map((jav) -> {
                        return new ArrayCollectionResult(jav, command, true, shellOutput);
                    }).collect(Collectors.toList()));
                    arrayValues = new ArrayList<>();
                }

                if (beforeText && !text && !textLines.isEmpty()) {
                    rv.add(new ProcessTextOutputPart(TextUtils.joinLines(textLines), command, shellOutput));
                    textLines = new ArrayList<>();
                }

                // For lines "{a:1}", "{b:2}", "ok", the two documents are flushed as one part
                // while "ok" is handled, and "ok" itself is flushed after the loop, giving two
                // parts if both documents parse.
                beforeDocument = document;
                beforeArray = array;
                beforeText = text;
            }

            // Only the last run can still be pending here, because every change of kind flushed
            // the run before it.
            if (!documents.isEmpty()) {
                rv.add(new DocumentCollectionResult(documents, command, true, shellOutput));
            }

            if (!arrayValues.isEmpty()) {
                rv.addAll((Collection<?>) arrayValues.stream().map((jav) -> {
                    return new ArrayCollectionResult(jav, command, true, shellOutput);
                }).collect(Collectors.toList()));
            }

            if (!textLines.isEmpty()) {
                rv.add(new ProcessTextOutputPart(TextUtils.joinLines(textLines), command, shellOutput));
            }

            return rv;
        }
    }
}
