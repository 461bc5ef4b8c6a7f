package unnamed;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Rejects any edit that would leave the field holding something other than an empty string or an
 * int of zero or more.
 */
public class NonNegativeIntegerVerifier implements VerifyListener {
	@Override
	public void verifyText(VerifyEvent e) {
		String text = ((Text) e.getSource()).getText();
		// Rebuild the text as it would read after this edit, with the range start..end replaced by
		// the typed text.
		text = text.substring(0, e.start) + e.text + text.substring(e.end);
		int number = -1;
		if (text.isEmpty()) {
			// allow empty string
		} else {
			try {
				// A lone "-" and values above 2147483647 fail to parse and are rejected; "+5" and
				// "-0" parse and pass.
				number = Integer.parseInt(text);
			} catch (NumberFormatException nfe) {
				e.doit = false;
				return;
			}
			if (number < 0) {
				e.doit = false;
			}
		}

	}
}
