/*
 * Turns a ConnectionInfo2 into an XStream node tree and back: marshal writes a VERSION node and
 * then one child node per field, and unmarshal reads the children back by node name. On reading,
 * the first child is taken as the file version, and fields with no node keep whatever the
 * ConnectionInfo2 constructor set. After all nodes are read, files of version 6 or 7 have their
 * older replica fields moved into the newer ones. Files below version 9 with the replica flag set
 * become replica connections, and persistPwd is worked out again from whether any password bytes
 * were loaded. canConvert limits the converter to exactly ConnectionInfo2.
 */
package unnamed;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.pmw.tinylog.Logger;

public class ConnectionConverter implements Converter {
    /**
     * VERSION must stay the first node written, because unmarshal reads the first child as the
     * version without checking its name. The order of the other nodes does not matter, since
     * unmarshal picks each field by its node name.
     */
    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        ConnectionInfo2 ci = (ConnectionInfo2) source;

        writer.startNode("VERSION");
        writer.setValue(ConnectionInfo2.VERSION.toString());
        writer.endNode();

        writer.startNode("CI1");
        context.convertAnother(ci.uuid);
        writer.endNode();

        writer.startNode("CI2");
        writer.setValue(ci.name);
        writer.endNode();

        writer.startNode("CI3");
        writer.setValue(ci.server);
        writer.endNode();

        writer.startNode("CI4");
        writer.setValue(ci.port);
        writer.endNode();

        writer.startNode("CI5");
        context.convertAnother(ci.useAuthentication);
        writer.endNode();

        writer.startNode("CI6");
        writer.setValue(ci.userDB);
        writer.endNode();

        writer.startNode("CI7");
        writer.setValue(ci.userName);
        writer.endNode();

        // When passwords are not persisted, an empty byte array is written, so the CI8 node is
        // still present but holds no secret. On reading, an empty array leaves persistPwd false
        // unless another password node has bytes.
        if (ci.persistPwd) {
            writer.startNode("CI8");
            context.convertAnother(ci.userPwd);
            writer.endNode();
        } else {
            writer.startNode("CI8");
            context.convertAnother(new byte[0]);
            writer.endNode();
        }

        writer.startNode("CI9");
        context.convertAnother(ci.connectionUri);
        writer.endNode();

        writer.startNode("CIuseSSH");
        context.convertAnother(ci.useSSH);
        writer.endNode();

        writer.startNode("CIsshAddress");
        writer.setValue(ci.sshAddress);
        writer.endNode();

        writer.startNode("CIsshPort");
        writer.setValue(ci.sshPort);
        writer.endNode();

        writer.startNode("CIsshAuthMode");
        // The mode is written in its toString form, for example PRIVATE_KEY as "privateKey".
        // parseAuthMode lowercases that to "privatekey" and maps it back; unknown text falls back
        // to PASSWORD.
        writer.setValue(ci.sshAuthMode.toString());
        writer.endNode();

        writer.startNode("CIsshUserName");
        writer.setValue(ci.sshUserName);
        writer.endNode();

        // Follows the same persistPwd rule as CI8, so all three password nodes are either filled
        // or empty together.
        if (ci.persistPwd) {
            writer.startNode("CIsshPassword");
            context.convertAnother(ci.sshPassword);
            writer.endNode();
        } else {
            writer.startNode("CIsshPassword");
            context.convertAnother(new byte[0]);
            writer.endNode();
        }

        writer.startNode("CIuseSSL");
        context.convertAnother(ci.useSSL);
        writer.endNode();

        writer.startNode("CIacceptSelfSignedCerts");
        context.convertAnother(ci.acceptSelfSignedCerts);
        writer.endNode();

        writer.startNode("CIsshPrivateKeyPath");
        writer.setValue(ci.sshPrivateKeyPath);
        writer.endNode();

        if (ci.persistPwd) {
            writer.startNode("CIsshPrivateKeyPassword");
            context.convertAnother(ci.sshPrivateKeyPassword);
            writer.endNode();
        } else {
            writer.startNode("CIsshPrivateKeyPassword");
            context.convertAnother(new byte[0]);
            writer.endNode();
        }

        writer.startNode("CIuseSshPrivateKeyPassword");
        context.convertAnother(ci.useSshPrivateKeyPassword);
        writer.endNode();

