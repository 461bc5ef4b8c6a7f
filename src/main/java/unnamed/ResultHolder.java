package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ResultHolder {
	List items = new ArrayList();
	
	public ResultHolder() {
	}
	
	/**
	 * This returns the live list, so callers add to and read from the same instance.
	 */
	public List getItems() {
		return items;
	}
}
