/*
 * Notification levels; NotificationBar paints BLUE light blue and RED light red.
 */
package unnamed;

public enum NotificationLevel {
    BLUE,
    RED
}
