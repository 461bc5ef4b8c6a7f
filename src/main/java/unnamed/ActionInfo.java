package unnamed;

/**
 * A privilege action by name, with the description shown when it is explained. Two actions are
 * equal when their names are, so an action read from a role matches the one in the action list.
 */
public class ActionInfo {
	private final String name;
	private String description = "";

	public ActionInfo(String name) {
		this.name = name;
	}

	public ActionInfo(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ActionInfo && name.equals(((ActionInfo) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
