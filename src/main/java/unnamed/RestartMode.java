/*
 * Two choices, restart or none, with no fields or behaviour attached.
 */
package unnamed;

enum RestartMode {
    RESTART,
    NONE
}
