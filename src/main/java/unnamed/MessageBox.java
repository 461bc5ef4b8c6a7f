package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Message dialog code for when buttons can't simply be labeled OK, Cancel, Yes, No, etc.
 */
public class MessageBox {
    /**
     * Non-instantiator class.
     */
    private MessageBox() { }

    /**
     * Opens the message dialog. On Mac the buttons are shown in reverse order.
     *
     * @param shell         The parent shell
     * @param title         The title of the dialog
     * @param msg           The message in the dialog
     * @param dialogImage   The kind of image to display in the dialog
     * @param label1        The label on the 1st button
     * @param label2        The label on the 2nd button
     * @param label3        The label on the 3rd button
     * @param label4        The label on the 4th button
     * @param label5        The label on the 5th button
     * @param isLastDefault On Mac, true makes the last shown button (the 1st label) the default, false leaves no default
     * @return The index of the clicked button, 0 for the 1st button, or -1 if the dialog was dismissed
     */
    public static int openMessageDialog(Shell shell, String title, String msg, int dialogImage,
                                        String label1, String label2, String label3, String label4, String label5,
                                        boolean isLastDefault) {
        // Null labels end the list, so 1 to 5 buttons are shown in label order.
        String[] labels = buildButtonLabels(label1, label2, label3, label4, label5);

        int numButtons = labels.length;
        // On Mac the labels are reversed for display and the clicked index is mapped back, so
        // callers always get indexes in label order.
        boolean reverse = OperatingSystem.isMac();
        if (reverse) {
            String[] reversed = new String[numButtons];
            for (int idx = 0; idx < numButtons; ++idx) {
                // With labels A, B, C the dialog shows C, B, A.
                reversed[idx] = labels[numButtons - 1 - idx];
            }
            labels = reversed;
        }

        // Off Mac the first button is the default. On Mac numButtons - 1 is the last shown button,
        // which is label1 after reversal, and -1 leaves no default.
        int defaultButton = 0;
        if (reverse) {
            if (isLastDefault) defaultButton = numButtons - 1;
            else defaultButton = -1;
        }
        final MessageDialog md = new MessageDialog(shell, title, null, msg, dialogImage, labels, defaultButton);

        int returnCode = md.open();
        // Dismissal returns -1 before the index mapping, which would otherwise turn it into
        // numButtons.
        if (-1 == returnCode) return returnCode;

        // Maps the shown index back: with 3 buttons, a click on shown index 0 (label3) returns 2.
        if (reverse) returnCode = (numButtons - 1 - returnCode);

        return returnCode;
    }

    // The labels end before the first null label after label1
    private static String[] buildButtonLabels(String label1, String label2, String label3,
                                              String label4, String label5) {
        // Checks run from label5 down, so the lowest null wins. With label3 null and label4 set, 2
        // buttons are made and label4 is dropped. label1 is always kept.
        int numButtons = 5;
        if (null == label5) numButtons = 4;
        if (null == label4) numButtons = 3;
        if (null == label3) numButtons = 2;
        if (null == label2) numButtons = 1;

        String[] labels = new String[numButtons];
        labels[0] = label1;
        if (numButtons > 1) labels[1] = label2;
        if (numButtons > 2) labels[2] = label3;
        if (numButtons > 3) labels[3] = label4;
        if (numButtons > 4) labels[4] = label5;
        return labels;
    }

    /**
     * Opens the message dialog.
     *
     * @param shell         The parent shell
     * @param title         The title of the dialog
     * @param msg           The message in the dialog
     * @param dialogImage   The kind of image to display in the dialog
     * @param label1        The label on the 1st button
     * @param label2        The label on the 2nd button
     * @param label3        The label on the 3rd button
     * @param label4        The label on the 4th button
     * @param isLastDefault On Mac, true makes the last shown button (the 1st label) the default, false leaves no default
     * @return The index of the clicked button, 0 for the 1st button, or -1 if the dialog was dismissed
     */
    public static int openMessageDialogFourButtons(Shell shell, String title, String msg, int dialogImage,
                                                   String label1, String label2, String label3, String label4,
                                                   boolean isLastDefault) {
        // The null fifth label limits the dialog to at most four buttons.
        return openMessageDialog(shell, title, msg, dialogImage,
                label1, label2, label3, label4, null,
                isLastDefault);
    }

