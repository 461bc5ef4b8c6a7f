package unnamed;

import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PreferencesStorage implements KeyValueStore {

	Preferences preferences;

	public PreferencesStorage(Class aKlass) {
		// One node per package, so every class in aKlass's package shares the same keys.
		this.preferences = Preferences.userNodeForPackage(aKlass);
	}

	@Override
	public String getValue(String aKey) {
		// Null when the key was never set.
		return preferences.get(aKey, null);
	}

	@Override
	public void setValue(String aKey, String aValue) {
		preferences.put(aKey, aValue);
		try {
			// Flushing on every write persists the value at once; a store failure leaves as an
			// undeclared IOException wrapping the cause.
			preferences.flush();
		} catch (BackingStoreException e) {
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw sneakyThrow(ioe);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast is erased, so the throwable leaves unchanged.
		throw (T) t;
	}
}
