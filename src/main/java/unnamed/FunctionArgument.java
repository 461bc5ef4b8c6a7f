/*
 * Holds one parsed function argument: its text and whether it was quoted.
 */
package unnamed;

public class FunctionArgument {
    public String value;
    public boolean quoted;

    protected FunctionArgument() {
    }
}
