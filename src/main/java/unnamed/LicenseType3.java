/*
 * Four license states, with no fields or behaviour of their own.
 */
package unnamed;

public enum LicenseType3 {
    NONE,
    TRIAL,
    REGISTERED,
    NON_COMMERCIAL
}
