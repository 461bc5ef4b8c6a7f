/*
 * Two license categories: commercial users and non-commercial users.
 */
package unnamed;

public enum LicenseType {
    CommercialLicenseUser, NonCommercialLicenseUser;
}
