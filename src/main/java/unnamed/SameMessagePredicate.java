/*
 * The match test pushMessage uses to remove earlier duplicates: a notification matches when both
 * its level and its message equal the target's. equals is called on the stored notification's
 * fields, so those must be non-null.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * Matches notifications with the same level and message as the target.
 */
class SameMessagePredicate implements Predicate<Notification> {
    final Notification target;
    final NotificationBar owner;

    SameMessagePredicate (NotificationBar owner, Notification target) {
        this.owner = owner;
        this.target = target;
    }

    public boolean matches (Notification notification) {
        return notification.level.equals(target.level) && notification.message.equals(target.message);
    }

    @Override
    public boolean test (Notification notification) {
        return matches(notification);
    }
}
