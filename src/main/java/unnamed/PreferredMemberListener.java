package unnamed;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PreferredMemberListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
    PreferredMemberListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		IStructuredSelection sel = (IStructuredSelection) panel.memberViewer
				.getSelection();
		// Nothing changes when no member or several members are selected.
		if (sel.size() != 1)
			return;

		ReplicaSetMember el = (ReplicaSetMember) sel.getFirstElement();
		// For example, members A, B, C with B selected end up false, true, false. Matching uses
		// equals, so any member equal to B is also marked.
		for (ReplicaSetMember m : (ArrayList<ReplicaSetMember>) panel.members) {
			m.setPreferred(m.equals(el));
		}
		panel.memberViewer.refresh(true);
	}
}
