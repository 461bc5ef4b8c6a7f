/*
 * A timer task that asks the license manager to notify about expiry on each run. It logs any
 * Throwable, so a failure does not end the Timer's thread or its later runs.
 */
package unnamed;

import java.util.TimerTask;

import org.pmw.tinylog.Logger;

class NotificationUpdateTask extends TimerTask {
    final LicenseManager licenseManager;

    NotificationUpdateTask(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    @Override
    public void run() {
        try {
            this.licenseManager.notifyExpiry();
        } catch (Throwable t) {
            Logger.error(t, "Failed to update the notification area.", new Object[0]);
        }
    }
}
