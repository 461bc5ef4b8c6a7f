/*
 * Validates dialog input as a document count. It returns null for an integer of 1 or more, and
 * otherwise an error message.
 */
package unnamed;

import org.eclipse.jface.dialogs.IInputValidator;

class PositiveIntegerValidator implements IInputValidator {
	PositiveIntegerValidator(MainWindow owner) {
		this.owner = owner;
	}

	public String isValid(String input) {
		try {
			int documentCount = Integer.parseInt(input);

			if (documentCount <= 0) {
				return "At least 1 document needs to be loaded";
			}

			return null;
		}
		catch (NumberFormatException exception) {
			return "Invalid input";
		}
	}

	final MainWindow owner;
}
