/*
 * Holds the application's user settings as one shared instance, persisted as an XML-serialized map
 * inside a single-entry zip file in the app's directory. `initForClass` must run first because it
 * records the class that both the load and save paths use to find the file. Loading reads the map
 * and passes it to `applyProperties`, which applies each group of keys only when the stored
 * file-format version is high enough. Saving builds the map through `toMap` and always stamps the
 * current format version. A failed load, or a load that had to create a new anonymous id, is
 * followed immediately by a save.
 */
package unnamed;

import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.pmw.tinylog.Logger;

public class AppPreferences {

  /**
   * Set by `applyProperties` when it generates a fresh id. `loadProperties` reads it to decide
   * that the file must be rewritten so that the new id persists.
   */
  private boolean anonymousIdCreated = false;
  private static final String versionKey = "VERSION";
  private static final String propertiesFileVersionKey = "PropertiesFileVersion";
  /**
   * Written into every saved map. A file written by this class therefore passes every version gate
   * in `applyProperties` on its next load.
   */
  private static final Integer propertiesFileVersion = 16;
  private static final String acceptedEulaVersionsKey = "acceptedEulaVersions";
  /**
   * Replaced wholesale by the set read from the file. Membership checks use the set's own
   * equality, so versions are matched as exact strings.
   */
  private Set acceptedEulaVersions = new HashSet();
  private static final String checkForUpdatesKey = "checkForUpdates";
  private boolean checkForUpdates = true;
  private static final String encodingLuuidKey = "EncodingLUUID";
  /**
   * Stored as one of the literal names that `setEncodingLuuid` writes. `getEncodingLuuid` maps an
   * unknown or null name to `RAW`.
   */
  private String encodingLuuid = "RAWUUID";
  /**
   * Stays null until `initForClass` sets it. Loading or saving before that fails when they resolve
   * the file path or log the class name.
   */
  private Class appClass;
  private static final String anonymousIdKey = "AnonymousID";
  private String anonymousId = null;
  private static final String initNumDocsInDocsViewKey = "initNumDocsInDocsView";
  private int initNumDocsInDocsView = 50;
  private static final String useMegaShellExecutableOnPathKey = "useMegaShellExecutableOnPath";
  private boolean useMegaShellExecutableOnPath = true;
  private static final String megaShellExecutablePathKey = "megaShellExecutablePath";
  private String megaShellExecutablePath = "";
  private static final String megaShellLoadResourceFileKey = "megaShellLoadResourceFile";
  private boolean megaShellLoadResourceFile = false;
  private static final String megaShellEnterExecutesKey = "megaShellEnterExecutes";
  private boolean megaShellEnterExecutes = true;
  private static final String defCollViewKey = "defCollView";
  private DefaultCollectionView defCollView = DefaultCollectionView.TREE_VIEW;
  private static final String dateDisplayTZKey = "dateDisplayTZ";
  private String dateDisplayTZ = "UTC";
  private static final String dateDisplayFormatKey = "dateDisplayFormat";
  private EncodingChoice dateDisplayFormat = EncodingChoice.ISO;
  private static final String checkForUpdatesCommercialKey = "checkForUpdatesCommercial";
  private boolean checkForUpdatesCommercial = true;
  private static final String showProjectionSortKey = "showProjectionSort";
  private boolean showProjectionSort = true;
  private static final String showTypeIconsTreeViewKey = "showTypeIconsTreeView";
  private boolean showTypeIconsTreeView = true;
  private static final String useRichContentWelcomePageKey = "useRichContentWelcomePage";
  private boolean useRichContentWelcomePage = true;
  private static final String startupWithCMKey = "startupWithCM";
  private boolean startupWithCM = true;
  private static final String keysSortOrderKey = "keysSortOrder";
  private String keysSortOrder = "natural";
  private static final String jsonViewFormatKey = "jsonViewFormat";
  private String jsonViewFormat = "shell";
  private static final String autoExpandFirstDocKey = "autoExpandFirstDoc";
  private boolean autoExpandFirstDoc = false;
  private static final String showTypeIconsTableViewKey = "showTypeIconsTableView";
  private boolean showTypeIconsTableView = true;
  private static final String allowMultipleCollectionTabsKey = "allowMultipleCollectionTabs";
  private boolean allowMultipleCollectionTabs = true;
  private static final String intelliShellRetainPreviousResultTabsKey = "IntelliShellRetainPreviousResultTabs";
  private static final String intelliShellShowRawShellOutputKey = "IntelliShellShowRawShellOutput";
  /**
   * Final, so callers that keep the object from `getIntelliShellOptions` see the values applied by
   * later loads.
   */
  private final ToggleSettings intelliShellOptions = new ToggleSettings();
  /**
   * Reloaded at the end of every `loadProperties` call, whether that load succeeded or not.
   */
  private final DontAskAgainSettings propertyFileStore = new DontAskAgainSettings();

