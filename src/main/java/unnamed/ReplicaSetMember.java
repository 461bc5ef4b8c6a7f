/*
 * A server address that also records whether the user prefers this replica set member, plus a role
 * record created on demand. It is saved to XML through ReplicaSetMemberConverter under the alias
 * registered here. It is also saved to and from maps keyed VERSION, serverHost, serverPort and
 * isPreferred, where the stored version decides whether any fields are read back.
 */
package unnamed;

import com.thoughtworks.xstream.XStream;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReplicaSetMember extends ServerAddress2 {
	private static final ReplicaSetMemberConverter converter = new ReplicaSetMemberConverter();
	static Integer version = 1;
	
	private MemberStatus role = null;
	private boolean preferred;
	
	public boolean isPreferred() {
		return preferred;
	}
	
	public void setPreferred(boolean preferred) {
		this.preferred = preferred;
	}
	
	/**
	 * Created on first access and then reused, so every caller sees the same role record for this
	 * member.
	 */
	public MemberStatus getRole() {
		if (role == null) {
			role = new MemberStatus(this);
		}
		return role;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Besides the parent's own test, any ServerAddress2 with the same host and port counts as
		// equal, so a member matches a plain address. This member's host must be set before
		// comparing.
		if (super.equals(obj)) return true;
		
		if (!(obj instanceof ReplicaSetMember) && !(obj instanceof ServerAddress2)) {
			return false;
		}
		ServerAddress2 other = (ServerAddress2) obj;
		return getHost().equals(other.getHost()) && getPort() == other.getPort();
	}
	
	/**
	 * Copies only host and port; the preferred flag starts false.
	 */
	public static ReplicaSetMember fromServerAddress(final ServerAddress2 address) {
		ReplicaSetMember member = new ReplicaSetMember();
		member.setHost(address.getHost());
		member.setPort(address.getPort());
		return member;
	}
	
	public static void registerConverter(final XStream xstream) {
		xstream.registerConverter(converter);
	}
	
	public static void registerAlias(final XStream xstream) {
		xstream.alias("replicaSetMemberDescription", ReplicaSetMember.class);
	}
	
	public Map toMap() {
		Map result = new LinkedHashMap();
		result.put("VERSION", version);
		result.put("serverHost", getHost());
		result.put("serverPort", getPort());
		result.put("isPreferred", isPreferred());
		return result;
	}
	
	/**
	 * A missing or non-Integer VERSION counts as 0 and yields a member with default fields. At
	 * version 1 or above, a missing isPreferred fails when unboxed to boolean.
	 */
	public static ReplicaSetMember fromMap(final Map data) {
		int version = 0;
		if (data.containsKey("VERSION") && data.get("VERSION") instanceof Integer)
			version = (Integer) data.get("VERSION");
		
		ReplicaSetMember result = new ReplicaSetMember();
		if (version >= 1) {
			result.setHost((String) data.get("serverHost"));
			result.setPort((Integer) data.get("serverPort"));
			result.setPreferred((Boolean) data.get("isPreferred"));
		}
		return result;
	}
}
