/*
 * Output part holding a raw list of documents. It passes the command it came from, the write flag
 * and the shell output to OutputPart.
 */
package unnamed;

import java.util.List;

public class DocumentCollectionResult extends OutputPart
{
    private final List documentField;

    public DocumentCollectionResult(List value,
                                    IntelliShellCommand originatingQuery,
                                    boolean write,
                                    ShellOutput shellOutput)
    {
        // The label is TextUtils.pluralize applied to "Document" and the list size. Because the
        // size is read here, value must not be null in this constructor.
        super(TextUtils.pluralize(
                "Document", value.size()), originatingQuery, write, shellOutput);
        documentField = value;
    }

    public DocumentCollectionResult(List value,
                                    String label,
                                    IntelliShellCommand originatingQuery,
                                    boolean write,
                                    ShellOutput shellOutput)
    {
        // Takes the label as given; QueryExecutor uses this form with "Aggregate" for driver
        // results.
        super(label, originatingQuery, write, shellOutput);
        documentField = value;
    }

    public List getDocuments()
    {
        return documentField;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("IntelliShellStaticDocumentCollection{");
        sb.append("documents=")
                .append(documentField);
        sb.append("} ")
                .append(super.toString());
        return sb.toString();
    }
}