  /**
   * Runs once, when the static instance is created. It removes a legacy `properties.db` and its
   * `.p` and `.t` companions from the roaming directory.
   */
  private AppPreferences() {
    Path oldPropertiesDb = AppDirectories.resolveRoamingFile(AppDirectories.getCurrentApp(), "properties.db");
    // If the path cannot be resolved, or the main legacy file is absent, the companion files are
    // left untouched.
    if (oldPropertiesDb == null)
      return;
    if (!Files.exists(oldPropertiesDb))
      return;
    // Each delete has its own catch block, so a failure on one file, such as a missing companion,
    // does not stop the other deletes.
    try {
      Files.delete(oldPropertiesDb);
    } catch (Exception ignored) {}
    try {
      Files.delete(AppDirectories.resolveRoamingFile(AppDirectories.getCurrentApp(), "properties.db.p"));
    } catch (Exception ignored) {}
    try {
      Files.delete(AppDirectories.resolveRoamingFile(AppDirectories.getCurrentApp(), "properties.db.t"));
    } catch (Exception ignored) {}
  }

  /**
   * Eagerly created singleton. It holds defaults until `initForClass` loads the stored values.
   */
  public static final AppPreferences instance = new AppPreferences();

  /**
   * Returns false without changing any field when the required-key check reports anything.
   * Otherwise it applies the key groups in ascending format-version order. Casts such as
   * `(Boolean)` throw when a gated key is missing or has the wrong type. Fields set before the
   * exception keep their new values, and `loadProperties` catches the exception and saves.
   */
  private boolean applyProperties(Map map) {
    Set difference = SetDifferences.keysNotIn(Sets.newHashSet("acceptedEulaVersions"), map);
    if (!difference.isEmpty()) {
      Logger.error("App properties has missing fields: " + difference);
      return false;
    }
    // An explicit "1.0.0" version forces update checks on. Any other version value reads the
    // stored flag.
    if (map.containsKey(versionKey)) {
      if (((String)map.get(versionKey)).equals("1.0.0"))
        checkForUpdates = true;
      else
        checkForUpdates = (Boolean)map.get(checkForUpdatesKey);
    }
    acceptedEulaVersions = (Set)map.get(acceptedEulaVersionsKey);
    // A file without a format-version key counts as version 0. Such a file keeps most defaults and
    // gets a newly generated anonymous id.
    int propertiesVersion = 0;
    if (map.containsKey(propertiesFileVersionKey)) {
      propertiesVersion = ((Integer)map.get(propertiesFileVersionKey));
    }
    if (propertiesVersion >= 1) {
      checkForUpdates = (Boolean)map.get(checkForUpdatesKey);
      encodingLuuid = (String)map.get(encodingLuuidKey);
      showProjectionSort = true;
    }
    if (propertiesVersion >= 2) {
      Object anonymousId = map.get(anonymousIdKey);
      if (null != anonymousId)
        this.anonymousId = (String)anonymousId;
      else {
        // A missing or null id at version 2 or later is also regenerated. The flag makes the
        // caller save the new id.
        generateAnonymousId();
        anonymousIdCreated = true;
      }
    } else {
      generateAnonymousId();
      anonymousIdCreated = true;
    }
    if (propertiesVersion >= 3) {
      if (map.containsKey(initNumDocsInDocsViewKey))
        this.initNumDocsInDocsView = (Integer)map.get(initNumDocsInDocsViewKey);
      else
        this.initNumDocsInDocsView = 50;
    }
    if (propertiesVersion >= 4) {
      if (map.containsKey(useMegaShellExecutableOnPathKey))
        useMegaShellExecutableOnPath = (Boolean)map.get(useMegaShellExecutableOnPathKey);
      else
        useMegaShellExecutableOnPath = true;
      if (map.containsKey(megaShellExecutablePathKey))
        megaShellExecutablePath = Strings.nullToEmpty((String)map.get(megaShellExecutablePathKey)).trim();
      else
        megaShellExecutablePath = "";
      if (map.containsKey(megaShellLoadResourceFileKey))
        megaShellLoadResourceFile = (Boolean)map.get(megaShellLoadResourceFileKey);
      else
        megaShellLoadResourceFile = true;
      if (map.containsKey(megaShellEnterExecutesKey))
        megaShellEnterExecutes = (Boolean)map.get(megaShellEnterExecutesKey);
      else
        megaShellEnterExecutes = true;
      if (map.containsKey(defCollViewKey)) {
        Object x = map.get(defCollViewKey);
        // A non-string value leaves the current view unchanged. `fromKey` maps unknown strings to
        // `TREE_VIEW`.
        if (x instanceof String)
          this.defCollView = DefaultCollectionView.fromKey((String)map.get(defCollViewKey));
      } else {
        this.defCollView = DefaultCollectionView.TREE_VIEW;
      }
    }
    if (propertiesVersion >= 5) {
      // An `instanceof` check is used instead of `containsKey`, so a missing, null or non-string
      // value keeps the current value rather than throwing.
      if (map.get(dateDisplayTZKey) instanceof String)
        dateDisplayTZ = (String)map.get(dateDisplayTZKey);
      if (map.get(dateDisplayFormatKey) instanceof String)
        dateDisplayFormat = EncodingChoice.fromString((String)map.get(dateDisplayFormatKey));
    }
    if (propertiesVersion >= 6) {
      // Example: a file at version 5 takes the else branch, so the commercial flag copies the
      // general update flag that was loaded above.
      checkForUpdatesCommercial = (Boolean)map.get(checkForUpdatesCommercialKey);
    } else {
      checkForUpdatesCommercial = checkForUpdates;
    }
    if (propertiesVersion >= 7) {
      if (map.containsKey(showProjectionSortKey))
        showProjectionSort = (Boolean)map.get(showProjectionSortKey);
      if (map.containsKey(showTypeIconsTreeViewKey))
        showTypeIconsTreeView = (Boolean)map.get(showTypeIconsTreeViewKey);
    }
    if (propertiesVersion >= 9) {
      if (map.containsKey(useRichContentWelcomePageKey))
        useRichContentWelcomePage = (Boolean)map.get(useRichContentWelcomePageKey);
      if (map.containsKey(startupWithCMKey))
        startupWithCM = (Boolean)map.get(startupWithCMKey);
    }
    if (propertiesVersion >= 11) {
      if (map.containsKey(keysSortOrderKey))
        keysSortOrder = (String)map.get(keysSortOrderKey);
    }
    if (propertiesVersion >= 12) {
      if (map.containsKey(jsonViewFormatKey))
        jsonViewFormat = (String)map.get(jsonViewFormatKey);
    }
    if (propertiesVersion >= 13) {
      if (map.containsKey(autoExpandFirstDocKey))
        autoExpandFirstDoc = (Boolean)map.get(autoExpandFirstDocKey);
    }
    if (propertiesVersion >= 14) {
      if (map.containsKey(showTypeIconsTableViewKey))
        showTypeIconsTableView = (Boolean)map.get(showTypeIconsTableViewKey);
      if (map.containsKey(allowMultipleCollectionTabsKey))
        allowMultipleCollectionTabs = (Boolean)map.get(allowMultipleCollectionTabsKey);
    }
    if (propertiesVersion >= 15) {
      if (map.containsKey(intelliShellRetainPreviousResultTabsKey))
        intelliShellOptions.applyEnabled((Boolean)map.get(intelliShellRetainPreviousResultTabsKey), false);
      if (map.containsKey(intelliShellShowRawShellOutputKey))
        intelliShellOptions.applyVisible((Boolean)map.get(intelliShellShowRawShellOutputKey), false);
    }
    return true;
  }

