/*
 * Checks that the licence manager refuses to start and refuses an import when the certificates
 * cannot be verified. Dialogs are modal and open on the display thread, so the answerDialogs
 * runnable re-arms itself every 100 ms and handles whichever known shell is visible. The runnable
 * records what it saw in shown and sets imported the first time it presses Import. The first test
 * expects the checks to throw with no dialog shown. The second lets showLicenseManager block while
 * the timer imports the licence text and collects the error. The timer is cancelled after each
 * test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The licence stays in force: the signing and licensing certificates are absent, so the start's
 * check and a licence import are refused. Dialogs that open are answered from a display timer.
 */
class LicenseCheckTest {

    /**
     * Licence text pasted into the import dialog; the test expects its import to fail with Code 9.
     */
    private static final String UNVERIFIED_LICENSE = "---\nSoftware License Details\n\n#dGVzdA==\\dGVzdA==\\dGVzdA==#\n---\n";

    /**
     * Timers and dialogs use this one display, so the answering runnable runs on the thread the
     * dialogs block.
     */
    private final Display display = Display.getDefault();
    /**
     * The label text of every Error dialog, plus "title: labels" for any other visible shell the
     * runnable had to close.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Makes Import be pressed only once; on the next pass the manager is closed instead, which
     * lets showLicenseManager return.
     */
    private boolean imported = false;

    /** Answers whatever dialog is on top, then looks again 100 ms later. */
    private final Runnable answerDialogs = new Runnable() {
        @Override
        public void run() {
            // The next pass is scheduled first, so polling continues whichever branch runs below.
            display.timerExec(100, this);
            Shell error = shell("Error"), importer = shell("License Management - Import new license"),
                    manager = shell("License Management");
            // An Error shell is handled first, since it sits above the importer or manager that
            // opened it.
            if (null != error) {
                shown.add(labels(error));
                error.close();
            } else if (null != importer) {
                // The first Text in the importer receives the licence, then its OK button is
                // fired.
                find(importer, Text.class, null).setText(UNVERIFIED_LICENSE);
                find(importer, Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
            } else if (null != manager && !imported) {
                imported = true;
                find(manager, Button.class, "&Import new license").notifyListeners(SWT.Selection, new Event());
            } else if (null != manager) {
                manager.close();
            } else {
                for (Shell s : display.getShells()) {
                    if (s.isVisible()) {
                        shown.add(s.getText() + ": " + labels(s));
                        s.close();
                    }
                }
            }
        }
    };

    @AfterEach
    void stopAnswering() {
        // A negative delay cancels the pending run, so the runnable does not keep answering after
        // the test.
        display.timerExec(-1, answerDialogs);
    }

    @Test
    void startIsRefusedWithoutSigningCertificate() {
        // The timer starts before the checks, because any dialog they open blocks this thread.
        display.timerExec(100, answerDialogs);
        LicenseManager licenseManager = LicenseManager.getInstance();
        // as AppRunner.main runs it (AppRunner itself still waits for the main window)
        SecurityException refusal = assertThrows(SecurityException.class, () -> {
            // The same order as at program start: start, check, then enforce.
            licenseManager.startWithOwner(LicenseCheckTest.class, true);
            licenseManager.checkLicense(display);
            licenseManager.enforceLicense(display, true);
        });
        assertEquals("Integrity verification has failed", refusal.getMessage());
        // After the refusal the status stays inactive with mode NONE.
        assertFalse(licenseManager.getStatus().isActive());
        assertEquals(LicenseType3.NONE, licenseManager.getStatus().getMode());
        assertTrue(shown.isEmpty(), shown.toString());
    }

    @Test
    void importOfUnverifiedLicenseIsRefused() {
        LicenseManager licenseManager = LicenseManager.getInstance();
        licenseManager.startWithOwner(LicenseCheckTest.class, true);
        display.timerExec(100, answerDialogs);
        // Help > License Manager... > Import new license
        licenseManager.showLicenseManager(null);

        // Shows the Import button was pressed and the importer therefore reached.
        assertTrue(imported);
        // Exactly one dialog appeared, the Error with this text.
        assertEquals(List.of("License import has failed (Code 9)."), shown);
        // Nothing was stored under "license" in this package's user preferences node.
        assertNull(Preferences.userNodeForPackage(LicenseCheckTest.class).get("license", null));
        assertFalse(licenseManager.getStatus().isActive());
        assertEquals(LicenseType3.NONE, licenseManager.getStatus().getMode());
    }

    /**
     * The first visible shell whose title matches exactly, so "License Management" does not match
     * the importer's longer title; null when none is shown.
     */
    private Shell shell(String title) {
        for (Shell s : display.getShells()) {
            if (s.isVisible() && title.equals(s.getText())) {
                return s;
            }
        }
        return null;
    }

    private static String labels(Composite parent) {
        StringBuilder sb = new StringBuilder();
        for (Control c : parent.getChildren()) {
            if (c instanceof Label && !((Label) c).getText().isEmpty()) {
                sb.append(((Label) c).getText());
            } else if (c instanceof Composite) {
                sb.append(labels((Composite) c));
            }
        }
        return sb.toString();
    }

    /**
     * Depth-first first match: with text null, any control of the type; otherwise only a Button
     * with exactly that text; null when nothing matches.
     */
    private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
        for (Control c : parent.getChildren()) {
            if (type.isInstance(c) && (null == text || (c instanceof Button && text.equals(((Button) c).getText())))) {
                return type.cast(c);
            }
            if (c instanceof Composite) {
                T found = find((Composite) c, type, text);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }
}
