/*
 * Holds one process-wide license state and decides whether the application may run. start or
 * startWithOwner must come first: it records the owner class and reads build info from its jar
 * manifest. checkLicense then checks the signing certificate and the jar signatures once. It fills
 * status from a stored registered license, a non-commercial choice or a trial. enforceLicense and
 * the daily timer from setNotificationListener read that status; notifyExpiry turns it into a
 * notice pushed onto the display thread. owner, license and status are shared by every method, so
 * checkLicense before start fails on the null owner.
 */
package unnamed;

import com.google.common.base.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.prefs.Preferences;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.pmw.tinylog.Logger;

public class LicenseManager {
    /**
     * Class whose package keys the stored preferences and whose code location is checked for
     * signatures.
     */
    private Class owner;
    /**
     * Result of the last checkLicense; reset at the start of every check and read by the dialogs
     * and by notifyExpiry.
     */
    private TaskState status;
    /**
     * Build info from the owner's manifest, or debug values when the owner is not in a jar; null
     * if the manifest could not be read.
     */
    private BuildInfo license;
    /**
     * Set only after verifyCertificate passes every step, so a failed check is repeated on the
     * next checkLicense call.
     */
    private boolean verified = false;
    private boolean allowNonCommercial = false;

    /**
     * Expected SHA-1 digest of the signing certificate's encoded bytes; any certificate whose
     * digest differs stops verification.
     */
    private final byte[] certificateHash = new byte[]{-38, -18, 1, -51, 95, 49, 98, 99, -27, -59, 35, -88, -89, -93, 46, -83, 44, -42, 45, 16};

    private static final LicenseManager instance = new LicenseManager();

    public static LicenseManager getInstance() {
        return instance;
    }

    private LicenseManager() {
        // During static initialization instance is still null, so this throws only if the
        // constructor is reached again later, for example by reflection.
        if (null != instance) {
            throw new IllegalStateException("LicenseManager.");
        }
        status = new TaskState();
    }

    public void start(Class owner) {
        startWithOwner(owner, false);
    }

    public void startWithOwner(Class owner, boolean allowNonCommercial) {
        if (null == owner) {
            throw new IllegalArgumentException("owner is null");
        }
        this.owner = owner;
        this.allowNonCommercial = allowNonCommercial;

        // Build info is taken from the manifest only when the owner was loaded from a jar file.
        if (JarUtils.isJarFile(owner.getProtectionDomain().getCodeSource().getLocation())) {
            try {
                license = JarUtils.readManifest(owner);
            } catch (IOException e) {
                Logger.error(e, "jar access failed");
                // A null license makes the next checkLicense throw a SecurityException.
                license = null;
            }
        } else {
            Logger.warn("Skipped reading jar manifest.mf, generating debug values for testing only.");
            license = new BuildInfo();
            license.setBuildTime(new Date());
            // Software id 0 makes checkLicense skip the product-code match.
            license.setSoftwareId(0);
            Logger.warn(license.toString());
        }
    }

    public BuildInfo getLicense() {
        return license;
    }

