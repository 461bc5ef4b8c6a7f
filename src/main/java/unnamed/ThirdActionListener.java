/*
 * Button selection handler that refreshes the role manager panel's data before asking that panel
 * to remove roles.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThirdActionListener extends SelectionAdapter {
   final RoleManagerPanel page;

   ThirdActionListener(final RoleManagerPanel page) {
      this.page = page;
   }

   @Override
   public void widgetSelected(final SelectionEvent e) {
      this.page.refreshData();
      this.page.removeRoles();
   }
}
