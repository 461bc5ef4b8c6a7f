package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A table frame that shows one object on its own, as the single row of the view (Shift+Enter in
 * TableBrowser). The object is swapped for its reloaded copy when the document is refreshed.
 */
public class ObjectCursor {

	private ObjectValue object;

	public ObjectCursor(final ObjectValue object) {
		this.object = object;
	}

	public ObjectValue getObject() {
		return object;
	}

	public void setObject(final ObjectValue object) {
		this.object = object;
	}

	/**
	 * @return the rows of the frame: the object alone
	 */
	public List asList() {
		return Collections.singletonList(object);
	}

	public List getDocuments() {
		return asList();
	}
}
