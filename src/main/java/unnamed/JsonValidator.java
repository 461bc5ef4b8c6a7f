/*
 * Declares a yes-or-no check on a JSON text.
 */
package unnamed;

public interface JsonValidator {

    boolean validateJson(String json);

}
