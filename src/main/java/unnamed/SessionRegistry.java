package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.pmw.tinylog.Logger;

public class SessionRegistry {
	/**
	 * Unsynchronized map keyed by session id; callers must keep access to one thread or guard it
	 * themselves.
	 */
	private final Map sessions = new HashMap();

	public SessionRegistry() {
	}

	public void register(WorkbenchSession workbenchSession) {
		// A session whose id is already present replaces the earlier one.
		sessions.put(workbenchSession.getSessionId(), workbenchSession);
		Logger.debug("New session: " + workbenchSession);
	}

	/**
	 * Null for an unknown id.
	 */
	public WorkbenchSession find(UUID uuid) {
		return (WorkbenchSession) sessions.get(uuid);
	}

	public boolean contains(UUID uuid) {
		return sessions.containsKey(uuid);
	}

	public void unregister(UUID uuid) {
		sessions.remove(uuid);
	}
}
