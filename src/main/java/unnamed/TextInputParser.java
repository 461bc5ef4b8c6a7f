/*
 * Both methods read an SWT Text field as an int. When the text is not a valid int, they write the
 * default back into the field and return it.
 */
package unnamed;

import org.eclipse.swt.widgets.Text;

/**
 * Provides parsing of user-entered text input, falling back to a default value.
 * 
 */
public class TextInputParser {

    public static int parseIntOrDefault(Text input, int defaultValue) {
        String text = input.getText();
        int number = defaultValue;
        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            input.setText(String.valueOf(defaultValue));
        }
        return number;
    }

    /**
     * Only the upper bound is enforced: with a maximum of 100, input 500 writes and returns 100,
     * while -5 is returned unchanged.
     */
    public static int parseIntClamped(Text input, int defaultValue, int maxValue) {
        String text = input.getText();
        int number = defaultValue;
        try {
            number = Integer.parseInt(text);
            if (number > maxValue) {
                input.setText(String.valueOf(maxValue));
                number = maxValue;
            }
        } catch (NumberFormatException e) {
            input.setText(String.valueOf(defaultValue));
        }
        return number;
    }

}
