package unnamed;

/**
 * <code>ToggleSettings</code> provides settings, which can be applied or not.
 */
public class ToggleSettings
{
	/** Whether these settings are enabled or not. */
	private boolean enabled = true;

	/** Whether these settings are visible or not. */
	private boolean visible = false;

	/**
	 * Returns whether these settings are enabled or not.
	 *
	 * @return whether these settings are enabled or not.
	 */
	public boolean getEnabled()
	{
		// Settings start enabled but not visible.
		return enabled;
	}

	/**
	 * Sets whether these settings are enabled or not.
	 *
	 * @param enabled whether these settings are enabled or not.
	 */
	public void setEnabled( final boolean enabled )
	{
		// Always writes preferences. Use applyEnabled with false to change the state without
		// saving.
		applyEnabled( enabled, true );
	}

	/**
	 * Sets whether these settings are enabled or not.
	 *
	 * @param enabled      whether these settings are enabled or not.
	 * @param persistState whether to persist these settings or not.
	 */
	public void applyEnabled( final boolean enabled, final boolean persistState )
	{
		// The field is set before any save, so the save sees the new value.
		this.enabled = enabled;

		if ( persistState )
		{
			// Save settings.
			AppPreferences.instance.saveProperties();
		}
	}

	/**
	 * Returns whether these settings are visible or not.
	 *
	 * @return whether these settings are visible or not.
	 */
	public boolean getVisible()
	{
		return visible;
	}

	/**
	 * Sets whether these settings are visible or not.
	 *
	 * @param visible whether these settings are visible or not.
	 */
	public void setVisible( final boolean visible )
	{
		// Always writes preferences. Use applyVisible with false to change the state without
		// saving.
		applyVisible( visible, true );
	}

	/**
	 * Sets whether these settings are visible or not.
	 *
	 * @param visible      whether these settings are visible or not.
	 * @param persistState whether to persist these settings or not.
	 */
	public void applyVisible( final boolean visible, final boolean persistState )
	{
		// The field is set before any save, so the save sees the new value.
		this.visible = visible;

		if ( persistState )
		{
			// Save settings.
			AppPreferences.instance.saveProperties();
		}
	}
}
