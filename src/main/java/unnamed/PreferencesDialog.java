/*
 * A tabbed preferences dialog that loads current values from AppPreferences into its widgets when
 * it is built and writes them back only when OK is pressed. createDialogArea builds the Collection
 * View, Legacy UUID and Online tabs, plus an IntelliShell tab in DM mode only. afterCreate then
 * fills the document count field and the shell status text, and it may switch tabs. okPressed runs
 * each tab's save method in turn and stops at the first one that returns false, which leaves the
 * dialog open; otherwise it persists the properties and closes. Small listener classes share the
 * useDefaultShell flag and the path text field with this dialog through package-visible fields.
 */
package unnamed;

import com.google.common.base.Strings;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

/**
 * The Preferences dialog for editing several app-specific settings.
 */
public class PreferencesDialog extends BaseDialog {
    /**
     * Index 0 is a label, not an offset. The stored time zone is matched against these strings by
     * exact equality, so a stored value that is not in the list falls back to index 0.
     */
    private static final String[] timeZoneOptions = new String[] {
            "Local Time Zone",
            "-12:00", "-11:00", "-10:00", "-09:30", "-09:00", "-08:00", "-07:00", "-06:00",
            "-05:00", "-04:30", "-04:00", "-03:30", "-03:00", "-02:00", "-01:00", "UTC",
            "+01:00", "+02:00", "+03:00", "+03:30", "+04:00", "+04:30", "+05:00", "+05:30",
            "+05:45", "+06:00", "+06:30", "+07:00", "+08:00", "+08:45", "+09:00", "+09:30",
            "+10:00", "+10:30", "+11:00", "+11:30", "+12:00", "+12:45", "+13:00", "+14:00"
        };

    protected Combo timeZoneCombo;
    protected Combo dateFormatCombo;

    /**
     * Controls which widgets exist: DM adds the IntelliShell tab and the multiple-tabs checkbox,
     * and either DM or SE adds the icon and auto-expand checkboxes.
     */
    private final DriverType mode;
    /**
     * Selects which update checkbox the Online tab creates and which preferences saveOnlinePrefs
     * writes.
     */
    private final LicenseType licenseType;
    private TabFolder tabFolder;

    private TabItem collectionViewTab;
    protected Text initialDocsText;

    private TabItem intelliShellTab;
    Text shellPathText;
    /**
     * Seeded from preferences when the IntelliShell tab is built, then overwritten by the radio
     * and path listeners; saveShellPrefs stores its latest value.
     */
    boolean useDefaultShell;
    /**
     * Trimmed shell path. It is set from preferences when the tab is built and from the text field
     * when the preferences are saved.
     */
    String shellPath;
    /**
     * Stays null unless the IntelliShell tab is built; afterCreate uses that to decide whether to
     * fill in the help text.
     */
    Label shellStatusLabel = null;
    protected Combo shellCombo;

    private Combo uuidEncodingCombo;

    private Button checkUpdatesButton;
    private Button notifyUpdatesButton;
    private Button richWelcomeButton;

    /**
     * The feature area whose tab is selected when the dialog opens; null keeps the folder's
     * default selection.
     */
    private FeatureArea initialTab;
    /**
     * These checkboxes stay null when the mode does not create them, and saveCollectionViewPrefs
     * skips any that are null.
     */
    private Button typeIconsTreeButton = null;
    private Button typeIconsTableButton = null;
    private Button autoExpandButton = null;
    private Button multipleTabsButton = null;

    /**
     * Set while saving if the date time zone or format differs from the stored value; callers read
     * it through isChanged.
     */
    private boolean changed = false;

    /**
     * Creates the dialog.
     *
     * @param parentShell  The parent shell
     * @param mode         The application mode
     * @param licenseType  The license type/mode
     * @param featureToSet The feature area to initialize the dialog on, or null to mean don't bother
     */
    public PreferencesDialog(Shell parentShell, DriverType mode, LicenseType licenseType, FeatureArea featureToSet) {
        super(parentShell);
        this.mode = mode;
        initialTab = featureToSet;
        this.licenseType = licenseType;
    }

