/*
 * Builds the display name, appending " Enterprise" when the Edition flag is set.
 */
package unnamed;

public class AppInfo
{
	public static String getAppName()
	{
		return "MongoChef" + (Edition.isEnterprise() ? " Enterprise" : "");
	}
}
