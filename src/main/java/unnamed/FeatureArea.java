package unnamed;

/**
 * Feature areas of the application.
 */
public enum FeatureArea {
    /**
     * The declaration order fixes each constant's ordinal value.
     */
    COLLECTION_VIEW,
    MEGA_SHELL,
    LEGACY_UUID,
    GRID_FS,
    UPDATES;
}