  private void generateAnonymousId() {
    anonymousId =  UUID.randomUUID().toString();
  }

  /**
   * Uses a `LinkedHashMap` so the XML lists keys in insertion order. Enums are stored as their
   * string keys, which keeps every saved value within the types that `loadProperties` allows.
   */
  private Map toMap() {
    Map map = new LinkedHashMap();
    map.put(propertiesFileVersionKey, propertiesFileVersion);
    map.put(checkForUpdatesKey, checkForUpdates);
    map.put(acceptedEulaVersionsKey, acceptedEulaVersions);
    map.put(encodingLuuidKey, encodingLuuid);
    // Generates an id if none is set. Every saved map therefore carries a non-empty anonymous id.
    if (Strings.isNullOrEmpty(anonymousId)) {
      generateAnonymousId();
    }
    map.put(anonymousIdKey, anonymousId);
    map.put(initNumDocsInDocsViewKey, initNumDocsInDocsView);
    map.put(showProjectionSortKey, showProjectionSort);
    map.put(showTypeIconsTreeViewKey, showTypeIconsTreeView);
    map.put(useMegaShellExecutableOnPathKey, useMegaShellExecutableOnPath);
    map.put(megaShellExecutablePathKey, megaShellExecutablePath);
    map.put(megaShellLoadResourceFileKey, megaShellLoadResourceFile);
    map.put(megaShellEnterExecutesKey, megaShellEnterExecutes);
    map.put(defCollViewKey, defCollView.toKey());
    map.put(dateDisplayTZKey, dateDisplayTZ);
    map.put(dateDisplayFormatKey, dateDisplayFormat.toString());
    map.put(checkForUpdatesCommercialKey, checkForUpdatesCommercial);
    map.put(useRichContentWelcomePageKey, useRichContentWelcomePage);
    map.put(startupWithCMKey, startupWithCM);
    map.put(keysSortOrderKey, keysSortOrder);
    map.put(jsonViewFormatKey, jsonViewFormat);
    map.put(autoExpandFirstDocKey, autoExpandFirstDoc);
    map.put(showTypeIconsTableViewKey, showTypeIconsTableView);
    map.put(allowMultipleCollectionTabsKey, allowMultipleCollectionTabs);
    map.put(intelliShellRetainPreviousResultTabsKey, intelliShellOptions.getEnabled());
    map.put(intelliShellShowRawShellOutputKey, intelliShellOptions.getVisible());

    return map;
  }

