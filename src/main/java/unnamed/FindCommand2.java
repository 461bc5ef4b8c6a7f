/*
 * Sets up a method chain listener for the find method that accepts only the fixed option names
 * below. All other behaviour comes from the parent class.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class FindCommand2 extends MethodChainListener {
	private static final Set ALLOWED_OPTIONS = ImmutableSet.of(
		"_addSpecial",
		"addOption",
		"batchSize",
		"hint",
		"limit",
		"max",
		"maxTimeMS",
		"min",
		"pretty",
		"readPref",
		"showDiskLoc",
		"skip",
		"snapshot",
		"sort");

	public FindCommand2(String className, Database database, ShellConnection executor) {
		super("find", ALLOWED_OPTIONS, className, database, executor);
	}
}
