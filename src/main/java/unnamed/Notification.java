package unnamed;

/**
 * Represents a notification item to be displayed in the notification bar.
 */
public class Notification {
    public String            message;
    public NotificationLevel level;

    /**
     * Defaults to an empty message at BLUE level. The fields are public and mutable.
     */
    public Notification () {
        this.message = "";
        this.level = NotificationLevel.BLUE;
    }
}
