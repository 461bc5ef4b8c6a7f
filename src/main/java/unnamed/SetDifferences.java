package unnamed;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

/**
 * Helper class for {@link Set} differences.
 */
public class SetDifferences
{
	/**
	 * Returns the difference set of the provided <code>left</code> <code>Set</code> and the keyset of the <code>right</code> <code>Map</code>. The left set and
	 * the keyset will not be affected.
	 *
	 * @param left  the left set.
	 * @param right the right map.
	 *
	 * @return the difference set of left and right minus elements which are in both.
	 */
	public static Set keysNotIn( final Set left, final Map right )
	{
		// Gives the same result as difference(left, right.keySet()). Guava returns a live,
		// unmodifiable view, so later changes to left or to the map's keys show through.
		return Sets.difference( left, Sets.intersection( left, right.keySet() ) );
	}
}
