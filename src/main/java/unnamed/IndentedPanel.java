/*
 * Abstract base for a row panel: an outer composite whose left margin grows with the nesting
 * depth, holding a bordered inner body laid out in two columns. Subclasses supply a title, and the
 * host callbacks are kept for them to use.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class IndentedPanel extends Composite {

    protected final FilterEditorCallbacks host;
    protected int indentLevel = 0;
    protected final Composite body;

    public int getIndentLevel() {
        return indentLevel;
    }

    /**
     * Return the title for this indented panel.
     */
    public abstract String getTitle();

    public IndentedPanel(Composite compo, FilterEditorCallbacks host, int indentLevel) {
        super(compo, SWT.NONE);
        this.host = host;
        this.indentLevel = indentLevel;

        this.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        GridLayout layout = new GridLayout(1, false);
        // The indent is ten pixels per level, so level 2 gives a 20-pixel left margin and nested
        // rows step right, showing the shadow-coloured background to their left.
        layout.marginLeft = indentLevel * 10;
        layout.marginWidth = 0;
        layout.marginRight = 0;
        layout.marginHeight = 0;
        layout.marginBottom = 0;
        layout.marginTop = 0;

        this.setLayout(layout);
        this.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));

        // The bordered body fills the width that is left after the indent margin.
        body = new Composite(this, SWT.BORDER);
        body.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // Two columns of unequal width, with a little padding inside the border.
        GridLayout layout1 = new GridLayout(2, false);
        layout1.marginRight = 0;
        layout1.marginLeft = 0;
        layout1.marginWidth = 5;
        layout1.marginBottom = 0;
        layout1.marginTop = 0;
        layout1.marginHeight = 3;
        layout1.verticalSpacing = 3;

        body.setLayout(layout1);
    }

}
