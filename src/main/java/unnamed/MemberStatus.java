/*
 * Mutable role info for a replica set member; isSecondary is the plain negation of primary, so
 * exactly one of the two holds.
 */
package unnamed;

public class MemberStatus {
	public String label;
	public String detail;
	public boolean primary;
	final ReplicaSetMember owner;
	
	public MemberStatus(final ReplicaSetMember owner) {
		this.owner = owner;
		label = "";
		detail = "";
		primary = false;
	}
	
	public boolean isPrimary() {
		return primary;
	}
	
	public boolean isSecondary() {
		return !primary;
	}
	
}
