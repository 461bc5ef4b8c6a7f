/*
 * Runs as a background loop that periodically reports license status, install id and version to an
 * update server. It reads one line back and, when the preferences allow, queues that line as a
 * message for the UI.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

import org.pmw.tinylog.Logger;

class UpdateCheckTask implements Runnable {

  final UpdateChecker app;

  UpdateCheckTask(UpdateChecker main) {
    app = main;
  }

  public void run() {
    // Without metadata there is no software id or version to report, so the task ends at once.
    if (null == app.metadata) return;

    // Counts consecutive short waits. Six 30-second waits happen first, then one hour-long wait,
    // and the counter resets. Six failed fetches in a row therefore back off for an hour.
    int t = 0;
    do {
      try {
        if (t < 6) {
          t++;
          Thread.sleep(10 * 3 * 1000); // 30 seconds
        } else {
          t = 0;
          Thread.sleep(60 * 60 * 1000); // 1 hour
        }

      } catch (InterruptedException e) {
        // An interrupt during any sleep ends the task.
        break;
      }

      String _t3Machine = null;

      try {
        _t3Machine = System.getenv("T3Machine");
        String t3Machine = System.getProperty("T3Machine");

        // Handle empty environment variable
        if (_t3Machine != null && _t3Machine.isEmpty())
          _t3Machine = null;

        // A non-empty system property takes precedence over the environment variable. An empty
        // environment variable counts as unset.
        if (t3Machine != null && !t3Machine.isEmpty())
          _t3Machine = t3Machine;
      } catch (SecurityException e) {
      } catch (NullPointerException e) {
      }

      LicenseManager licMan = LicenseManager.getInstance();

      String userInfo = licMan.getStatus().getMode().toString();

      LicenseType3 licType = licMan.getStatus().getMode();

      // For registered licenses, turning off commercial update checks stops the loop for good, not
      // just for this round.
      if (licType.equals(LicenseType3.REGISTERED) && !AppPreferences.instance.getCheckForUpdatesCommercial()) {
        Logger.debug("User asked us not to check for updates. Stopping the UdpateManager.");
        break;
      }

      switch (licType) {
      case NONE:
        userInfo += ".0_days_left";
        break;

      case TRIAL:
        if (null != licMan.getStatus().getRequest())
          userInfo += "." + licMan.getStatus().getRequest().getDaysLeft() + "_days_left";
        break;

      case REGISTERED:
        License2 lic = licMan.getStatus().getJob();
        if (null != lic)
          userInfo += "." + lic.getRemarks() + ".until." + lic.getDateFormat().format(lic.getEndDate());
        break;

      case NON_COMMERCIAL:
        if (null != licMan.getStatus().getResult())
          userInfo += "." + licMan.getStatus().getResult().getDaysElapsed() + "_days_in_use";
        break;

      default:
        break;
      }

      String userInfo2;
      // The dots are then swapped per platform. The example becomes "TRIAL-12_days_left" on Linux
      // and "TRIAL:12_days_left" on Windows, while macOS keeps the dots.
      if (OperatingSystem.isMac()) {
        userInfo2 = userInfo.replace(".", ".");
      } else if (OperatingSystem.isLinux()) {
        userInfo2 = userInfo.replace(".", "-");
      } else if (OperatingSystem.isWindows()) {
        userInfo2 = userInfo.replace(".", ":");
      } else {
        userInfo2 = userInfo.replace(".", "/");
      }

      String setupId = AppPreferences.instance.getAnonymousId();
      if (null == setupId)
        setupId = "---";

      // The general update preference is always sent as `notify`, whatever the license type. The
      // machine parameter is appended only when a machine name was found.
      String queryStr = String.format("softwareId=%d&softwareVersion=%s&licenseInfo=%s&setup=%s&notify=%s%s",
          app.metadata.getSoftwareId(), app.metadata.getLongVersionNumber(), userInfo2, setupId, AppPreferences.instance.getCheckForUpdates(),
          _t3Machine != null ? "&3TMachine=" + _t3Machine : "");

      URL url = null;
      try {
        // The multi-argument `URI` constructor percent-encodes the query. A build failure stops
        // the task, because later rounds would build the same string.
        URI uri = new URI("http", "versioncheck.example", "/check.php", queryStr, "");
        url = uri.toURL();
      } catch (URISyntaxException | MalformedURLException e) {
        Logger.error("UpdateManager: Failed to generate query string for updates {0}. UpdateManager aborts.", e);
        break;
      }

      String rawMessage;
      try {
        String line;
        try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {
          line = br.readLine();
        }

        if (null == line)
          line = "";

        // Only the first response line is used. An empty response decodes to "", which fails the
        // two-part check below.
        rawMessage = URLDecoder.decode(line, "UTF-8");

      } catch (IOException e) {
        Logger.error(e, "UpdateManager: failed to read update info.");
        continue;
      }

      // check if we can show dialog
      boolean showMessage = true;

      if (licType.equals(LicenseType3.REGISTERED)) {
        showMessage = AppPreferences.instance.getCheckForUpdatesCommercial();
      } else {
        showMessage = AppPreferences.instance.getCheckForUpdates();
      }

      // if we can show dialog
      if (showMessage) {

        // parse server message
        String[] messageComps = rawMessage.split(",");
        // The message must contain exactly one comma. For example, "Update,Version x is out"
        // splits into a title and a message. Zero or several commas are logged, and the loop
        // retries after the short wait.
        if (messageComps.length != 2) {
          Logger.error("UpdateManager: malformed message from the server: {0}", rawMessage);
          continue;
        }

        String title = messageComps[0].trim();
        String message = messageComps[1].trim();

        // Display work is posted to the UI thread asynchronously, and only while the shell still
        // exists.
        if (!app.shell.isDisposed())
          app.shell.getDisplay().asyncExec(new ShowMessageTask(app, title, message));
      }

      // After a completed check, the counter resets and the task waits an hour. The loop then adds
      // another 30-second wait before the next request.
      t = 0;

      try {
        Thread.sleep(60 * 60 * 1000); // 1 hour
      } catch (InterruptedException e) {
        break;
      }

    } while (true);

  }

}
