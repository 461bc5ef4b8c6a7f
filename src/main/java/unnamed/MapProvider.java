/*
 * Lets an implementor expose its contents as one untyped Map.
 */
package unnamed;

import java.util.Map;

public interface MapProvider {

	Map asMap();
}
