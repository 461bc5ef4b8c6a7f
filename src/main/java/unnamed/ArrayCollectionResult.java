/*
 * Output part labelled "Array" that holds one ArrayValue. It passes the command it came from, the
 * write flag and the shell output to OutputPart.
 */
package unnamed;

public class ArrayCollectionResult extends OutputPart
{
    private final ArrayValue arrayField;

    public ArrayCollectionResult(ArrayValue value,
                                 IntelliShellCommand originatingQuery,
                                 boolean write,
                                 ShellOutput shellOutput)
    {
        super("Array",
              originatingQuery,
              write,
              shellOutput);
        arrayField = value;
    }

    public ArrayValue getArrayField()
    {
        return arrayField;
    }

    @Override
    public String toString()
    {
        // Lists the array field first, then appends OutputPart's own string for the shared fields.
        final StringBuilder sb = new StringBuilder("IntelliShellStaticArrayCollection{");
        sb.append("arrayField=")
                .append(arrayField);
        sb.append("} ")
                .append(super.toString());
        return sb.toString();
    }
}
