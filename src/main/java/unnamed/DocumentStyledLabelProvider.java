package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Label provider for the first column: escaped names, optional type icons, and colors and fonts
 * that depend on the owning document's revision.
 */
public class DocumentStyledLabelProvider extends TreeTypeColumnLabelProvider {

    protected boolean showImages;
    protected Display display;
    protected Font emphasisFont;
    protected Font secondaryFont;
    protected Font stringFont;

    public DocumentStyledLabelProvider(boolean showImages, Display display, Font emphasisFont,
            Font secondaryFont, Font stringFont) {
        this.showImages = showImages;
        this.display = display;
        this.emphasisFont = emphasisFont;
        this.secondaryFont = secondaryFont;
        this.stringFont = stringFont;
    }

    /** Returns the string that should appear in the cell
     *
     * @param key
     *                the cell key
     * @return
     *         the String to display. */
    @Override
    public String getText(Object key) {
        if (key == null) {
            return "";
        }

        if (key instanceof BsonNode) {
            // Field names go through Escapers.javaEscaper; collection names and plain strings are
            // shown as they are.
            return Escapers.javaEscaper.escape(((BsonNode) key).getName());
        }
        else  if (key instanceof NamedGroup) {
            return ((NamedGroup) key).getName();
        }
        else if (key instanceof String) {
            return (String) key;
        }

        return "";
    }

    /** Returns the image that should appear in the cell.
     *
     * @param key
     *                the cell key.
     * @return
     *         the Image, or null. */
    @Override
    public Image getImage(Object key) {
        // Icons appear only for fields, and only when showImages was set from the preference when
        // the panel was created.
        if (key == null || !(key instanceof BsonNode)) {
            return null;
        }

        if (showImages) {
            return iconFor(((BsonNode) key).getType());
        } else {
            return null;
        }
    }

    /** Returns the background color that should appear in the cell.
     *
     * @param key
     *                the cell key.
     * @return
     *         the Color, or null. */
    @Override
    public Color getBackground(Object key) {
        if (key == null || !(key instanceof BsonNode)) {
            return super.getBackground(key);
        }

        BsonNode node = (BsonNode) key;

        // Highlights only expanded fields whose document is at revision 0. Each field reaching
        // this point must have a non-null document.
        if (node.isExpanded() && node.getDocument().revision == 0) {
            return display.getSystemColor(SWT.COLOR_YELLOW);
        } else {
            return super.getBackground(key);
        }
    }

    /** Returns the foreground color that should appear in the cell.
     *
     * @param key
     *                    the cell key.
     * @return
     *             the Color, or null. */
    @Override
    public Color getForeground(Object key) {
        if (key == null || !(key instanceof BsonNode)) {
            return super.getForeground(key);
        }

        // Fields of documents at a revision above 0 get a different system color. The same test
        // picks the emphasis font in getFont.
        if (((BsonNode) key).getDocument().revision > 0) {
            return display.getSystemColor(33);
        } else {
            return super.getForeground(key);
        }
    }

    /** Returns the font that should appear in the cell.
     *
     * @param key
     *                the cell key.
     * @return
     *         the Font, or null. */
    @Override
    public Font getFont(Object key) {
        if (key == null) {
            return super.getFont(null);
        }

        if (key instanceof BsonNode) {
            BsonNode node = (BsonNode) key;

            // Revision is checked before isEnabled, so a field that is both changed and enabled
            // gets the emphasis font. From the panel, secondaryFont is the bold font and
            // stringFont the italic one.
            if (node.getDocument().revision > 0) {
                return emphasisFont;
            } else if (node.isEnabled()) {
                return secondaryFont;
            }
        } else if (key instanceof String) {
            return stringFont;
        }

        return super.getFont(key);
    }

}
