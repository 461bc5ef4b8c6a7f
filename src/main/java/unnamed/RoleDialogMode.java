/*
 * Enum of the four constants ADD_NEW_2_6, EDIT_2_6, VIEW_2_6 and VIEW_2_4, with no data or
 * behavior.
 */
package unnamed;

public enum RoleDialogMode {
    ADD_NEW_2_6,
    EDIT_2_6,
    VIEW_2_6,
    VIEW_2_4
}