    public void checkLicense(Display display) {
        // The reset also runs when checkLicense throws, so status never keeps a result from an
        // earlier call.
        status.reset();
        if (!verified) {
            verifyCertificate();
        }
        if (null == license) {
            throw new SecurityException("License verification can't be performed.");
        }

        // A stored value under the key "license" selects the registered path; without it the trial
        // and non-commercial path runs.
        Preferences prefs = Preferences.userNodeForPackage(owner);
        String licenseCode = prefs.get("license", null);
        if (null != licenseCode) {
            LicenseVerifier manager = new LicenseVerifier(owner, license);
            License2 job = manager.loadStoredLicense();
            if (null == job) {
                throw new SecurityException("Registered License verification failed.");
            }
            status.setMode(LicenseType3.REGISTERED);
            status.setJob(job);

            // The end date is pushed forward by 23 hours 59 minutes so the end day itself still
            // counts. For example, an end date at 00:00 of a day becomes 23:59 of that day.
            Calendar c = new GregorianCalendar();
            c.setTime(job.getEndDate());
            c.add(Calendar.HOUR, 23);
            c.add(Calendar.MINUTE, 59);
            Date normalizedEnd = c.getTime();
            // This compares the build time, not today, with the end: a build made after the end
            // date is refused even when run before it. It returns before the trial and product
            // checks.
            if (license.getBuildTime().compareTo(normalizedEnd) > 0) {
                status.setActive(false);
                status.setDescription("Your update period has ended. Please renew your license or downgrade to a previous release.");
                return;
            }
            status.setActive(true);
            // Only trial jobs are also compared with the current time, using the same widened end.
            if (status.getJob().isTrial()) {
                if (new Date().compareTo(normalizedEnd) > 0) {
                    status.setActive(false);
                    status.setDescription("Expired");
                    return;
                }
                status.setActive(true);
            }
            // The check passes when the ids are equal or when the job's product code, as decimal
            // text, contains the software id's text. For example, product code 1205 accepts
            // software id 20.
            if (license.getSoftwareId() != 0) {
                if (license.getSoftwareId() != job.getProductCode()
                        && !Integer.toString(job.getProductCode()).contains(Integer.toString(license.getSoftwareId()))) {
                    status.setActive(false);
                    status.setDescription("Not valid for this application");
                    return;
                } else {
                    status.setActive(true);
                }
            }
            if (status.isActive()) {
                status.setDescription("Active");
            }
        } else {
            EncryptedStateStore stateStore = new EncryptedStateStore(owner, license);
            TrialManager trialManager = new TrialManager(owner, license);

            boolean open;
            DateStamp lastCheck;
            TrialLicense request = null;

            // The non-commercial option is offered only when startWithOwner was given true. An
            // existing state-store entry means it was chosen earlier.
            if (allowNonCommercial) {
                lastCheck = stateStore.getState();
                if (null == lastCheck) {
                    request = trialManager.getLicense();
                    if (null == request) {
                        LicenseDialog dialog = new LicenseDialog(display.getActiveShell());
                        dialog.create();
                        // open returns 0 for the dialog's accept button; any other result exits
                        // the process with status 0.
                        open = 0 == dialog.open();
                        if (open) {
                            switch (dialog.getSelectedLicense()) {
                                case TRIAL:
                                    trialManager.startTrial();
                                    request = trialManager.getLicense();
                                    break;
                                case NONCOMMERCIAL:
                                    // After initializing the store its state is read back, so the
                                    // block below marks the status as non-commercial.
                                    stateStore.initialize();
                                    lastCheck = stateStore.getState();
                                    break;
                            }
                        } else {
                            System.exit(0);
                        }
                    }
                }
                // A non-commercial state returns here, before any trial is looked up or started.
                if (null != lastCheck) {
                    status.setMode(LicenseType3.NON_COMMERCIAL);
                    status.setResult(lastCheck);
                    status.setDescription("Non-Commercial License");
                    status.setActive(true);
                    return;
                }
            }
            // Without a non-commercial state, an existing trial is used, or a new one is started
            // and then read back.
            if (null == request) {
                request = trialManager.getLicense();
                if (null == request) {
                    trialManager.startTrial();
                    request = trialManager.getLicense();
                }
            }
            // If no trial can be obtained even after starting one, status keeps whatever reset
            // left in it.
            if (null != request) {
                status.setMode(LicenseType3.TRIAL);
                status.setRequest(request);
                if (request.isExpired()) {
                    status.setActive(false);
                    status.setDescription("Your trial license has expired");
                } else {
                    status.setActive(true);
                    // Zero days left means less than a full day remains, so the text switches to
                    // "less than 24 hours".
                    if (request.getDaysLeft() > 0) {
                        status.setDescription(String.format("Your trial license expires in %d days", request.getDaysLeft()));
                    } else {
                        status.setDescription("Your trial license expires in less than 24 hours");
                    }
                }
            }
        }
    }

    /**
     * Opens the license dialog wired to a controller that receives this instance and a fresh
     * LicenseVerifier for the same owner and build info.
     */
    public void showLicenseManager(Shell activeShell) {
        LicenseDialog2 view = new LicenseDialog2(activeShell);
        LicenseController controller = new LicenseController();
        LicenseVerifier manager = new LicenseVerifier(owner, license);

        controller.setView(view);
        controller.setLicenseManager(manager);
        controller.setLicenseInfo(this);

        view.create();
        // The view receives the current status before it opens.
        view.updateLicense(status);
        view.open();
    }

