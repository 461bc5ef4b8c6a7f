package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

class CogMenuListener extends MouseAdapter {

    final Label label;
    final Menu menu;

    final AbstractDocumentsPanel panel;

    CogMenuListener(final AbstractDocumentsPanel abstractDocumentsPanel, final Label label2, final Menu menu2) {
        panel = abstractDocumentsPanel;
        label = label2;
        menu = menu2;
    }

    @Override
    public void mouseUp(final MouseEvent event) {

        // A widget marked "exited" ignores the release.
        if ("exited".equals(event.widget.getData())) {
            return;
        }

        SwtWidgetUtils.markExited(label);
        final Rectangle labelBounds = label.getBounds();
        // The point just below the label's bottom-left corner is converted through
        // controlsComposite, since the menu is placed in display coordinates.
        final Point p = new Point(labelBounds.x, labelBounds.y + labelBounds.height);
        final Point dp = panel.controlsComposite.toDisplay(p);
        menu.setLocation(dp.x, dp.y);
        menu.setVisible(true);
    }
}
