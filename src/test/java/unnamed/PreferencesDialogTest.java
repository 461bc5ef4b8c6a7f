/*
 * Drives the Preferences dialog through answers queued in TestApp before the menu item fires,
 * since the dialog blocks until it is answered. Each test reads the AppPreferences singleton
 * first. It then checks what loadProperties reads back from the saved file, so the result reflects
 * the file and not memory. The first test restores and saves the original values in a finally
 * block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Edit ▸ Preferences…: values set in the dialog are saved under the home directory and
 * read back; a number of documents below 1 is refused and nothing is stored.
 */
@Timeout(120)
class PreferencesDialogTest {

    @Test
    void preferencesSetInTheDialogAreSavedAndReadBack() {
        try (TestApp app = new TestApp()) {
            // The original values are kept so that the finally block can restore them whatever the
            // outcome.
            int docs = AppPreferences.instance.getInitNumDocsInDocsView();
            String tz = AppPreferences.instance.getDateDisplayTZ();
            EncodingChoice format = AppPreferences.instance.getDateDisplayFormat();
            try {
                app.step("Preferences", s -> {
                    // The dialog object is read from the shell's data, which gives direct access
                    // to its fields.
                    PreferencesDialog dialog = (PreferencesDialog) s.getData();
                    dialog.initialDocsText.setText("37");
                    dialog.timeZoneCombo.select(dialog.timeZoneCombo.indexOf("+05:30"));
                    // Index 1 of the format combo is the choice that is checked as CURRENT_LOCALE
                    // after reloading.
                    dialog.dateFormatCombo.select(1);
                    // click returns false while OK is disabled, and the step is then queued again
                    // for the next timer tick.
                    return TestApp.click("OK").test(s);
                });
                app.run(10_000, () -> app.menu("Pr&eferences...").notifyListeners(SWT.Selection, new Event()));
                // The step queue is empty only if the dialog was found and answered.
                assertTrue(app.answered(), "Preferences not answered");

                // spoil the values in memory, then read the saved file back
                AppPreferences.instance.setInitNumDocsInDocsView(1);
                // Different values are set in memory, so the equality checks below can pass only
                // if loadProperties reads the saved file.
                AppPreferences.instance.setDateDisplayTZ("UTC");
                AppPreferences.instance.setDateDisplayFormat(EncodingChoice.ISO);
                assertTrue(AppPreferences.instance.loadProperties());
                assertEquals(37, AppPreferences.instance.getInitNumDocsInDocsView());
                assertEquals("+05:30", AppPreferences.instance.getDateDisplayTZ());
                assertEquals(EncodingChoice.CURRENT_LOCALE, AppPreferences.instance.getDateDisplayFormat());
            } finally {
                AppPreferences.instance.setInitNumDocsInDocsView(docs);
                AppPreferences.instance.setDateDisplayTZ(tz);
                AppPreferences.instance.setDateDisplayFormat(format);
                // Saving here writes the restored values back, so the file under the home
                // directory ends as it began.
                AppPreferences.instance.saveProperties();
            }
        }
    }

    @Test
    void noDocumentsToLoadIsRefusedAndNothingIsStored() {
        try (TestApp app = new TestApp()) {
            int docs = AppPreferences.instance.getInitNumDocsInDocsView();
            List<String> errors = new ArrayList<>();
            app.step("Preferences", s -> {
                ((PreferencesDialog) s.getData()).initialDocsText.setText("0");
                return TestApp.click("OK").test(s);
            });
            // Steps are answered strictly in queue order, each waiting for a shell with its title.
            // All labels are collected because the one holding the message is not known.
            app.step("Invalid Collection View Preferences", s -> {
                for (Label label : labels(s)) {
                    errors.add(label.getText());
                }
                return TestApp.click("OK").test(s);
            });
            app.step("Preferences", TestApp.click("Cancel")); // the refused dialog stays open
            app.run(10_000, () -> app.menu("Pr&eferences...").notifyListeners(SWT.Selection, new Event()));
            assertTrue(app.answered(), "dialogs not answered");
            // The whole list is searched as text, so the message may sit in any label.
            assertTrue(errors.toString().contains("must be 1 or more. Currently, it's '0'."), errors.toString());
            assertTrue(AppPreferences.instance.loadProperties());
            // Comparing with the value read before the test shows that the refused value was not
            // saved.
            assertEquals(docs, AppPreferences.instance.getInitNumDocsInDocsView());
        }
    }

    /**
     * Collects every Label depth first, descending into nested composites.
     */
    private static List<Label> labels(org.eclipse.swt.widgets.Composite parent) {
        List<Label> found = new ArrayList<>();
        for (org.eclipse.swt.widgets.Control c : parent.getChildren()) {
            if (c instanceof Label) {
                found.add((Label) c);
            } else if (c instanceof org.eclipse.swt.widgets.Composite) {
                found.addAll(labels((org.eclipse.swt.widgets.Composite) c));
            }
        }
        return found;
    }
}
