/*
 * Shows a single transient popup near the top right of a main shell, with a bold message label and
 * a link on a green panel framed by a darker one-pixel border. showPopup disposes any popup still
 * held in the static popupShell, builds the new one, packs and positions it, then shows it. It
 * then schedules ShellFadeInRunnable and, for a positive timeout, ShellRefreshRunnable on the
 * Display timer. The colors and the bold font are handed to listeners on the popup's dispose
 * event. Widget and timerExec calls must run on the UI thread of Display.getDefault().
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class Popup {
    private static final int TOP_OFFSET    = 40;
    private static final int MARGIN        = 30;
    private static final int PADDING       = 15;
    private static final int WIDTH         = 200;
    /**
     * Static, so at most one popup exists across all callers, and each showPopup replaces the
     * previous one.
     */
    static               Shell popupShell = null;

    public static void showPopup (final String message, final String link, final Shell mainShell, final int timeoutMillis) {
        if (null == mainShell) return; // no shell to reference to -> ignore

        if (null != popupShell) {
            // dispose old popup if still there
            if (!popupShell.isDisposed()) {
                popupShell.dispose();
            }
            popupShell = null;
        }

        final Color  bgColor    = new Color(Display.getDefault(), 80, 229, 79);
        final Color  borderColor = new Color(Display.getDefault(), 50, 117, 30);
        popupShell = new Shell(mainShell, SWT.NO_TRIM | SWT.NO_FOCUS);
        // The border color shows only through the shell's 1-pixel layout margins, framing the
        // green panel; INHERIT_DEFAULT lets descendants without their own background inherit one.
        popupShell.setBackground(borderColor);
        popupShell.setBackgroundMode(SWT.INHERIT_DEFAULT);
        // Both colors go to a ColorDisposer registered on the popup's dispose event, tying them to
        // the popup's lifetime.
        popupShell.addDisposeListener(new ColorDisposer(borderColor, bgColor));

        final GridLayout popupLayout = new GridLayout(1, false);
        popupLayout.marginHeight = 1;
        popupLayout.marginWidth = 1;
        popupLayout.horizontalSpacing = 0;
        popupLayout.verticalSpacing = 0;
        popupShell.setLayout(popupLayout);

        final Composite contentPanel = new Composite(popupShell, SWT.NONE);
        contentPanel.setBackground(bgColor);
        final GridLayout panelLayout = new GridLayout(1, false);
        panelLayout.marginHeight = 4;
        panelLayout.marginWidth = 2;
        panelLayout.horizontalSpacing = 2;
        panelLayout.verticalSpacing = 2;
        contentPanel.setLayout(panelLayout);
        final GridData panelLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The 320-pixel width hint is the same width that positionPopup subtracts when placing the
        // popup.
        panelLayoutData.widthHint = 320;
        contentPanel.setLayoutData(panelLayoutData);

        final Label label = new Label(contentPanel, SWT.NONE);
        final GridData labelLayoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
        labelLayoutData.horizontalIndent = 5;
        label.setLayoutData(labelLayoutData);
        label.setText(message);

        Font labelFont;
        final FontData[] labelFontData = label.getFont().getFontData();
        if (0 < labelFontData.length) {
            final String name = labelFontData[0].getName();
            // The bold font keeps the label's font name and height; (10 * h) / 10 leaves h
            // unchanged, so 9 stays 9.
            final int pt = (10 * labelFontData[0].getHeight()) / 10;
            labelFont = new Font(Display.getDefault(), name, pt, SWT.BOLD);
            // Only a font created here is registered for disposal; the fallback below is the
            // label's own font.
            popupShell.addDisposeListener(new FontDisposer(labelFont));
        }
        else {
            labelFont = label.getFont();
        }

        label.setFont(labelFont);

        final Link linkLabel = new Link(contentPanel, SWT.WRAP);
        final GridData linkLayoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
        linkLayoutData.horizontalIndent = 5;
        linkLabel.setLayoutData(linkLayoutData);
        // Link.setText parses <a> tags, so the link string may carry anchor markup, and selecting
        // an anchor fires the selection listener.
        linkLabel.setText(link);
        linkLabel.addSelectionListener(new LinkSelectionAdapter());

        contentPanel.addMouseListener(new ShellMouseAdapterA());
        label.addMouseListener(new ShellMouseAdapterB());
        linkLabel.addMouseListener(new ShellMouseAdapterC());

        // The popup is packed before positioning so that its size comes from its content.
        popupShell.pack(true);
        positionPopup(mainShell, popupShell);
        // Every showPopup call adds one Move and one Resize listener to the main shell, each given
        // that shell.
        mainShell.addListener(SWT.Move, new ShellEventListenerA(mainShell));
        mainShell.addListener(SWT.Resize, new ShellEventListenerB(mainShell));
        popupShell.setVisible(true);
        scheduleSlideIn(popupShell);
        // With a timeout of zero or less no hide is scheduled, so the popup stays until the next
        // showPopup disposes it or its parent shell is disposed.
        if (timeoutMillis > 0) {
            scheduleHide(popupShell, timeoutMillis);
        }
    }

    /**
     * Returns silently when either shell is null or disposed; otherwise it sets the popup's
     * location from the main shell's location and size.
     */
    static void positionPopup (final Shell mainShell, final Shell popup) {
        // skip if either shell is missing or already disposed
        if ((null == mainShell) || mainShell.isDisposed() || (null == popup) || popup.isDisposed()) return;

        // place the popup (width hint 320) near the top right corner of the main shell
        final Point mainLoc = mainShell.getLocation();
        // Example: a main shell at x 100 and 1000 pixels wide gives 100 + 1000 - 320 - 20 = 760,
        // and a y of 100 gives 100 + 40 = 140.
        final int    x       = (mainLoc.x + mainShell.getSize().x) - 320 - 20;
        final int    y       = (mainLoc.y + TOP_OFFSET);
        popup.setLocation(new Point(x, y));
    }

    private static void scheduleSlideIn (final Shell aPopup) {
        final Runnable r = new ShellFadeInRunnable(aPopup);
        // ShellFadeInRunnable runs 40 ms after the popup becomes visible.
        Display.getDefault().timerExec(40, r);
    }

    private static void scheduleHide (final Shell aPopup, int aTimeoutMillis) {
        final Runnable r = new ShellRefreshRunnable(aPopup);
        Display.getDefault().timerExec(aTimeoutMillis, r);
    }

    /**
     * Schedules ShellFadeOutRunnable 40 ms later on the same UI timer.
     */
    static void scheduleFadeOut (Shell aPopup) {
        final Runnable r = new ShellFadeOutRunnable(aPopup);
        Display.getDefault().timerExec(40, r);
    }
}