    private void verifyCertificate() {
        X509Certificate cert = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // A missing resource or an unreadable certificate leaves cert null, which is reported
            // as an integrity failure below.
            InputStream certIn = this.getClass().getResourceAsStream("/t3/common/lic/signing_public.cer");
            if (null != certIn) {
                try {
                    cert = (X509Certificate) cf.generateCertificate(certIn);
                } finally {
                    certIn.close();
                }
            }
        } catch (IOException | CertificateException e) {
            Logger.error(e, "Failed to find or load acme certificate.");
        }
        if (null == cert) {
            throw new SecurityException("Integrity verification has failed");
        }

        // A hashing error leaves hash null and is treated like a digest mismatch.
        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(cert.getEncoded());
            hash = md.digest();
        } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            Logger.error(e, "Failed to hash the certificate.");
        }
        if (null == hash || !Arrays.equals(hash, certificateHash)) {
            Logger.error("Failed to verify the integrity of the certificate.");
            throw new SecurityException("Integrity verification has failed.");
        }

        // source is where this class was loaded from and protect is where the owner was loaded
        // from. Each is checked against the certificate when it is a jar file.
        URL source = this.getClass().getProtectionDomain().getCodeSource().getLocation();
        URL protect = owner.getProtectionDomain().getCodeSource().getLocation();

        try {
            if (JarUtils.isJarFile(source)) {
                JarVerifier.verifyJar(source, cert);
            } else {
                Logger.warn("Skipped self-integrity check on {0}", source);
            }
            // When both classes come from the same location it is checked only once. Locations
            // that are not jar files, such as class directories, are skipped with a warning.
            if (!source.equals(protect)) {
                if (JarUtils.isJarFile(protect)) {
                    JarVerifier.verifyJar(protect, cert);
                } else {
                    Logger.warn("Skipped integrity check on protected {0}", protect);
                }
            }
        } catch (IOException e) {
            Logger.error(e, "Verification of jar files failed");
            throw new SecurityException("Integrity verification has failed.");
        }

        verified = true;
    }

    public TaskState getStatus() {
        return status;
    }

    /**
     * Acts only when status is inactive. The license dialog's controller is given this instance,
     * so status is read again after the dialog closes.
     */
    public void enforceLicense(Display display, boolean killAppOnDecline) {
        if (!status.isActive()) {
            showLicenseManager(display.getActiveShell());
            if (!status.isActive()) {
                String message = String.format(
                        "%s%n" +
                                "Thank you for using our software.%n%n" +
                                "Visit http://acme.example/products to find out more about " +
                                "renewing and purchasing Acme software licenses.",
                        status.getDescription());

                // The default button is index 1, the Exit button.
                MessageDialog dialog = new MessageDialog(display.getActiveShell(),
                        "License Management",
                        null,
                        message,
                        MessageDialog.INFORMATION,
                        new String[]{
                                "Get new license...",
                                "Exit"
                        }, 1);

                Image[] images = new Image[]{
                        ImageDescriptor.createFromFile(LicenseManager.class, "/t3/common/lic/gui/license_16x16.png").createImage(),
                        ImageDescriptor.createFromFile(LicenseManager.class, "/t3/common/lic/gui/license_32x32.png").createImage(),
                        ImageDescriptor.createFromFile(LicenseManager.class, "/t3/common/lic/gui/license_48x48.png").createImage(),
                        ImageDescriptor.createFromFile(LicenseManager.class, "/t3/common/lic/gui/license_64x64.png").createImage()
                };
                // The images are created for this dialog and disposed as soon as it closes.
                MessageDialog.setDefaultImages(images);
                int code = dialog.open();
                for (Image image : images) {
                    image.dispose();
                }
                // Result 0 is the first button, which opens the products page in the platform's
                // default program.
                if (code == 0) {
                    Program.launch("http://acme.example/products");
                }
                // With killAppOnDecline the process exits with status 1, whether or not the page
                // was opened.
                if (killAppOnDecline) {
                    System.exit(1);
                }
            }
        }
    }

    private Timer notificationTimer = null;
    private NotificationBar notificationListener;

    /**
     * Does nothing for non-commercial licenses. The mode must be non-null because equals is called
     * on it.
     */
    public void setNotificationListener(NotificationBar notificationListener) {
        if (status.getMode().equals(LicenseType3.NON_COMMERCIAL)) {
            return;
        }
        this.notificationListener = notificationListener;
        // Cancelling the previous timer keeps at most one running; passing null just cancels it.
        if (notificationTimer != null) {
            notificationTimer.cancel();
        }
        if (notificationListener != null) {
            // The daemon timer does not keep the JVM alive. It first fires after 1 second and then
            // every 24 hours (24 * 60 * 60 * 1000 = 86,400,000 ms).
            notificationTimer = new Timer("LicenseManager: Notifications", true);
            notificationTimer.scheduleAtFixedRate(new NotificationUpdateTask(this), 1000, 24 * 60 * 60 * 1000);
        }
    }

    /**
     * Runs on the timer thread and builds a message only for an active trial or registered license
     * close to its end. The message is handed to the display thread with asyncExec, because SWT
     * widgets may be touched only from that thread.
     */
    final void notifyExpiry() {
        String message = "";
        switch (status.getMode()) {
            case NONE:
            case NON_COMMERCIAL:
                return;
            case TRIAL:
                TrialLicense request = status.getRequest();
                if (null == request || request.isExpired()) {
                    return;
                }
                // Zero days gives the under-24-hours text and 1 to 7 days gives a day count. Eight
                // or more leaves the message empty, so no notice is shown.
                int daysLeft = request.getDaysLeft();
                if (daysLeft == 0) {
                    message = "Your trial license will expire in less than 24 hours. " +
                            "Please visit <a href=\"http://acme.example/products/\">http://acme.example/products</a> " +
                            "to obtain a full license or contact us at <a href=\"mailto:support@acme.example\">support@acme.example</a> " +
                            "to extend your trial period.";
                } else if (daysLeft < 8) {
                    message = String.format("Your trial license will expire in %d days. " +
                                    "Please visit <a href=\"http://acme.example/products/\">http://acme.example/products</a> " +
                                    "to obtain a full license or contact us at <a href=\"mailto:support@acme.example\">support@acme.example</a> " +
                                    "to extend your trial period.",
                            daysLeft);
                }
                break;
            case REGISTERED:
                License2 job = status.getJob();
                if (null == job) {
                    break;
                }

                // The same 23:59 widening as in checkLicense is applied to the end date.
                DateTime lastDate = new DateTime(job.getEndDate());
                lastDate = lastDate.plusHours(23);
                lastDate = lastDate.plusMinutes(59);

                if (!status.isActive()) {
                    break;
                }

                // Whole days from now to the widened end; more than 28 of them means no notice
                // yet.
                Duration duration = new Duration(new DateTime().getMillis(), lastDate.getMillis());
                if (duration.getStandardDays() > 28 && duration.getStandardDays() >= 0) {
                    break;
                }

                StringBuilder sb = new StringBuilder();
                if (job.isTrial()) {
                    sb.append("Your license will expire ");
                } else {
                    sb.append("Your update period will end ");
                }
                // Days are bucketed into under one, one, under 14, and weeks by integer division.
                // For example, 10 days reads "in 10 days" and 20 days gives 20 / 7 = 2, so "in 2
                // weeks".
                if (duration.getStandardDays() < 1) {
                    sb.append("in less than 24 hours.");
                } else if (duration.getStandardDays() < 2) {
                    sb.append("tomorrow.");
                } else if (duration.getStandardDays() < 14) {
                    sb.append("in ");
                    sb.append(duration.getStandardDays());
                    sb.append(" days.");
                } else {
                    sb.append("in ").append(duration.getStandardDays() / 7).append(" weeks.");
                }
                if (!job.isTrial()) {
                    sb.append(" You will not be able to benefit from further software updates after your update period has ended.");
                }
                sb.append(" Please visit ");
                sb.append("<a href=\"http://acme.example/products/\">http://acme.example/products</a>");
                sb.append(" to renew your license.");

                message = sb.toString();
                break;
        }
        // An empty message from any branch means nothing is pushed.
        if (!Strings.isNullOrEmpty(message)) {
            Notification notification = new Notification();
            notification.level = NotificationLevel.RED;
            notification.message = message;

            // The check is made on the timer thread; a listener disposed later is not checked
            // again inside the posted task.
            if (null != notificationListener && !notificationListener.isDisposed()) {
                notificationListener.getDisplay().asyncExec(() -> {
                    notificationListener.pushMessage(notification);
                });
            }
        }
    }
}
