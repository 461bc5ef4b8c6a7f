/*
 * Mutable container whose getter returns its own live list of replica set members.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ResultHolder {
	List<ReplicaSetMember> items = new ArrayList<>();
	
	public ResultHolder() {
	}
	
	public List<ReplicaSetMember> getItems() {
		return items;
	}
}