    /**
     * Opens the message dialog.
     *
     * @param shell         The parent shell
     * @param title         The title of the dialog
     * @param msg           The message in the dialog
     * @param dialogImage   The kind of image to display in the dialog
     * @param label1        The label on the 1st button
     * @param label2        The label on the 2nd button
     * @param label3        The label on the 3rd button
     * @param isLastDefault On Mac, true makes the last shown button (the 1st label) the default, false leaves no default
     * @return The index of the clicked button, 0 for the 1st button, or -1 if the dialog was dismissed
     */
    public static int openMessageDialogThreeButtons(Shell shell, String title, String msg, int dialogImage,
                                                    String label1, String label2, String label3,
                                                    boolean isLastDefault) {
        // The null labels limit the dialog to at most three buttons.
        return openMessageDialog(shell, title, msg, dialogImage, label1, label2, label3, null, null, isLastDefault);
    }

    /**
     * Opens the message dialog.
     *
     * @param shell   The parent shell
     * @param title   The title of the dialog
     * @param msg     The message in the dialog
     * @param dialogImage The kind of image to display in the dialog
     * @param label1  The label on the 1st button
     * @param label2  The label on the 2nd button
     * @param isLastDefault On Mac, true makes the last shown button (the 1st label) the default, false leaves no default
     * @return The index of the clicked button, 0 for the 1st button, or -1 if the dialog was dismissed
     */
    public static int openMessageDialogTwoButtons(Shell shell, String title, String msg, int dialogImage,
                                                  String label1, String label2, boolean isLastDefault) {
        // The null labels limit the dialog to at most two buttons.
        return openMessageDialog(shell, title, msg, dialogImage, label1, label2, null, null, null, isLastDefault);
    }

    /**
     * Opens the message dialog, or returns the remembered reply for the key without showing it.
     *
     * @param shell           The parent shell
     * @param title           The title of the dialog
     * @param msg             The message in the dialog
     * @param dialogImage     The kind of image to display in the dialog
     * @param rememberedKey   Key under which the user's reply is remembered for future use
     * @param label1          The label on the 1st button
     * @param label2          The label on the 2nd button
     * @param label3          The label on the 3rd button
     * @param label4          The label on the 4th button
     * @param label5          The label on the 5th button
     * @param isLastDefault   On Mac, true makes the last shown button (the 1st label) the default, false leaves no default
     * @param dontRememberVal A reply that is never remembered
     * @return The index of the clicked button, 0 for the 1st button, or -1 if the dialog was dismissed
     */
    public static int openRememberedMessageDialog(Shell shell, String title, String msg, int dialogImage,
                                                  String rememberedKey, String label1, String label2, String label3,
                                                  String label4, String label5,
                                                  boolean isLastDefault, int dontRememberVal) {
        // Uses the same label order, Mac reversal and default button rule as openMessageDialog.
        String[] labels = buildButtonLabels(label1, label2, label3, label4, label5);
        int numButtons = labels.length;
        boolean reverse = OperatingSystem.isMac();
        if (reverse) {
            String[] reversed = new String[numButtons];
            for (int idx = 0; idx < numButtons; ++idx) {
                reversed[idx] = labels[numButtons - 1 - idx];
            }
            labels = reversed;
        }

        int defaultButton = 0;
        if (reverse) {
            if (isLastDefault) defaultButton = numButtons - 1;
            else defaultButton = -1;
        }

        // Any stored reply of 0 or more is returned without showing the dialog, so a negative
        // value means nothing is remembered. Replies are stored as label-order indexes and mean
        // the same on every platform.
        int reply = AppPreferences.instance.getPropertyFileStore().get(rememberedKey);
        if (reply >= 0) {
            return reply;
        }

        final MessageDialogWithCheckbox md = new MessageDialogWithCheckbox(shell, title, null, msg, dialogImage,
                labels, defaultButton);
        int returnCode = md.open();
        if (-1 == returnCode) return returnCode;

        if (reverse) returnCode = (numButtons - 1 - returnCode);

        // Stored only when the checkbox is ticked and never for dontRememberVal, so that reply
        // keeps the dialog coming back. The value is saved after un-reversing.
        if (md.getDontShowAgain() && (returnCode != dontRememberVal)) {
            AppPreferences.instance.getPropertyFileStore().put(rememberedKey, returnCode);
        }

        return returnCode;
    }

