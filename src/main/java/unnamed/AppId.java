/*
 * Identifies the applications that AppDirectories can map; Unknown is the default current app.
 */
package unnamed;

public enum AppId
{
	DM,
	DCS,
	SE,
	Unknown
}