  /**
   * Must be called before `loadProperties` or `saveProperties`. For the one specially named
   * application class on Windows or macOS, the startup flag is set to false before loading. A
   * stored value at format version 9 or later still overrides it.
   */
  public boolean initForClass(Class appClass) {
    this.appClass = appClass;
    if (appClass.getName().equals("t3.dataman.mongodb.app.AppRunner")) {
      if (OperatingSystem.isWindows() || OperatingSystem.isMac())
        startupWithCM = false;
    }
    return loadProperties();
  }

  public boolean loadProperties() {
    // Path resolution comes from `AppDirectories`. A null path aborts without trying to save,
    // because saving would resolve the same path.
    Path propertiesFile = AppDirectories.getAppFile(appClass, "properties.dat");
    if (propertiesFile == null) {
      Logger.error("Unable to load properties for '" + appClass.getCanonicalName() + "'. Failed to create path.");
      return false;
    }

    boolean success = false;

    try {
      try (final ZipFile cachedZip = new ZipFile(propertiesFile.toFile())) {
        // The entry name is built from the app directory name and must match the name that
        // `saveProperties` writes. If `getEntry` returns null, `getInputStream` throws, and the
        // load counts as failed.
        try (InputStream stream = cachedZip.getInputStream(cachedZip.getEntry("3T." + AppDirectories.getAppDirName(appClass) + ".properties"))) {
          XStream xs = new XStream();
          // Deny-all first, then allow null, primitives and only the listed string, number,
          // boolean, map and set classes. A file containing any other type fails to deserialize.
          xs.addPermission(NoTypePermission.NONE);
          xs.addPermission(NullPermission.NULL);
          xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
          xs.allowTypes(new Class[] { String.class, Integer.class, Boolean.class,
              HashMap.class, LinkedHashMap.class, Set.class, HashSet.class, LinkedHashSet.class });
          Map map = (Map)xs.fromXML(stream);
          success = applyProperties(map);
        }
      }
    } catch (Exception ex) {
      Logger.error(ex, "Unable to load properties for '" + appClass.getCanonicalName() + "'.");
    } finally {
      // Any failure, including an exception, or a successful load that created a new id, triggers
      // a save. The return value then reflects the save, not the load. For example, a missing file
      // yields true if defaults were written successfully.
      if (false == success || (true == success && true == anonymousIdCreated)) {
        Logger.debug("Saving properties");
        success = saveProperties();
      }
    }
    propertyFileStore.reload();

    return success;
  }