    /**
     * Opens the message dialog with a single button.
     *
     * @param shell         The parent shell
     * @param title         The title of the dialog
     * @param msg           The message in the dialog
     * @param dialogImage   The kind of image to display in the dialog
     * @param rememberedKey Key under which the user's reply is remembered for future use
     * @param label1        The label on the 1st button
     * @param isLastDefault On Mac, true makes the button the default, false leaves no default
     * @return The index of the clicked button, 0 for the 1st button, or -1 if the dialog was dismissed
     */
    public static int openRememberedMessageDialogTwoButtons(Shell shell, String title, String msg, int dialogImage,
                                                            String rememberedKey, String label1, boolean isLastDefault) {
        // With -1 as dontRememberVal any click can be remembered, since a dismissal returns before
        // the store is written.
        return openRememberedMessageDialog(shell, title, msg, dialogImage, rememberedKey, label1, null,
                null, null, null, isLastDefault, -1);
    }

    /**
     * Opens the message dialog with two buttons.
     *
     * @param shell           The parent shell
     * @param title           The title of the dialog
     * @param msg             The message in the dialog
     * @param dialogImage     The kind of image to display in the dialog
     * @param rememberedKey   Key under which the user's reply is remembered for future use
     * @param label1          The label on the 1st button
     * @param label2          The label on the 2nd button
     * @param isLastDefault   On Mac, true makes the last shown button (the 1st label) the default, false leaves no default
     * @param dontRememberVal A reply that is never remembered
     * @return The index of the clicked button, 0 for the 1st button, or -1 if the dialog was dismissed
     */
    public static int openRememberedMessageDialogThreeButtons(Shell shell, String title, String msg, int dialogImage,
                                                              String rememberedKey, String label1, String label2,
                                                              boolean isLastDefault, int dontRememberVal) {
        // label3 to label5 are null, so at most two buttons are shown.
        return openRememberedMessageDialog(shell, title, msg, dialogImage, rememberedKey, label1, label2,
                null, null, null, isLastDefault, dontRememberVal);
    }

    /**
     * Opens the message dialog with three buttons.
     *
     * @param shell           The parent shell
     * @param title           The title of the dialog
     * @param msg             The message in the dialog
     * @param dialogImage     The kind of image to display in the dialog
     * @param rememberedKey   Key under which the user's reply is remembered for future use
     * @param label1          The label on the 1st button
     * @param label2          The label on the 2nd button
     * @param label3          The label on the 3rd button
     * @param isLastDefault   On Mac, true makes the last shown button (the 1st label) the default, false leaves no default
     * @param dontRememberVal A reply that is never remembered
     * @return The index of the clicked button, 0 for the 1st button, or -1 if the dialog was dismissed
     */
    public static int openRememberedMessageDialogFourButtons(Shell shell, String title, String msg, int dialogImage,
                                                             String rememberedKey, String label1, String label2,
                                                             String label3,
                                                             boolean isLastDefault, int dontRememberVal) {
        // label4 and label5 are null, so at most three buttons are shown.
        return openRememberedMessageDialog(shell, title, msg, dialogImage, rememberedKey, label1, label2, label3,
                null, null, isLastDefault, dontRememberVal);
    }
}
