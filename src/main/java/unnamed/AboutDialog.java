/*
 * Builds a fixed-size, non-resizable about box whose dialog area is a tab folder with two tabs.
 * One tab shows a logo above product and version text; the other shows a read-only license text
 * loaded from a classpath resource. The logo is fetched in the constructor, so it exists before
 * createDialogArea builds the tabs. Each build method attaches its container to a TabItem that
 * createDialogArea must create first. The button bar holds a single OK button.
 */
package unnamed;

import com.google.common.base.Strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

public class AboutDialog extends Dialog {
    protected Shell hostShell;

    private TabFolder tabFolder;

    private TabItem aboutTab;
    private TabItem licenseTab;

    private final String productName;
    private final String version;
    private final Image logo;

    @Override
    protected boolean isResizable () {
        // Returning false keeps JFace from giving the shell resize trim, so it stays at the size
        // from getInitialSize.
        return false;
    }

    @Override
    protected void configureShell (final Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("About Acme " + productName);
    }

    @Override
    protected Control createDialogArea (final Composite parent) {
        tabFolder = new TabFolder(parent, SWT.NONE);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        aboutTab = new TabItem(tabFolder, SWT.NONE);
        aboutTab.setText("About");
        // Must run after aboutTab exists, because it calls setControl on that item; the same order
        // holds for the license tab below.
        buildAboutTab();

        licenseTab = new TabItem(tabFolder, SWT.NONE);
        licenseTab.setText("License Agreement");
        buildLicenseTab();

        return tabFolder;
    }

    protected Point getInitialSize () {
        // Fixed initial size of 600 by 450 pixels; since the dialog is not resizable, this is its
        // lasting size.
        return new Point(600, 450);
    }

    private void buildAboutTab () {
        final Composite container = new Composite(tabFolder, SWT.NONE);
        aboutTab.setControl(container);
        container.setLayout(new GridLayout(1, false));

        final Label logoLabel = new Label(container, SWT.NONE);
        logoLabel.setImage(logo);
        logoLabel.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false));

        final Label versionText = new Label(container, SWT.CENTER | SWT.WRAP);
        versionText.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, true));
        // nullToEmpty turns a null productName into an empty string, and each & is doubled because
        // an SWT Label treats a single & as a mnemonic marker, so "R&D" shows as "R&D" rather than
        // "RD".
        versionText.setText("Acme " + Strings.nullToEmpty(productName).replaceAll("&", "&&") + " " + version + '\n' + "© 2015 Acme Corp   www.acme.example");
    }

    private void buildLicenseTab () {
        final Composite container = new Composite(tabFolder, SWT.NONE);
        licenseTab.setControl(container);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        final GridLayout gridLayout = new GridLayout(2, false);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        container.setLayout(gridLayout);

        populateEulaText(container);
    }

    private void populateEulaText (final Composite container) {
        final Text text = new Text(container, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        text.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        text.setEditable(false);
        // The reader is closed by try-with-resources whether reading succeeds or throws.
        try (BufferedReader breader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("/t3/utils/gui/3T-EULA.txt")))) {
            String line;
            final StringBuilder builder = new StringBuilder();
            // readLine strips line terminators, so each line gets '\n' back; CRLF endings are
            // shown as plain newlines, and a last line without a terminator still gains one.
            while (null != (line = breader.readLine())) {
                builder.append(line);
                builder.append('\n');
            }
            text.setText(builder.toString());
        } catch (final IOException e) {
            // On an IOException the error is logged, the text stays empty and the dialog still
            // opens.
            Logger.error(e, "Unable to read Acme EULA file.");
        }
    }

    @Override
    protected void createButtonsForButtonBar (final Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, "OK", true);
    }

    public AboutDialog (final Shell parent, final String productName, final String version) {
        super(parent);
        this.productName = productName;
        this.version = version;

        this.logo = ImageCache.getImage("/t3/utils/gui/LOGO_256Pixels.png");
    }

}