        writer.startNode("CIreplicaConnectionPrefs");
        // The enums below are stored as their toString text, and each parse method on the read
        // side turns unknown text into that enum's default.
        writer.setValue(ci.replicaConnectionPrefs.toString());
        writer.endNode();

        writer.startNode("CIreplicaMembers");
        context.convertAnother(ci.replicaMembers);
        writer.endNode();

        writer.startNode("CIadvancedMaxConnectionIdleTime");
        context.convertAnother(ci.advancedMaxConnectionIdleTime);
        writer.endNode();

        writer.startNode("CIconnectionMode");
        writer.setValue(ci.connectionMode.toString());
        writer.endNode();

        writer.startNode("CIshardAdvancedReplicaReadPrefs");
        writer.setValue(ci.shardReplicaReadPrefs.toString());
        writer.endNode();

        writer.startNode("CIshardServer");
        writer.setValue(ci.shardServer);
        writer.endNode();

        writer.startNode("CIshardPort");
        context.convertAnother(ci.shardPort);
        writer.endNode();

        writer.startNode("CIvisibleDBs");
        context.convertAnother(ci.visibleDatabases);
        writer.endNode();
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {

        ConnectionInfo2 ci = new ConnectionInfo2();

        // we need to check if we are handling a migration here by looking at
        // the file version

        // get the file version
        int version = 0;
        // The reader is moved down and back up around the first child, so the loop below starts at
        // the second child and the version node is not handled twice.
        reader.moveDown();
        String strVersion = reader.getValue();
        reader.moveUp();
        // The strings "1.0.0" and "1.0.1" are not parsed and leave version at 0, and any other
        // unparsable text is logged and also leaves 0. For example, "7" gives 7, which starts the
        // migration below, while "1.0.1" gives 0, which is still below 9 for the replica check.
        if (!strVersion.equals("1.0.0") && !strVersion.equals("1.0.1")) {
            try {
                version = Integer.parseInt(strVersion);
            } 
            catch (NumberFormatException e) {
                Logger.error(e, "Failed to convert the file version to an Integer");
            }
        }

        // Each child is read by its name, so nodes can come in any order and a missing node leaves
        // its field untouched.
        while (reader.hasMoreChildren()) {
            reader.moveDown();

            switch (reader.getNodeName()) {
            case "CI1":
                // Typed values are passed back through the XStream context with ci as the parent,
                // and each result is cast to the type the field needs.
                ci.uuid = (UUID) context.convertAnother(ci, UUID.class);
                break;
                
            case "CI2":
                ci.name = reader.getValue();
                break;

            case "CI3":
                ci.server = reader.getValue();
                break;

            case "CI4":
                ci.port = reader.getValue();
                break;

            case "CI5":
                ci.useAuthentication = (Boolean) context.convertAnother(ci, Boolean.class);
                break;

            case "CI6":
                ci.userDB = reader.getValue();
                break;

            case "CI7":
                ci.userName = reader.getValue();
                break;

            case "CI8":
                ci.userPwd = (byte[]) context.convertAnother(ci, byte[].class);
                break;

            case "CI9":
                ci.connectionUri = (byte[]) context.convertAnother(ci, byte[].class);
                break;

            case "CIuseSSH":
                ci.useSSH = (Boolean) context.convertAnother(ci, Boolean.class);
                break;

            case "CIsshAddress":
                ci.sshAddress = reader.getValue();
                break;

            case "CIsshPort":
                ci.sshPort = reader.getValue();
                break;

            case "CIsshAuthMode":
                ci.sshAuthMode = AuthMode.parseAuthMode(reader.getValue());
                break;

            case "CIsshUserName":
                ci.sshUserName = reader.getValue();
                break;

            case "CIsshPassword":
                ci.sshPassword = (byte[]) context.convertAnother(ci, byte[].class);
                break;

            case "CIuseSSL":
                ci.useSSL = (Boolean) context.convertAnother(ci, Boolean.class);
                break;

            case "CIacceptSelfSignedCerts":
                ci.acceptSelfSignedCerts = (Boolean) context.convertAnother(ci, Boolean.class);
                break;

            case "CIsshPrivateKeyPath":
                ci.sshPrivateKeyPath = reader.getValue();
                break;

            case "CIsshPrivateKeyPassword":
                ci.sshPrivateKeyPassword = (byte[]) context.convertAnother(ci, byte[].class);
                break;

            // marshal never writes these four nodes. They are read only so that the migration
            // after the loop can turn them into replicaConnectionPrefs, replicaMembers and
            // connectionMode.
            case "CIreplicaUse":
                ci.replicaUse = (Boolean) context.convertAnother(ci, Boolean.class);
                break;

            case "CIreplicaName":
                ci.replicaName = reader.getValue();
                break;

            case "CIreplicaReadPrefs":
                ci.replicaReadPrefs = ReadPref.parseReadPref(reader.getValue());
                break;

            case "CIreplicaSeeds":
                ci.replicaSeeds = (String[]) context.convertAnother(ci, String[].class);
                break;

            case "CIuseSshPrivateKeyPassword":
                ci.useSshPrivateKeyPassword = (Boolean) context.convertAnother(ci, Boolean.class);
                break;

            case "CIreplicaConnectionPrefs":
                ci.replicaConnectionPrefs = ReplicaPref.parseReplicaPref(reader.getValue());
                break;

            case "CIreplicaMembers":
                ci.replicaMembers = (ReplicaSetMember[]) context.convertAnother(ci, ReplicaSetMember[].class);
                break;

            case "CIadvancedMaxConnectionIdleTime":
                ci.advancedMaxConnectionIdleTime = (Integer) context.convertAnother(ci, Integer.class);
                break;

            case "CIconnectionMode":
                ci.connectionMode = ConnectionType.parseConnectionType(reader.getValue());
                break;

            case "CIshardAdvancedReplicaReadPrefs":
                ci.shardReplicaReadPrefs = ShardReadPref.parseShardReadPref(reader.getValue());
                break;

            case "CIshardServer":
                ci.shardServer = reader.getValue();
                break;

            case "CIshardPort":
                ci.shardPort = (Integer) context.convertAnother(ci, Integer.class);
                break;

            case "CIvisibleDBs":
                // The result is checked before it is assigned, so any result other than a String[]
                // leaves visibleDatabases as it was.
                Object object = context.convertAnother(ci, String[].class);
                if (object instanceof String[])
                    ci.visibleDatabases = (String[]) object;
                break;


            // Node names that are not recognized are skipped, so extra nodes do not stop loading.
            default:
            }

            reader.moveUp();
        }

        // perform data migrations for the data recovered in previous file version
        if (version == 6 || version == 7) {
            // Maps the five-value read preference onto the replica preference: PRIMARY and
            // PRIMARY_PREFERRED become PRIMARY, and the other three become SECONDARY. This mapping
            // never produces PREFERRED.
            switch (ci.replicaReadPrefs) {
            case PRIMARY:
            case PRIMARY_PREFERRED:
                ci.replicaConnectionPrefs = ReplicaPref.PRIMARY;
                break;

            case NEAREST:
            case SECONDARY:
            case SECONDARY_PREFERRED:
                ci.replicaConnectionPrefs = ReplicaPref.SECONDARY;
                break;
            }

            // Each seed string is parsed into a server address and wrapped as a member. For
            // example, two seeds give a two-element array, which replaces any replicaMembers read
            // from a CIreplicaMembers node.
            List<ReplicaSetMember> members = new ArrayList<>();
            for (String replicaInfo: ci.replicaSeeds) {
                ServerAddress2 address = ServerAddress2.parse(replicaInfo);
                members.add(ReplicaSetMember.fromServerAddress(address));
            }

            ci.replicaMembers = members.toArray(new ReplicaSetMember[members.size()]);
        }

        // Version 0, which comes from "1.0.0", "1.0.1" or unparsable text, also meets this check,
        // so those files switch to REPLICA whenever replicaUse is set.
        if (version < 9 && ci.replicaUse)
            ci.connectionMode = ConnectionType.REPLICA;

        // If none of the passwords are filled, then obviously
        // they are not persisted, ergo the persistPwd field is false.
        ci.persistPwd = ci.userPwd != null && ci.userPwd.length > 0;
        // The |= adds to the result of the line above, so any one non-empty password makes
        // persistPwd true. For example, an empty userPwd with a three-byte sshPassword gives true.
        ci.persistPwd |= ci.sshPassword != null && ci.sshPassword.length > 0;
        ci.persistPwd |= ci.sshPrivateKeyPassword != null && ci.sshPrivateKeyPassword.length > 0;

        return ci;
    }

    @Override
    public boolean canConvert(Class clazz) {
        // The check uses exact class equality, so a subclass of ConnectionInfo2 is not handled by
        // this converter.
        return clazz.equals(ConnectionInfo2.class);
    }
}
