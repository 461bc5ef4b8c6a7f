/*
 * Three constants, DM, SE and DCS, each naming a driver type.
 */
package unnamed;

public enum DriverType {
    DM,
    SE,
    DCS;
}
