/*
 * Shows a license text in a resizable, read-only dialog whose OK and Cancel buttons are relabeled
 * Accept and Decline. create must call the superclass first, because the title area and buttons
 * exist only after that call. The text is read line by line from a classpath resource while the
 * dialog area is built. Accepting records the running build's version in the application
 * preferences and saves them before the dialog closes.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

public class EulaDialog extends TitleAreaDialog {
	private final Class targetClass;

	public EulaDialog(Class targetClass, Shell parentShell) {
		super(parentShell);
		this.targetClass = targetClass;
	}

	@Override
	public void create() {
		super.create();
		this.setTitle("Acme Corp");
		this.setMessage("End user license agreement", IMessageProvider.INFORMATION);
		this.getButton(IDialogConstants.OK_ID).setText("Accept");
		this.getButton(IDialogConstants.CANCEL_ID).setText("Decline");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		final GridLayout layout = new GridLayout(2, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		loadEulaText(container);

		return area;
	}

	private void loadEulaText(Composite container) {
		Text txtEulaText = new Text(container, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		txtEulaText.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		txtEulaText.setEditable(false);
		// Each line is joined back with a newline, so the text always ends with one. On an I/O
		// error the text box stays empty and the dialog still opens.
		try (final BufferedReader reader = new BufferedReader(new InputStreamReader(
				this.getClass().getResourceAsStream("/t3/utils/gui/3T-EULA.txt")))) {
			String line = null;
			StringBuilder buffer = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				buffer.append(line).append('\n');
			}
			txtEulaText.setText(buffer.toString());
		} catch (IOException e) {
			Logger.error(e, "Unable to read Acme Corp EULA file.");
		}
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		try {
			// Reads the version from targetClass's jar manifest. If that fails, a fixed version
			// string is recorded only when the fallback system property is present; otherwise the
			// error is logged and no acceptance is stored.
			BuildInfo info = JarUtils.readManifest(targetClass);
			AppPreferences.instance.acceptEula(info.getLongVersionNumber());
			AppPreferences.instance.saveProperties();
		} catch (IOException e) {
			// Fall back to a dummy version when the system property is set
			if (System.getProperties().containsKey("3t.useDummyMetadata")) {
				AppPreferences.instance.acceptEula("1.0.0.0");
				AppPreferences.instance.saveProperties();
			} else {
				Logger.error(e, "Unable to read manifest metadata for '"
						+ targetClass.getCanonicalName() + "'.");
			}
		}
		// Closes the dialog whichever branch above ran.
		super.okPressed();
	}

	@Override
	protected Point getInitialSize() {
		return new Point(600, 600);
	}
}
