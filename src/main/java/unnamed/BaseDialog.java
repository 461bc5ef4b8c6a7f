package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * BaseDialog extends org.eclipse.jface.dialogs.Dialog and adds some default behaviors.
 * <ul>
 * <li> Correctly handle shells being resized by the user (i.e. do not shrink a resized shell when repacking)
 * <li> Default implementation of packShell & centerOnParent
 * <li> Plain Return key does not traverse out of the dialog area
 * </ul>
 */
public abstract class BaseDialog extends Dialog {

    private String title; // dialog title, applied in configureShell

    protected BaseDialog (final Shell parentShell) {
        super(parentShell);
    }

    /**
     * Creates the dialog, packs and centers the shell, tracks resizes and finally calls {@link #afterCreate()}.
     *
     * @see Dialog#create()
     */
    @Override
    public void create () {
        // super.create() builds the shell and its contents, so packing and centering must come
        // after it.
        super.create();

        // Packs before centering, because centering uses the shell's final size.
        packShell();
        centerOnParent();

        // Registered after the first pack, so the initial sizing does not count as a user resize.
        getShell().addListener(SWT.Resize, new ResizeFlagListener(this));

        afterCreate(); // must be done only after self & super has been created
    }

    /**
     * Lets the user resize the shell. Subclasses may return false.
     */
    protected boolean isResizable () {
        return true;
    }

    /**
     * Configures the given shell in preparation for opening this window in it.
     * <p>
     * Sets the shell's text to the title, if one was set, and uses the parent shell's images.
     *
     * @see Dialog#configureShell(Shell)
     */
    @Override
    protected void configureShell (Shell shell) {
        super.configureShell(shell);

        // A null title means setTitle2 was not called before the shell existed, so the shell keeps
        // its default text.
        if (null != this.title) {
            shell.setText(this.title);
        }

        // set images for new shell to match parent shell
        final Image[] imgs = this.getParentShell().getImages();
        if (null != imgs) { shell.setImages(imgs); }
    }

    /**
     * Creates and returns the contents of the upper part
     * of this dialog (above the button bar).
     * <p>
     * The Return key is kept from traversing unless the MOD1 key is held.
     * </p>
     *
     * @param parent the parent composite to contain the dialog area
     * @return the dialog area control
     */
    @Override
    protected Control createDialogArea (Composite parent) {
        final Composite composite = (Composite) super.createDialogArea(parent);
        // Stops plain Return from traversing out of the dialog area. See
        // ReturnKeyTraverseListener.
        composite.addTraverseListener(new ReturnKeyTraverseListener(this));
        return composite;
    }

    /**
     * Override: called at the end of create(), when the shell exists.
     */
    protected void afterCreate () {}

    /**
     * The composite must use a GridLayout. Adds an empty label in a new column that grabs spare
     * width, and turns off equal widths so only the spacer stretches.
     */
    protected void addSpacerColumn (Composite composite) {
        ((GridLayout) (composite.getLayout())).numColumns += 1;
        ((GridLayout) (composite.getLayout())).makeColumnsEqualWidth = false;
        final Label spacer = new Label(composite, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        spacer.setLayoutData(gd);
    }

    /**
     * Returns title of this window.
     *
     * @see #setTitle2
     */
    public String getTitle () {
        return this.title;
    }

    /**
     * Sets the title of this window.
     * If the shell of this window has not been created yet,
     * <code>title</code> will be set when the shell is created.
     */
    public void setTitle2 (String title) {
        this.title = title;
        // Before create() the shell is null. Only the field is stored, and configureShell applies
        // it later.
        if (null != this.getShell()) {
            this.getShell().setText(title);
        }
    }

    /**
     * Re-lays out the shell and sizes it to its computed size. A shell that has been resized
     * is only grown, never shrunk. The computed size becomes the minimum size.
     */
    protected void packShell () {
        final boolean wasResized = this.userResized;

        // Clears any earlier minimum so the shell can shrink to a smaller ideal size.
        this.getShell().setMinimumSize(0, 0);
        this.getShell().layout(true, true);

        // -1, -1 is SWT.DEFAULT for both hints, which asks for the preferred size with the layout
        // cache flushed.
        final Point idealSize = this.getShell().computeSize(-1, -1, true);
        final Point currentSize = this.getShell().getSize();

        if (!wasResized) {
            this.getShell().setSize(idealSize);
        }
        else {
            // A user-resized shell only grows. An ideal 400x300 with a current 500x250 gives
            // 500x300.
            final Point newSize = new Point(Math.max(idealSize.x, currentSize.x), Math.max(idealSize.y, currentSize.y));
            this.getShell().setSize(newSize);
        }

        // The ideal size becomes the floor below which the user cannot shrink the shell.
        this.getShell().setMinimumSize(idealSize);

        // Restores the flag, because the setSize calls above fire Resize events that would
        // otherwise mark the shell as user-resized.
        this.userResized = wasResized;
    }

    protected void centerOnParent () {
        if ((null == this.getParentShell()) || (null == this.getShell())) {
            return;
        }

        final Rectangle parentRect = this.getParentShell().getBounds();
        final Rectangle shellRect = this.getShell().getBounds();

        // Centers over the parent. A parent at x 100 with width 800 and a shell of width 400 gives
        // x 300. A shell larger than its parent gets a smaller or negative offset.
        final int initialX = (parentRect.width - shellRect.width) / 2 + parentRect.x;
        final int initialY = (parentRect.height - shellRect.height) / 2 + parentRect.y;

        this.getShell().setLocation(new Point(initialX, initialY));
    }

    /**
     * Sets every descendant depth first. Each composite is set after its own children, and the
     * parent last.
     */
    protected void setEnabledRecursively (final Composite parent, final boolean state) {
        final Control[] kids = parent.getChildren();
        for (int i = 0; i < kids.length; i++) {
            if (kids[i] instanceof Composite) {
                setEnabledRecursively((Composite) kids[i], state);
            }
            else {
                kids[i].setEnabled(state);
            }
        }
        parent.setEnabled(state);
    }

    /**
     * Flag which is set when the shell gets resized
     */
    boolean userResized;
}
