package unnamed;

import com.google.common.collect.ImmutableList;

/**
 * Input completion engine for looking up completions
 * based on the field keys of a particular MongoDB collection.
 */
public class FieldKeyCompletionProvider extends ShellCompletionEngine {
	/**
	 * Cache of field keys
	 */
	private final FieldKeyCache keyCache;

	/**
	 * Create the input assist matcher
	 *
	 * @param  shell         Shell connection
	 * @return input assist matcher for Mongo connection
	 */
	public static FieldKeyCompletionProvider create(final ShellConnection shell) {
		// The only way to build this engine, because the constructor is private.
		return new FieldKeyCompletionProvider(shell);
	}

	/**
	 * Constructor with provided shell connection
	 *
	 * @param shell    Shell connection
	 */
	private FieldKeyCompletionProvider(final ShellConnection shell) {
		super(shell);
		// Each engine owns its own cache, so cached keys are not shared between engines.
		this.keyCache = new FieldKeyCache(shell);
	}

	/**
	 * Delegates to the cache, which returns an empty list while a collection's query is pending.
	 */
	@Override
	protected ImmutableList lookupMembers(final String collection) {
		return keyCache.lookupFieldKeys(collection);
	}
}
