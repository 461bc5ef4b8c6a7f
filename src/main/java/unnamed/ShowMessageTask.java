/*
 * Shows one update-server message on the UI thread, using the application's notification bar or a
 * popup.
 */
package unnamed;

public class ShowMessageTask implements Runnable {

  String title;
  String message;

  final UpdateChecker app;

  public ShowMessageTask(UpdateChecker updateChecker, String title, String message) {
    this.app = updateChecker;

    this.title = title;
    this.message = message;
  }

  /**
   * Skips a message equal to the last one shown, because the shared `VERSION_PREFIX` field is set
   * to each message after it is displayed.
   */
  public void run() {
    if (message == null || UpdateChecker.VERSION_PREFIX.equals(message))
      return;

    NotificationBar bar = app.application.getNotificationBar();
    if (null == bar) {
      // With no notification bar, a popup shows the title and message. The bar path uses only the
      // message.
      Popup.showPopup(title, message, app.shell, 10000);
    } else {
      Notification notification = new Notification();
      notification.level = NotificationLevel.BLUE;
      notification.message = message;
      bar.pushMessage(notification);
    }

    UpdateChecker.VERSION_PREFIX = message;
  }

}
