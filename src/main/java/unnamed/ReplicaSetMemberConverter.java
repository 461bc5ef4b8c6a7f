/*
 * XStream converter that writes a replica set member as the child nodes VERSION, serverHost,
 * serverPort and isPreferred, and reads them back into a new member. Reading expects VERSION as
 * the first child and discards its value. The remaining children are matched by name in any order,
 * unknown names are ignored, and absent ones keep their defaults.
 */
package unnamed;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

class ReplicaSetMemberConverter implements Converter {
	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		ReplicaSetMember source2 = (ReplicaSetMember) source;
		writer.startNode("VERSION");
		writer.setValue(ReplicaSetMember.version.toString());
		writer.endNode();
		writer.startNode("serverHost");
		writer.setValue(source2.getHost());
		writer.endNode();
	
		writer.startNode("serverPort");
		// Port and flag go through the context, so XStream's standard converters write them in the
		// form the typed reads in unmarshal expect.
		context.convertAnother(source2.getPort());
		writer.endNode();
	
		writer.startNode("isPreferred");
		context.convertAnother(source2.isPreferred());
		writer.endNode();
	}
	
	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		ReplicaSetMember result = new ReplicaSetMember();
	
		// skip the VERSION node
		reader.moveDown();
		reader.getValue();
		reader.moveUp();
	
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String attrName = reader.getNodeName();
			switch (attrName) {
				case "serverHost":
					result.setHost(reader.getValue());
					break;
				case "serverPort":
					result.setPort((Integer) context.convertAnother(result, Integer.class));
					break;
				case "isPreferred":
					result.setPreferred((Boolean) context.convertAnother(result, Boolean.class));
					break;
				default:
					break;
			}
			reader.moveUp();
		}
		return result;
	}
	
	@Override
	public boolean canConvert(Class type) {
		return type.equals(ReplicaSetMember.class);
	}
}
