/*
 * Export formats; ExportFormatSelectionListener sets JSON_MONGO_SHELL, JSON_MONGOEXPORT or CSV
 * from the combo index.
 */
package unnamed;

public enum ExportFormat {
    JSON_MONGO_SHELL,
    JSON_MONGOEXPORT,
    JSON_SIMPLE_MULTILINE,
    CSV,
    IGNORE
}
