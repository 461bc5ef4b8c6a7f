/*
 * Creates tooltips on a control's shell that do not hide on their own. It places them just below
 * the control's bottom-left corner, offset by five pixels right and down.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolTip;

public class TooltipHelper {
    static final int OFFSET_X      = 5;
    static final int OFFSET_Y      = 5;
    static final int SHOW_DELAY_MS = 300;
    static final int HIDE_DELAY_MS = 1000;

    public static ToolTip createTooltip (final Control control, final String title, final String message) {
        final ToolTip tooltip = new ToolTip(control.getShell(), SWT.NONE);
        tooltip.setText(title);
        tooltip.setMessage(message);
        tooltip.setAutoHide(false);
        positionTooltip(tooltip, control);
        return tooltip;
    }

    /**
     * getLocation is relative to the parent, so it is converted with the parent's toDisplay. A
     * control at (10, 20), 25 pixels high, in a parent whose client area starts at display (100,
     * 200) gives (115, 250).
     */
    public static void positionTooltip (final ToolTip tooltip, final Control control) {
        final Point    anchor = control.getLocation();
        final Point    halo;
        if (null != control.getParent()) {
            halo = control.getParent().toDisplay(anchor);
        }
        else {
            halo = control.toDisplay(anchor);
        }
        halo.x = halo.x + OFFSET_X;
        halo.y = halo.y + control.getSize().y + OFFSET_Y;
        tooltip.setLocation(halo);
    }
}