    /**
     * Creates the dialog.
     *
     * @param parentShell The parent shell
     * @param mode        The application mode
     * @param licenseType The license type/mode
     */
    public PreferencesDialog(Shell parentShell, DriverType mode, LicenseType licenseType) {
        this(parentShell, mode, licenseType, null);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Preferences");
        newShell.setMinimumSize(400, 200);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, "OK", true);
        createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
    }

    /**
     * Overriding here lets other classes in this package call the method, which the protected
     * declaration inherited from another package would not allow.
     */
    @Override // open to ShellPathBrowseListener
    protected Button getButton(int id) {
        return super.getButton(id);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite c = (Composite) super.createDialogArea(parent);
        final GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 10;
        c.setLayout(gl);

        tabFolder = new TabFolder(c, SWT.NONE);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Tabs appear in the folder in the order they are created here.
        createCollectionViewTab(tabFolder);
        // The IntelliShell tab and its fields exist only in DM mode, and okPressed calls
        // saveShellPrefs under the same condition.
        if (DriverType.DM == mode) createIntelliShellTab(tabFolder);
        createLegacyUuidTab(tabFolder);
        createOnlineTab(tabFolder);

        return c;
    }

    /**
     * Builds a two-column grid of label and control pairs and preselects each control from the
     * current preferences; afterCreate fills the document count field later.
     */
    private void createCollectionViewTab(TabFolder tabFolder) {
        collectionViewTab = new TabItem(tabFolder, SWT.NONE);
        collectionViewTab.setText("Collection View");
        final Composite tabComp = new Composite(tabFolder, SWT.NONE);
        final GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 10;
        tabComp.setLayout(gl);
        collectionViewTab.setControl(tabComp);
        final Label lbl1 = new Label(tabComp, SWT.NONE);
        lbl1.setText("Initial number of documents to load when opening a collection:\n" +
                     "(At least 1 document needs to be loaded)");

        initialDocsText = new Text(tabComp, SWT.BORDER);
        initialDocsText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Brings this tab forward when the dialog was opened for the collection view feature.
        if (FeatureArea.COLLECTION_VIEW.equals(initialTab)) tabFolder.setSelection(collectionViewTab);

        final Label lbl2 = new Label(tabComp, SWT.NONE);
        lbl2.setText("Local time zone to display Date values in:");

        timeZoneCombo = new Combo(tabComp, SWT.DROP_DOWN | SWT.READ_ONLY);
        timeZoneCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        for (String timeZoneOption : timeZoneOptions) timeZoneCombo.add(timeZoneOption);
        // Index 0 is selected first so that a stored zone not in the list still shows a choice.
        // The loop then picks the exact match; for example, a stored '+05:30' selects index 24.
        timeZoneCombo.select(0);
        for (int idx = 0; idx < timeZoneOptions.length; ++idx) {
            if (AppPreferences.instance.getDateDisplayTZ().equals(timeZoneOptions[idx])) {
                timeZoneCombo.select(idx);
                break;
            }
        }

        final Label lbl3 = new Label(tabComp, SWT.NONE);
        lbl3.setText("Format to display Date values in:");

        dateFormatCombo = new Combo(tabComp, SWT.DROP_DOWN | SWT.READ_ONLY);
        dateFormatCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        dateFormatCombo.add("ISO Date Format");
        dateFormatCombo.add("Default Locale");
        // Only CURRENT_LOCALE maps to index 1. Any other stored format is shown as ISO at index 0,
        // and saving writes ISO back for it.
        if (AppPreferences.instance.getDateDisplayFormat() == EncodingChoice.CURRENT_LOCALE) dateFormatCombo.select(1);
        else dateFormatCombo.select(0);

        // The icon and auto-expand checkboxes exist only in DM or SE mode; in other modes their
        // fields stay null.
        if ((DriverType.DM == mode) || (DriverType.SE == mode)) {
            final Composite groupComp = new Composite(tabComp, SWT.NONE);
            // The group spans both parent columns and places its checkboxes in two equal-width
            // columns, filling each row left to right.
            groupComp.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(2, 1).create());
            groupComp.setLayout(GridLayoutFactory.fillDefaults().equalWidth(true).margins(0, 0).
                    extendedMargins(0, 0, 0, 0).numColumns(2).create());

            typeIconsTreeButton = new Button(groupComp, SWT.CHECK);
            typeIconsTreeButton.setText("Show type icons in tree view");
            typeIconsTreeButton.setLayoutData(GridDataFactory.fillDefaults().create());
            typeIconsTreeButton.setSelection(AppPreferences.instance.getShowTypeIconsTreeView());

            autoExpandButton = new Button(groupComp, SWT.CHECK);
            autoExpandButton.setText("Auto-expand first document in tree view");
            autoExpandButton.setLayoutData(GridDataFactory.fillDefaults().create());
            autoExpandButton.setSelection(AppPreferences.instance.isAutoExpandFirstDoc());

            typeIconsTableButton = new Button(groupComp, SWT.CHECK);
            typeIconsTableButton.setText("Show type icons in table view");
            typeIconsTableButton.setLayoutData(GridDataFactory.fillDefaults().create());
            typeIconsTableButton.setSelection(AppPreferences.instance.getShowTypeIconsTableView());

            if (DriverType.DM == mode) {
                multipleTabsButton = new Button(groupComp, SWT.CHECK);
                multipleTabsButton.setText("Allow multiple tabs per collection");
                multipleTabsButton.setLayoutData(GridDataFactory.fillDefaults().create());
                multipleTabsButton.setSelection(AppPreferences.instance.getAllowMultipleCollectionTabs());
            }
            else new Label(groupComp, SWT.NONE);
        }
    }

    /**
     * Saves collection view settings to app preferences.
     *
     * @return True if the settings could be saved, false otherwise
     */
    private boolean saveCollectionViewPrefs() {
        // Stays -1 when the text is not an integer, so input that does not parse fails the same
        // check as zero or a negative count.
        int initNumDocsIdx = -1;
        try {
            initNumDocsIdx = Integer.parseInt(initialDocsText.getText());
        } catch (NumberFormatException e) { /* don't care */ }
        // On failure the Collection View tab is brought forward and an error is shown, and false
        // is returned before any preference is written, so the dialog stays open.
        if (initNumDocsIdx <= 0) {
            tabFolder.setSelection(collectionViewTab);
            // Trimmed only for the message. For example, text 'abc' produces "Currently, it's
            // 'abc'", and blank text produces "empty".
            String currText = Strings.nullToEmpty(initialDocsText.getText()).trim();
            MessageDialog.openError(getShell(), "Invalid Collection View Preferences",
                    "The initial number of documents to load when opening a connection must be 1 or more. " +
                    "Currently, it's " + (currText.isEmpty() ? "empty" : "'"+ currText +"'") + ".");
            return false;
        }
        AppPreferences.instance.setInitNumDocsInDocsView(initNumDocsIdx);

        // Each checkbox value is saved only if that checkbox was created for the current mode.
        if (null != typeIconsTreeButton) AppPreferences.instance.setShowTypeIconsTreeView(
                typeIconsTreeButton.getSelection());
        if (null != typeIconsTableButton) AppPreferences.instance.setShowTypeIconsTableView(
                typeIconsTableButton.getSelection());
        if (null != autoExpandButton) AppPreferences.instance.setAutoExpandFirstDoc(autoExpandButton.getSelection());
        if (null != multipleTabsButton) AppPreferences.instance.setAllowMultipleCollectionTabs(
                multipleTabsButton.getSelection());

        // Compares with the stored zone before overwriting it, and this assignment replaces any
        // earlier value of changed, so only this save's changes count.
        changed = !AppPreferences.instance.getDateDisplayTZ().equals(timeZoneCombo.getText());
        AppPreferences.instance.setDateDisplayTZ(timeZoneCombo.getText());
        // The old format is captured first so a switch can be detected after the set; for example,
        // going from ISO to Default Locale sets changed to true.
        EncodingChoice oldTimeFormat = AppPreferences.instance.getDateDisplayFormat();
        if (dateFormatCombo.getSelectionIndex() == 0) AppPreferences.instance.setDateDisplayFormat(EncodingChoice.ISO);
        else AppPreferences.instance.setDateDisplayFormat(EncodingChoice.CURRENT_LOCALE);
        if (AppPreferences.instance.getDateDisplayFormat() != oldTimeFormat) changed = true;
        return true;
    }

    /**
     * Was the date display time zone or format changed, to refresh document views.
     *
     * @return Was it really changed?
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Builds two radio buttons in one group: one for the executable found on PATH, and one for a
     * custom path with its own text field and browse label.
     */
    private void createIntelliShellTab(TabFolder tabFolder) {
        intelliShellTab = new TabItem(tabFolder, SWT.NONE);
        intelliShellTab.setText("IntelliShell");
        final Composite tabComp = new Composite(tabFolder, SWT.NONE);
        tabComp.setLayout(GridLayoutFactory.swtDefaults().numColumns(2).margins(10, 10).spacing(5, 10).create());
        intelliShellTab.setControl(tabComp);
        // Seeded from preferences so the flag matches the initial radio selection even if the user
        // never clicks a radio button.
        useDefaultShell = AppPreferences.instance.getUseMegaShellExecutableOnPath();
        Button defaultButton = new Button(tabComp, SWT.RADIO);
        defaultButton.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).create());
        defaultButton.setText("Use the 'mongo' shell executable found on the 'PATH' environment variable");
        defaultButton.setSelection(useDefaultShell);
        defaultButton.addSelectionListener(new DefaultShellSelectionListener(this));

        // The detected path is only displayed; this dialog does not store it.
        String execPath = ExecutableLocator.locateExecutable();
        Label detected = new Label(tabComp, SWT.NONE);
        detected.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).indent(36, 0).create());
        // A null or blank result is treated as not found.
        detected.setText((Strings.nullToEmpty(execPath).trim().isEmpty()) ?
                "The 'mongo' shell executable cannot be found." :
                "Found '" + execPath + "'");

        Button customButton = new Button(tabComp, SWT.RADIO);
        customButton.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).create());
        customButton.setText("Use the following 'mongo' shell executable:");
        customButton.setSelection(!useDefaultShell);
        customButton.addSelectionListener(new CustomShellSelectionListener(this));

        // nullToEmpty lets a missing stored path become an empty field instead of failing on trim.
        shellPath = Strings.nullToEmpty(AppPreferences.instance.getMegaShellExecutablePath()).trim();
        shellPathText = new Text(tabComp, SWT.BORDER);
        shellPathText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(36, 0).create());
        shellPathText.setText(shellPath);
        // Editing the path switches to the custom choice: the listener deselects defaultButton,
        // selects customButton and clears useDefaultShell.
        shellPathText.addModifyListener(new ShellPathModifyListener(this, defaultButton, customButton));

        Label browse = PopupHelper.createPlainLabel(tabComp);
        browse.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
        browse.setAlignment(SWT.CENTER);
        browse.setImage(ImageCache.getImage("/t3/utils/fc/16x16/folder_explore.png"));
        browse.addMouseListener(new ShellPathBrowseListener(this, defaultButton, customButton));

        // Left empty here. afterCreate fills its text, and a non-null label tells afterCreate that
        // this tab exists.
        shellStatusLabel = new Label(tabComp, SWT.WRAP);
        shellStatusLabel.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).indent(0, 5).create());
    }

    /**
     * Saves shell preferences to app preferences.
     *
     * @return Always true
     */
    private boolean saveShellPrefs() {
        // Reads the text field instead of the cached shellPath, so the saved path is whatever the
        // field holds when OK is pressed.
        shellPath = Strings.nullToEmpty(shellPathText.getText()).trim();
        // The flag and the path are both stored whichever radio is chosen, so a custom path is
        // kept even while the PATH executable is in use.
        AppPreferences.instance.setUseMegaShellExecutableOnPath(useDefaultShell);
        AppPreferences.instance.setMegaShellExecutablePath(shellPath);
        return true;
    }

    /**
     * Builds a three-column row with a label, a combo of UuidEncoding values and an info icon, and
     * puts a link spanning all three columns below it.
     */
    private void createLegacyUuidTab(TabFolder tabFolder) {
        TabItem legacyUuidTab = new TabItem(tabFolder, SWT.NONE);
        legacyUuidTab.setText("Legacy UUID");
        final Composite tabComp = new Composite(tabFolder, SWT.NONE);
        final GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 10;
        tabComp.setLayout(gl);
        legacyUuidTab.setControl(tabComp);
        Label lbl1 = new Label(tabComp, SWT.NONE);
        lbl1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        lbl1.setText("Legacy UUID (0x03) Encoding:");
        uuidEncodingCombo = new Combo(tabComp, SWT.READ_ONLY);
        uuidEncodingCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // Each item's enum value is stored on the combo under its index as a string key, for
        // example the third value under "2", so saving can map the selection back without parsing
        // display text.
        for (UuidEncoding enumVal : UuidEncoding.values()) {
            int idxToAdd = uuidEncodingCombo.getItemCount();
            uuidEncodingCombo.add(enumVal.toString());
            uuidEncodingCombo.setData("" + idxToAdd, enumVal);
            if (AppPreferences.instance.getEncodingLuuid().equals(enumVal)) {
                uuidEncodingCombo.select(idxToAdd);
            }
        }
        if (FeatureArea.LEGACY_UUID.equals(initialTab)) tabFolder.setSelection(legacyUuidTab);

        Label infoLabel = PopupHelper.createPlainLabel(tabComp);
        infoLabel.setLayoutData(GridDataFactory.fillDefaults().hint(24, 24).create());
        infoLabel.setAlignment(SWT.CENTER);
        infoLabel.setImage(ImageCache.getImage("/t3/utils/fi/16x16/information-3t.png"));
        infoLabel.addMouseListener(new UuidEncodingHelpListener(this, infoLabel));

        Link link = new Link(tabComp, SWT.WRAP);
        // Grabs spare vertical space and aligns to the bottom, which keeps the link at the foot of
        // the tab.
        link.setLayoutData(new GridData(SWT.FILL, SWT.END, true, true, 3, 1));
        link.setText("<a href=\"http://blog.vendor.example/post/100751830478/best-practices-for-uuid-data-in-your-mongodb?" +
                "utm_source=PropTabLUUID&utm_medium=app&utm_campaign=inapp\">" +
                "Best Practices for UUID Data in Your MongoDB Database (blog.vendor.example)</a>");
        link.addSelectionListener(new OpenLinkListener(this));
    }

    /**
     * Saves legacy UUID settings to app preferences.
     *
     * @return Always true
     */
    private boolean saveUuidPrefs() {
        // Looks up the enum that createLegacyUuidTab stored under the selected index's key.
        Object enc = uuidEncodingCombo.getData("" + uuidEncodingCombo.getSelectionIndex());
        if (null != enc) {
            AppPreferences.instance.setEncodingLuuid((UuidEncoding)enc);
        }
        else {
            // A missing entry is only logged; the method still returns true, so OK goes ahead and
            // the stored encoding stays unchanged.
            Logger.error("Unexpected data, no EncodingLUUID cached for {0}",
                    uuidEncodingCombo.getItem(uuidEncodingCombo.getSelectionIndex()));
        }
        return true;
    }

    /**
     * Shows one update checkbox chosen by license type, plus a welcome page checkbox for a
     * commercial license in DM mode; any other license type gets no update checkbox.
     */
    private void createOnlineTab(TabFolder tabFolder) {
        TabItem onlineTab = new TabItem(tabFolder, SWT.NONE);
        onlineTab.setText("Online");
        final Composite tabComp = new Composite(tabFolder, SWT.NONE);
        onlineTab.setControl(tabComp);
        final GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.horizontalSpacing = 10;
        gl.verticalSpacing = 10;
        tabComp.setLayout(gl);
        switch (licenseType) {
            case CommercialLicenseUser:
                checkUpdatesButton = new Button(tabComp, SWT.CHECK);
                checkUpdatesButton.setText("Check for new updates.");
                checkUpdatesButton.setToolTipText("When checked, we'll check for new releases of this tool periodically.");
                checkUpdatesButton.setSelection(AppPreferences.instance.getCheckForUpdatesCommercial());
                checkUpdatesButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
                break;
            case NonCommercialLicenseUser:
                notifyUpdatesButton = new Button(tabComp, SWT.CHECK);
                notifyUpdatesButton.setText("Notify me about new updates.");
                notifyUpdatesButton.setToolTipText("When checked, we'll let you know about new releases of this tool.");
                notifyUpdatesButton.setSelection(AppPreferences.instance.getCheckForUpdates());
                notifyUpdatesButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
                break;
            default:
                break;
        }

        if ((DriverType.DM == mode) && (LicenseType.CommercialLicenseUser == licenseType)) {
            richWelcomeButton = new Button(tabComp, SWT.CHECK);
            richWelcomeButton.setText("Enable rich-content welcome page.");
            richWelcomeButton.setToolTipText("When checked, we'll display the dynamic welcome page when " +
                    "MongoChef is started.");
            richWelcomeButton.setSelection(AppPreferences.instance.getUseRichContentWelcomePage());
            richWelcomeButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
            // On Linux the checkbox is created and saved but hidden, so its preloaded value is
            // written back unchanged.
            if (OperatingSystem.isLinux()) richWelcomeButton.setVisible(false);
        }

        // Brings this tab forward when the dialog was opened for the updates feature.
        if (FeatureArea.UPDATES.equals(initialTab)) tabFolder.setSelection(onlineTab);
    }

    /**
     * Saves Online preferences.
     *
     * @return Always true
     */
    private boolean saveOnlinePrefs() {
        // Both update preferences are written from whichever checkbox exists, so the commercial
        // and non-commercial flags are equal after saving.
        switch (licenseType) {
            case CommercialLicenseUser:
                AppPreferences.instance.setCheckForUpdatesCommercial(checkUpdatesButton.getSelection());
                AppPreferences.instance.setCheckForUpdates(checkUpdatesButton.getSelection());
                // richWelcomeButton is created only when DM mode and a commercial license occur
                // together, which is exactly the case this branch covers.
                if (DriverType.DM == mode) {
                    AppPreferences.instance.setUseRichContentWelcomePage(richWelcomeButton.getSelection());
                }
                break;
            case NonCommercialLicenseUser:
                AppPreferences.instance.setCheckForUpdates(notifyUpdatesButton.getSelection());
                AppPreferences.instance.setCheckForUpdatesCommercial(notifyUpdatesButton.getSelection());
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void afterCreate() {
        // Fills the document count field from preferences as text; for example, a stored 50 shows
        // as "50", and saveCollectionViewPrefs parses it back.
        initialDocsText.setText(String.valueOf(AppPreferences.instance.getInitNumDocsInDocsView()));
        // Null outside DM mode, where the IntelliShell tab is not built.
        if (null != shellStatusLabel) {
            shellStatusLabel.setText("IntelliShell requires access to a 'mongo' shell executable in order to operate. " +
                    "The shell executable is called 'mongo' on Mac and Linux systems or 'mongo.exe' on Windows " +
                    "systems, and can be found in the 'bin' directory of your local MongoDB installation.\n");
        }
        // Runs after all tabs exist and selects the IntelliShell tab when the dialog was opened
        // for that feature area.
        if (FeatureArea.MEGA_SHELL.equals(initialTab)) tabFolder.setSelection(intelliShellTab);
    }

    @Override
    protected void okPressed() {
        // The collection view save is the only one that can return false; when it does, later tabs
        // are not written and the dialog stays open.
        if (!saveCollectionViewPrefs()) return;
        if ((DriverType.DM == mode) && !saveShellPrefs()) return;
        if (!saveUuidPrefs()) return;
        if (!saveOnlinePrefs()) return;
        // Properties are persisted once, only after every tab's save has succeeded, and
        // super.okPressed then closes the dialog.
        AppPreferences.instance.saveProperties();
        super.okPressed();
    }
}
