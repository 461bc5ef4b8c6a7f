/*
 * Role starts at UNKNOWN; getIconPath uses this value to choose the role's icon.
 */
package unnamed;

public enum RoleType {
    BUILTIN, USER, UNKNOWN
}