  /**
   * Truncates and rewrites the whole file with one zip entry. It returns false if the path is null
   * or if writing or closing the stream throws.
   */
  public boolean saveProperties() {
    Path propertiesFile = AppDirectories.getAppFile(appClass, "properties.dat");
    if (propertiesFile == null) {
      Logger.error("Unable to save properties for '" + appClass.getCanonicalName() + "'. Failed to create path.");
      return false;
    }

    try {
      try (final ZipOutputStream z = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(propertiesFile)))) {
        ZipEntry e = new ZipEntry("3T." + AppDirectories.getAppDirName(appClass) + ".properties");
        z.putNextEntry(e);

        Map map = toMap();
        XStream xs = new XStream();
        // No type permissions are set here. The XStream permissions only restrict reading.
        xs.toXML(map, z);
        // The `return true` is evaluated before try-with-resources closes the zip. An exception
        // during close is caught below, and the method then returns false.
        return true;
      }
    } catch (Exception ex) {
      Logger.error(ex, "Unable to save properties for '" + appClass.getCanonicalName() + "'.");
    }

    return false;
  }

  public boolean hasAcceptedEula(String version) {
    return acceptedEulaVersions.contains(version);
  }

  public void acceptEula(String version) {
    // Changes only memory. The accepted version is persisted only when `saveProperties` runs
    // later.
    acceptedEulaVersions.add(version);
  }

  public boolean getCheckForUpdates() {
    return checkForUpdates;
  }

  public void setCheckForUpdates(boolean b) {
    checkForUpdates = b;
  }

  public String getAnonymousId() {
    return anonymousId;
  }

  /**
   * Null and any unrecognised stored name both fall back to `RAW`.
   */
  public UuidEncoding getEncodingLuuid() {
    if (null == encodingLuuid)
      return UuidEncoding.RAW;

    switch (encodingLuuid) {
      case "CSUUID":
        return UuidEncoding.CSUUID;
      case "JUUID":
        return UuidEncoding.JUUID;
      case "PYUUID":
        return UuidEncoding.PYUUID;
      case "RAWUUID":
        return UuidEncoding.RAW;
      default:
        return UuidEncoding.RAW;
    }
  }

  /**
   * Writes the same literal names that `getEncodingLuuid` switches on, so the value round-trips
   * through the file.
   */
  public void setEncodingLuuid(UuidEncoding e) {
    switch (e) {
      case CSUUID:
        encodingLuuid = "CSUUID";
        break;
      case JUUID:
        encodingLuuid = "JUUID";
        break;
      case PYUUID:
        encodingLuuid = "PYUUID";
        break;
      case RAW:
        encodingLuuid="RAWUUID";
        break;
      default:
        break;
    }
  }

  public DefaultCollectionView getDefCollView() {
    return defCollView;
  }

  public void setDefCollView(DefaultCollectionView v) {
    defCollView = v;
  }

  public int getInitNumDocsInDocsView() {
    return initNumDocsInDocsView;
  }

  public void setInitNumDocsInDocsView(int v) {
    initNumDocsInDocsView = v;
  }

  public boolean getUseMegaShellExecutableOnPath() {
    return useMegaShellExecutableOnPath;
  }

  public void setUseMegaShellExecutableOnPath(boolean b) {
    useMegaShellExecutableOnPath = b;
  }

  public String getMegaShellExecutablePath() {
    return megaShellExecutablePath;
  }

  public void setMegaShellExecutablePath(String p) {
    megaShellExecutablePath = p;
  }

  public boolean isMegaShellLoadResourceFile() {
    return megaShellLoadResourceFile;
  }

  public void setMegaShellLoadResourceFile(boolean b) {
    megaShellLoadResourceFile = b;
  }

  public String getDateDisplayTZ() {
    return dateDisplayTZ;
  }

  public void setDateDisplayTZ(String tz) {
    dateDisplayTZ = tz;
  }

  public EncodingChoice getDateDisplayFormat() {
    return dateDisplayFormat;
  }

  public void setDateDisplayFormat(EncodingChoice c) {
    dateDisplayFormat = c;
  }

  public boolean getCheckForUpdatesCommercial() {
    return checkForUpdatesCommercial;
  }

  public void setCheckForUpdatesCommercial(boolean b) {
    checkForUpdatesCommercial = b;
  }

  public boolean getShowProjectionSort() {
    return showProjectionSort;
  }

  public void setShowProjectionSort(boolean showProjectionSort) {
    this.showProjectionSort = showProjectionSort;
  }

  public boolean getShowTypeIconsTreeView() {
    return showTypeIconsTreeView;
  }
  
  public void setShowTypeIconsTreeView(boolean b) {
    showTypeIconsTreeView = b;
  }

  public boolean getShowTypeIconsTableView() {
    return showTypeIconsTableView;
  }

  public void setShowTypeIconsTableView(boolean b) {
    showTypeIconsTableView = b;
  }

  public boolean getAllowMultipleCollectionTabs() {
    return allowMultipleCollectionTabs;
  }

  public void setAllowMultipleCollectionTabs(boolean b) {
    allowMultipleCollectionTabs = b;
  }

  public boolean getUseRichContentWelcomePage() {
    return useRichContentWelcomePage;
  }

  public void setUseRichContentWelcomePage(boolean useRichContentWelcomePage) {
    this.useRichContentWelcomePage = useRichContentWelcomePage;
  }

  public boolean getStartupWithCM() {
    return startupWithCM;
  }

  public void setStartupWithCM(boolean startupWithCM) {
    this.startupWithCM = startupWithCM;
  }

  public boolean isAlphaKeysSort() {
    // Only the exact string "alpha" counts as alphabetical. Any other stored value, including the
    // default "natural", returns false.
    return keysSortOrder.equals("alpha");
  }

  public void setAlphaKeysSort(boolean b) {
    keysSortOrder = b ? "alpha" : "natural";
  }

  /**
   * Unrecognised stored strings fall back to the shell format.
   */
  public ExportFormat getJsonViewFormat() {
    if (jsonViewFormat.equals("mongoexport")) {
      return ExportFormat.JSON_MONGOEXPORT;
    } else if (jsonViewFormat.equals("simple")) {
      return ExportFormat.JSON_SIMPLE_MULTILINE;
    } else {
      return ExportFormat.JSON_MONGO_SHELL;
    }
  }

  /**
   * Any format other than the two named ones, including null, is stored as "shell".
   */
  public void setJsonViewFormat(ExportFormat format) {
    if (format == ExportFormat.JSON_MONGOEXPORT) {
      jsonViewFormat = "mongoexport";
    } else if (format == ExportFormat.JSON_SIMPLE_MULTILINE) {
      jsonViewFormat = "simple";
    } else {
      jsonViewFormat = "shell";
    }
  }

  public boolean isAutoExpandFirstDoc() {
    return autoExpandFirstDoc;
  }

  public void setAutoExpandFirstDoc(boolean autoExpandFirstDoc) {
    this.autoExpandFirstDoc = autoExpandFirstDoc;
  }

  public ToggleSettings getIntelliShellOptions() {
    return intelliShellOptions;
  }

  public DontAskAgainSettings getPropertyFileStore() {
    return propertyFileStore;
  }
}
