package unnamed;

/**
 * The string forms double as the keys accepted by fromString(), so changing one changes which
 * stored keys are recognised.
 */
public enum EncodingChoice
{
	/** Choice of using the current locale as the encoding. */
	CURRENT_LOCALE,

	/** Choice of using ISO encoding. */
	ISO;

	/** @see java.lang.Enum#toString() */
	@Override
	public String toString()
	{
		if ( equals( CURRENT_LOCALE ) )
		{
			return "current locale";
		}

		if ( equals( ISO ) )
		{
			return "ISO";
		}

		// Not reached by the two constants; a new constant without a case here would print as an
		// empty string.
		return "";
	}

	/**
	 * Maps the provided <code>EncodingChoice</code> <code>String</code> representation to its <code>EncodingChoice</code> value.
	 *
	 * @param encodingChoiceKey the <code>EncodingChoice</code> <code>String</code> representation.
	 *
	 * @return the matching <code>EncodingChoice</code> value.
	 */
	public static EncodingChoice fromString( final String encodingChoiceKey )
	{
		// A null key throws NullPointerException instead of falling back to ISO.
		if ( encodingChoiceKey.equals( CURRENT_LOCALE.toString() ) )
		{
			return CURRENT_LOCALE;
		}

		if ( encodingChoiceKey.equals( ISO.toString() ) )
		{
			return ISO;
		}

		// Use ISO encoding when the key is unknown.
		return ISO;
	}
}
