/*
 * A composite that shows the newest of up to six queued notifications as a colored link row with a
 * close button. It collapses to zero height when nothing is queued. pushMessage and dismissCurrent
 * change a stack under the stack's own lock and then call refreshDisplay, which peeks the top
 * entry and either applies it or hides the bar. Visibility is switched only by replacing the bar's
 * GridData height hint and laying out the parent, so the parent must use a GridLayout.
 */
package unnamed;

import java.util.Stack;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Bar that shows the most recent notification. By default, the entire widget's space collapses to 0 height.
 */
public class NotificationBar extends Composite {
    /**
     * pending notifications, the most recent on top
     */
    private final Stack<Notification> messageStack;

    final Label topRule;
    final Label bottomRule;
    final Link  messageLink;
    final ToolBar closeToolBar;
    final ToolItem closeItem;

    /**
     * An empty stack is left alone, so an extra close click just re-hides the bar.
     */
    final void dismissCurrent () {
        synchronized(this.messageStack) {
            if (this.messageStack.size() > 0) {
                this.messageStack.pop();
            }
        }
        refreshDisplay();
    }

    /**
     * The top entry is read under the lock, but widgets are updated after it is released, so no
     * layout work runs while holding it.
     */
    private void refreshDisplay () {
        Notification messageToDisplay = null;

        synchronized(this.messageStack) {
            if (this.messageStack.size() > 0) {
                messageToDisplay = this.messageStack.peek();
            }
        }

        if (null != messageToDisplay) {
            this.applyMessage(messageToDisplay);
        }
        else {
            hide();
        }
    }

    public void pushMessage (Notification note) {
        synchronized(this.messageStack) {
            // drop an equal notification so it moves to the top
            this.messageStack.removeIf(new SameMessagePredicate(this, note));

            // Stack.add appends at the end, which is the top that peek returns. For example,
            // pushing A, B and then A again leaves [B, A] with A shown.
            this.messageStack.add(note);

            // keep at most six notifications
            if (this.messageStack.size() > 6) {
                // firstElement is the oldest entry, so a seventh distinct push discards the first
                // one that was pushed.
                this.messageStack.remove(this.messageStack.firstElement());
            }
        }
        refreshDisplay();
    }

    private void applyMessage (Notification note) {
        switch (note.level) {
            case BLUE:
                setBackground(ColorCache.getColor(new RGB(193, 228, 255)));
                break;
            case RED:
                setBackground(ColorCache.getColor(new RGB(255, 191, 191)));
                break;
        }
        this.messageLink.setText(note.message);

        // Children are given the bar's color explicitly so the whole strip, including the two
        // 2-pixel rules, shows the level color.
        this.bottomRule.setBackground(this.getBackground());
        this.messageLink.setBackground(this.getBackground());
        this.topRule.setBackground(this.getBackground());
        this.closeToolBar.setBackground(this.getBackground());

        // Height hint -1 lets the bar take its computed height. Width hint 0 keeps a long message
        // from widening the parent, so the WRAP link wraps instead.
        this.setLayoutData(GridDataFactory.fillDefaults().hint(0, -1).create());
        this.layout();
        // The parent must be laid out too for the bar's new height to take effect.
        this.getParent().layout();
    }

    private void hide () {
        this.messageLink.setText("");
        // A zero height hint collapses the bar, and laying out the parent reclaims the space.
        this.setLayoutData(GridDataFactory.fillDefaults().hint(0, 0).create());
        this.getParent().layout();
    }

    public NotificationBar (Composite parent, int style) {
        super(parent, style);

        this.messageStack = new Stack<>();

        // Two columns: the left holds the top rule, the link and the bottom rule, and the right
        // holds the close toolbar.
        this.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).extendedMargins(4, 0, 0, 0).spacing(8, 0).create());

        topRule = new Label(this, SWT.NONE);
        topRule.setLayoutData(GridDataFactory.fillDefaults().hint(0, 2).create());

        closeToolBar = new ToolBar(this, SWT.FLAT);
        // The toolbar spans all three rows and sits at the top right.
        closeToolBar.setLayoutData(GridDataFactory.fillDefaults()
                                                  .span(1, 3)
                                                  .grab(false, false)
                                                  .align(SWT.END, SWT.TOP)
                                                  .create());

        closeItem = new ToolItem(closeToolBar, SWT.PUSH);
        closeItem.setImage(ImageCache.getImage("/t3/utils/fi/16x16/cross-circle-frame.png"));
        closeItem.addSelectionListener(new CloseNotificationListener(this));

        messageLink = new Link(this, SWT.WRAP);
        messageLink.setLayoutData(GridDataFactory.fillDefaults()
                                                 .grab(true, true)
                                                 .align(SWT.BEGINNING, SWT.CENTER)
                                                 .create());
        messageLink.addSelectionListener(new OpenLinkNotificationListener(this));

        bottomRule = new Label(this, SWT.NONE);
        bottomRule.setLayoutData(GridDataFactory.fillDefaults().hint(0, 2).create());

        // The bar starts collapsed until the first pushMessage.
        this.setLayoutData(GridDataFactory.fillDefaults().hint(0, 0).create());
    }
}
