package unnamed;

import org.pmw.tinylog.Logger;

/**
 * Names the UUID byte encodings that can be chosen. `AppPreferences` stores a separate string name
 * for each constant.
 */
public enum UuidEncoding {
  CSUUID, JUUID, PYUUID, RAW;

  /**
   * Returns long descriptive labels. The default branch logs a warning and returns "" if a
   * constant has no label.
   */
  public String toString() {
    switch (this) {
      case CSUUID:
        return "Legacy .NET/C# Encoding";
      case JUUID:
        return "Legacy Java Encoding";
      case PYUUID:
        return "Legacy Python Encoding";
      case RAW:
        return "No Encoding / Raw Data";
      default:
        Logger.warn("Reached unexpected code path. toString not defined for {0}", this);
        return "";
    }
  }

  /**
   * Returns compact labels. The fallback is "LUUID", the same label as `RAW`.
   */
  public String toShortString() {
    switch (this) {
      case CSUUID:
        return ".NET UUID";
      case JUUID:
        return "Java UUID";
      case PYUUID:
        return "Python UUID";
      case RAW:
        return "LUUID";
      default:
        Logger.warn("Reached unexpected code path. toString not defined for {0}", this);
        return "LUUID";
    }
  }
}
