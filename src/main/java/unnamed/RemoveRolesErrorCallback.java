/*
 * Guava function that handles a failed role removal: it drops the roles in the triple's first slot
 * from the panel, shows an error naming the role in the second slot with the detail from the third
 * slot, then re-enables the panel's actions.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

class RemoveRolesErrorCallback implements Function {
   final RoleManagerPanel               page;

   RemoveRolesErrorCallback(final RoleManagerPanel page) {
      this.page = page;
   }

   public Object showRemoveError(final Triple triple) {

      for (final Role role : (List<Role>) triple.first) {
         this.page.roles.remove(role);
      }
      this.page.viewer.refresh(true, true);

      // A null second slot leaves the role name blank in the message.
      String roleName = "";
      if (null != triple.second)
         roleName = ((Role) triple.second).getName();
      final String message = "Failed to remove role " + roleName + "\n\n"
            + triple.third;
      MessageDialog.openError(this.page.getShell(), "Remove Roles", message);

      this.page.setActionsEnabled(true);

      return null;
   }

   @Override
   public Object apply(final Object arg0) {
      return showRemoveError((Triple)arg0);
   }
}
