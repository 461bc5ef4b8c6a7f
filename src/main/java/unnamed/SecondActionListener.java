/*
 * Button selection handler that refreshes the role manager panel's data before asking that panel
 * to edit a role.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SecondActionListener extends SelectionAdapter {
   final RoleManagerPanel page;

   SecondActionListener(final RoleManagerPanel page) {
      this.page = page;
   }

   @Override
   public void widgetSelected(final SelectionEvent e) {
      this.page.refreshData();
      this.page.editRole();
   }
}
