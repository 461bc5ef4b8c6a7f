/*
 * Declares only a private constructor, so it cannot be instantiated.
 */
package unnamed;

public final class Utils
{
    private Utils()
    {
    }
}
