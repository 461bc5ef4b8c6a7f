/*
 * Guava function run with the list of removed roles: it drops each role from the panel's role
 * list, re-enables the panel's actions and refreshes its viewer.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

class RemoveRolesCallback implements Function {
   final RoleManagerPanel           page;

   RemoveRolesCallback(final RoleManagerPanel page) {
      this.page = page;
   }

   public Object removeRoles(final List list) {
      for (final Role role : (List<Role>) list) {
         this.page.roles.remove(role);
      }
      this.page.setActionsEnabled(true);
      this.page.viewer.refresh(true, true);

      return null;
   }

   @Override
   public Object apply(final Object arg0) {
      return removeRoles((List)arg0);
   }
}
