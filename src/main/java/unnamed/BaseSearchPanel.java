/*
 * Abstract bordered composite for search panels, where subclasses reach their host through owner,
 * implement clear, and start with active set to true.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public abstract class BaseSearchPanel extends Composite {

	protected final PanelHost owner;
	
	protected boolean active = true;

	public BaseSearchPanel(Composite parent, PanelHost owner) {
		super(parent, SWT.BORDER);
		this.owner = owner;
	}
	
	public void setActive(boolean update) {
		this.active = update;
	}
	
	public abstract void clear(boolean clear);
}
