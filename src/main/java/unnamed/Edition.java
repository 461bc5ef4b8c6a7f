/*
 * Holds a process-wide edition flag that defaults to false until setEnterprise is called.
 */
package unnamed;

public class Edition
{
	private static boolean enterprise;

	public static boolean isEnterprise()
	{
		return enterprise;
	}

	public static void setEnterprise(boolean enterprise)
	{
		Edition.enterprise = enterprise;
	}
}
