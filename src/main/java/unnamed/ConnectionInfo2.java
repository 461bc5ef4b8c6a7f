/*
 * Holds one saved connection's settings (direct server, authentication, SSH tunnel, SSL,
 * replica-set members, sharded router and visible databases) and moves them to and from a flat map
 * keyed by field name. toMap writes most fields plus a VERSION number. fromMap requires a core set
 * of keys, then reads each later group of fields only when the stored VERSION is high enough, so
 * older maps load with defaults for the newer settings. Secrets are held as AES-encrypted bytes:
 * setters encrypt char arrays, getters decrypt into fresh char arrays, and the key comes from
 * ConnectionManager.keyBytes. Identity for equals and hashCode is the UUID alone.
 */
package unnamed;

import com.google.common.collect.Sets;
import com.thoughtworks.xstream.XStream;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.pmw.tinylog.Logger;

public class ConnectionInfo2 {
    private static final String VERSION_1_0_0 = "1.0.0";
    private static final String VERSION_1_0_1 = "1.0.1";
    /**
     * Written by toMap under the key VERSION; fromMap gates each field group on it, so a new group
     * of fields needs this raised and a matching version check in fromMap.
     */
    static final Integer VERSION = 10;
    /**
     * The only field equals and hashCode look at; the no-arg constructor assigns a random one and
     * copyFrom copies it across.
     */
    UUID uuid = null;
    String name = "";
    String server = "localhost";
    /**
     * Kept as a String, unlike shardPort, which is an int; toShortString prints it as is.
     */
    String port = "27017";
    boolean useAuthentication = false;
    String userDB = "admin";
    String userName = "";
    /**
     * Encrypted form of the user password; an empty array means no password, and decrypt turns it
     * into an empty char array.
     */
    byte[] userPwd;
    byte[] connectionUri;
    /**
     * Decides whether toMap writes the three password fields; each of the three password setters
     * overwrites it with its own argument, so the most recent call decides for all of them.
     */
    boolean persistPwd = false;
    /**
     * Not written by toMap, and fromMap always passes false, so a loaded connection is never
     * one-off.
     */
    boolean isOneOff = false;

    //ssh
    boolean useSSH = false;
    String sshAddress = "";
    String sshPort = "22";
    String sshUserName = "";
    byte[] sshPassword = null;
    /**
     * Stored in the map by toString and read back through AuthMode.parseAuthMode.
     */
    AuthMode sshAuthMode = AuthMode.PASSWORD;

    /**
     * No initializer, so SSL starts off, and maps older than version 3 keep it off.
     */
    boolean useSSL;
    boolean acceptSelfSignedCerts = true;
    String sshPrivateKeyPath = "";
    byte[] sshPrivateKeyPassword = null;

    // replica set
    boolean replicaUse = false;
    String replicaName = "";
    ReadPref replicaReadPrefs = ReadPref.PRIMARY;
    String[] replicaSeeds = new String[0];


    /**
     * Starts true, so maps older than version 7 load with the key passphrase in use.
     */
    boolean useSshPrivateKeyPassword = true;
    ReplicaSetMember[] replicaMembers = new ReplicaSetMember[0];
    ReplicaPref replicaConnectionPrefs = ReplicaPref.PRIMARY;
    /**
     * Starts at 0 through defaultIdleTime; fromMap overrides it from version 9 on.
     */
    int advancedMaxConnectionIdleTime = defaultIdleTime();

    private int defaultIdleTime() {
        return 0;
    }

    /**
     * Selects which address toShortString shows: the direct server, the replica members or the
     * shard server.
     */
    ConnectionType connectionMode = ConnectionType.defaultConnectionType();
    ShardReadPref shardReplicaReadPrefs = defaultShardReadPrefs();

    private ShardReadPref defaultShardReadPrefs() {
        return ShardReadPref.defaultShardReadPref();
    }

    String shardServer = "localhost";
    int shardPort = 27017;

    /**
     * Held as an array; getVisibleDatabasesAsString and split convert it to and from
     * comma-separated text.
     */
    String[] visibleDatabases = new String[0];

    /**
     * Fills the four secret arrays with empty arrays so that copyFrom can clone userPwd and
     * connectionUri and toMap has non-null values to write.
     */
    public ConnectionInfo2() {
        uuid = UUID.randomUUID();
        userPwd = new byte[0];
        connectionUri = new byte[0];
        sshPassword = new byte[0];
        sshPrivateKeyPassword = new byte[0];
    }

    /**
     * Used by fromMap; the SSH, SSL, replica and shard fields keep their declared defaults, and
     * sshPassword and sshPrivateKeyPassword stay null unless fromMap sets them.
     */
    public ConnectionInfo2(UUID uuid, String name, String server, String port, boolean useAuthentication, String userDB,
                           String userName, byte[] userPwd, byte[] connectionUri, boolean isOneOff, boolean persistPwd) {
        this.uuid = uuid;
        this.name = name;
        this.server = server;
        this.port = port;
        this.useAuthentication = useAuthentication;
        this.userDB = userDB;
        this.userName = userName;
        this.userPwd = userPwd;
        this.connectionUri = connectionUri;
        this.isOneOff = isOneOff;
        this.persistPwd = persistPwd;
    }

    /**
     * Field initializers run first, then copyFrom overwrites every field, so the copy has the
     * source's UUID and equals it.
     */
    public ConnectionInfo2(ConnectionInfo2 connInfo) {
        copyFrom(connInfo);
    }

    /**
     * Only userPwd and connectionUri are cloned; the other arrays (sshPassword,
     * sshPrivateKeyPassword, replicaSeeds, replicaMembers, visibleDatabases) are shared with the
     * source, so changing their contents in place affects both objects.
     */
    void copyFrom(ConnectionInfo2 connInfo) {
        name = connInfo.name;
        server = connInfo.server;
        port = connInfo.port;
        useAuthentication = connInfo.useAuthentication;
        userDB = connInfo.userDB;
        userName = connInfo.userName;
        userPwd = connInfo.userPwd.clone();
        connectionUri = connInfo.connectionUri.clone();
        persistPwd = connInfo.persistPwd;
        isOneOff = connInfo.isOneOff;
        uuid = connInfo.uuid;

        //ssh
        sshPassword = connInfo.sshPassword;
        sshAddress = connInfo.sshAddress;
        sshAuthMode = connInfo.sshAuthMode;
        sshPort = connInfo.sshPort;
        sshUserName = connInfo.sshUserName;
        useSSH = connInfo.useSSH;
        useSSL = connInfo.useSSL;
        acceptSelfSignedCerts = connInfo.acceptSelfSignedCerts;
        sshPrivateKeyPassword = connInfo.sshPrivateKeyPassword;
        sshPrivateKeyPath = connInfo.sshPrivateKeyPath;

        replicaName = connInfo.replicaName;
        replicaUse = connInfo.replicaUse;
        replicaReadPrefs = connInfo.replicaReadPrefs;
        replicaSeeds = connInfo.replicaSeeds;

        useSshPrivateKeyPassword = connInfo.useSshPrivateKeyPassword;
        replicaMembers = connInfo.replicaMembers;
        replicaConnectionPrefs = connInfo.replicaConnectionPrefs;
        advancedMaxConnectionIdleTime = connInfo.advancedMaxConnectionIdleTime;

        connectionMode = connInfo.connectionMode;
        shardReplicaReadPrefs = connInfo.shardReplicaReadPrefs;
        shardPort = connInfo.shardPort;
        shardServer = connInfo.shardServer;
        visibleDatabases = connInfo.visibleDatabases;
    }

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    public String getPort() {
        return port;
    }

    public boolean isUseAuthentication() {
        return useAuthentication;
    }

    public String getUserDB() {
        return userDB;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isOneOff() {
        return isOneOff;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUseAuthentication(boolean useAuthentication) {
        this.useAuthentication = useAuthentication;
    }

    public void setUserDB(String userDB) {
        this.userDB = userDB;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOneOff(boolean isOneOff) {
        this.isOneOff = isOneOff;
    }

    public UUID getId() {
        return uuid;
    }

    public void setId(UUID uuid) {
        this.uuid = uuid;
    }

    public void setPersistPwd(boolean persistPwd) {
        this.persistPwd = persistPwd;
    }

    public boolean isUseSSH() {
        return useSSH;
    }

    public void setUseSSH(boolean useSSH) {
        this.useSSH = useSSH;
    }

    public String getSshAddress() {
        return sshAddress;
    }

    public void setSshAddress(String sshAddress) {
        this.sshAddress = sshAddress;
    }

    public String getSshPort() {
        return sshPort;
    }

    public void setSshPort(String sshPort) {
        this.sshPort = sshPort;
    }

    public String getSshUserName() {
        return sshUserName;
    }

    public void setSshUserName(String sshUserName) {
        this.sshUserName = sshUserName;
    }

    public AuthMode getSshAuthMode() {
        return sshAuthMode;
    }

    public void setSshAuthMode(AuthMode sshAuthMode) {
        this.sshAuthMode = sshAuthMode;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    public String getSshPrivateKeyPath() {
        return sshPrivateKeyPath;
    }

    public void setSshPrivateKeyPath(String sshPrivateKeyPath) {
        this.sshPrivateKeyPath = sshPrivateKeyPath;
    }

    /**
     * These three private setters are used only by fromMap, so the replica name, read preference
     * and seeds change only when a map is loaded or through copyFrom.
     */
    private void setReplicaName(String replicaName) {
        this.replicaName = replicaName;
    }

    private void setReplicaReadPrefs(ReadPref replicaReadPrefs) {
        this.replicaReadPrefs = replicaReadPrefs;
    }

    private void setReplicaSeeds(String[] replicaSeeds) {
        this.replicaSeeds = replicaSeeds;
    }

    public ReplicaPref getReplicaConnectionPrefs() {
        return replicaConnectionPrefs;
    }

    public void setReplicaConnectionPrefs(ReplicaPref replicaConnectionPrefs) {
        this.replicaConnectionPrefs = replicaConnectionPrefs;
    }

    public void setReplicaMembers(ReplicaSetMember[] replicaMembers) {
        this.replicaMembers = replicaMembers;
    }

    public ReplicaSetMember[] getReplicaMembers() {
        return replicaMembers;
    }

    public int getAdvancedMaxConnectionIdleTime() {
        return advancedMaxConnectionIdleTime;
    }

    public void setAdvancedMaxConnectionIdleTime(int advancedMaxConnectionIdleTime) {
        this.advancedMaxConnectionIdleTime = advancedMaxConnectionIdleTime;
    }

    public ConnectionType getConnectionMode() {
        return connectionMode;
    }

    public void setConnectionMode(ConnectionType connectionMode) {
        this.connectionMode = connectionMode;
    }

    public ShardReadPref getShardReplicaReadPrefs() {
        return shardReplicaReadPrefs;
    }

    public void setShardReplicaReadPrefs(ShardReadPref shardReplicaReadPrefs) {
        this.shardReplicaReadPrefs = shardReplicaReadPrefs;
    }

    public String getShardServer() {
        return shardServer;
    }

    public void setShardServer(String shardServer) {
        this.shardServer = shardServer;
    }

    public int getShardPort() {
        return shardPort;
    }

    public void setShardPort(int shardPort) {
        this.shardPort = shardPort;
    }

    /*
     * Passwords are only included when persistPwd is set.
     */
    public Map toMap() {
        // LinkedHashMap keeps insertion order, so keys come out in the order written below.
        Map res = new LinkedHashMap();
        res.put("VERSION", VERSION);
        res.put("id", uuid);
        res.put("name", name);
        res.put("server", server);
        res.put("port", port);
        res.put("useAuthentication", useAuthentication);
        res.put("userDB", userDB);
        res.put("userName", userName);
        // The connection URI is written as encrypted bytes whatever persistPwd says; only the
        // three password fields depend on it.
        res.put("connectionUri", connectionUri);
        res.put("sshAddress", sshAddress);
        // Enums go into the map as their toString form, and fromMap reads them back through the
        // matching parse methods.
        res.put("sshAuthMode", sshAuthMode.toString());
        res.put("sshPort", sshPort);
        res.put("sshUserName", sshUserName);
        res.put("useSSH", useSSH);
        res.put("useSSL", useSSL);
        res.put("acceptSelfSignedCerts", acceptSelfSignedCerts);
        res.put("sshPrivateKeyPath", sshPrivateKeyPath);

        if (persistPwd) {
            res.put("userPwd", userPwd);
            res.put("sshPassword", sshPassword);
            res.put("sshPrivateKeyPassword", sshPrivateKeyPassword);
        }

        res.put("useSshPrivateKeyPassword", useSshPrivateKeyPassword);
        res.put("replicaConnectionPrefs", replicaConnectionPrefs.toString());
        // Each member becomes its own map, and fromMap rebuilds them with ReplicaSetMember.fromMap
        // from version 8 on.
        ArrayList replicaMaps = new ArrayList(replicaMembers.length);
        for (ReplicaSetMember member : replicaMembers) {
            replicaMaps.add(member.toMap());
        }
        res.put("replicaMembers", replicaMaps);
        res.put("advancedMaxConnectionIdleTime", advancedMaxConnectionIdleTime);
        res.put("connectionMode", getConnectionMode().toString());
        res.put("shardServer", getShardServer());
        res.put("shardPort", getShardPort());
        res.put("shardReplicaReadPrefs", getShardReplicaReadPrefs().toString());
        // Stored as a String[]; fromMap accepts it only if it is still that type.
        res.put("visibleDatabases", visibleDatabases);

        return res;
    }

    public static ConnectionInfo2 fromMap(Map map) {
        // Returns null when any of the eight core keys is absent, before any value is cast.
        Set nonMapped = SetDifferences.keysNotIn(Sets.newHashSet("VERSION", "id", "name", "server", "port",
                "useAuthentication", "userDB", "userName"), map);
        if (!nonMapped.isEmpty()) {
            Logger.error("Collection config has missing fields: " + nonMapped);
            return null;
        }

        UUID uuid = (UUID) map.get("id");
        String name = (String) map.get("name");
        String server = (String) map.get("server");
        String port = (String) map.get("port");
        // Must be a non-null Boolean, because booleanValue is called on it when the object is
        // built.
        Boolean useAuthentication = (Boolean) map.get("useAuthentication");
        String userDB = (String) map.get("userDB");
        String userName = (String) map.get("userName");

        byte[] userPwd = new byte[0];
        byte[] connectionUri = new byte[0];

        // The presence of a userPwd key alone turns persistPwd on; the SSH secrets below turn it
        // on only when their arrays are non-empty.
        boolean persistPwd = false;
        if (map.containsKey("userPwd")) {
            userPwd = (byte[]) map.get("userPwd");
            persistPwd = true;
        }

        if (map.containsKey("connectionUri")) {
            connectionUri = (byte[]) map.get("connectionUri");
        }

        ConnectionInfo2 res = new ConnectionInfo2(uuid, name, server, port, useAuthentication.booleanValue(), userDB, userName, userPwd, connectionUri, false, persistPwd);
        // A VERSION that is not an Integer counts as 0, so only the core fields load. Example:
        // VERSION 5 loads the groups for versions 2 to 5 (SSH, SSL, self-signed certificates, key
        // path) and keeps defaults for the replica, idle-time, shard and visible-database
        // settings.
        int version = 0;
        if (map.containsKey("VERSION") && map.get("VERSION") instanceof Integer) {
            version = (Integer) map.get("VERSION");
        }

        if (version >= 2) {
            res.setSshAddress((String) map.get("sshAddress"));
            res.setSshAuthMode(AuthMode.parseAuthMode((String) map.get("sshAuthMode")));
            res.setSshPort((String) map.get("sshPort"));
            res.setSshUserName((String) map.get("sshUserName"));
            // The Boolean is unboxed here, so from version 2 on the useSSH key must hold a value.
            res.setUseSSH((Boolean) map.get("useSSH"));
            if (map.containsKey("sshPassword")) {
                res.sshPassword = (byte[]) map.get("sshPassword");
                if (res.sshPassword != null && res.sshPassword.length > 0) {
                    res.setPersistPwd(true);
                }
            }
        }

        if (version >= 3) {
            res.setUseSSL((Boolean) map.get("useSSL"));
        }

        if (version >= 4) {
            res.setAcceptSelfSignedCerts((Boolean) map.get("acceptSelfSignedCerts"));
        }

        if (version >= 5) {
            res.setSshPrivateKeyPath((String) map.get("sshPrivateKeyPath"));
            if (map.containsKey("sshPrivateKeyPassword")) {
                res.sshPrivateKeyPassword = (byte[]) map.get("sshPrivateKeyPassword");
                if (res.sshPrivateKeyPassword != null && res.sshPrivateKeyPassword.length > 0) {
                    res.setPersistPwd(true);
                }
            }
        }

        if (version >= 6) {
            if (map.containsKey("replicaUse")) {
                res.replicaUse = (Boolean) map.get("replicaUse");
            }

            if (map.containsKey("replicaName")) {
                res.setReplicaName((String) map.get("replicaName"));
            }

            if (map.containsKey("replicaReadPrefs")) {
                res.setReplicaReadPrefs(ReadPref.parseReadPref((String) map.get("replicaReadPrefs")));
            }

            if (map.containsKey("replicaSeeds")) {
                res.setReplicaSeeds((String[]) map.get("replicaSeeds"));
            }
        }

        if (version >= 7) {
            res.setUseSshPrivateKeyPassword((Boolean) map.get("useSshPrivateKeyPassword"));
        }


        if (version >= 8) {
            res.setReplicaConnectionPrefs(ReplicaPref.parseReplicaPref((String) map.get("replicaConnectionPrefs")));

            // From version 8 on, replicaMembers must hold a list of maps; each map is rebuilt into
            // a member and the list becomes the array field.
            ArrayList rawReplicaMembers = (ArrayList) map.get("replicaMembers");
            ArrayList<ReplicaSetMember> members = new ArrayList<ReplicaSetMember>(rawReplicaMembers.size());
            for (Object o : rawReplicaMembers) {
                Map rawMember = (Map) o;
                members.add(ReplicaSetMember.fromMap(rawMember));
            }
            res.setReplicaMembers(members.toArray(new ReplicaSetMember[members.size()]));
        }

        if (version >= 9) {
            // Unboxed, so a version 9 map must carry an Integer idle time, and likewise shardPort
            // below.
            res.setAdvancedMaxConnectionIdleTime((Integer) map.get("advancedMaxConnectionIdleTime"));
            // The mode may arrive as its String form, which is how toMap writes it, or as the enum
            // itself; any other value keeps the default from
            // ConnectionType.defaultConnectionType().
            Object connectionModeObj = map.get("connectionMode");
            if (connectionModeObj instanceof String) {
                res.setConnectionMode(ConnectionType.parseConnectionType((String) map.get("connectionMode")));
            } else if (connectionModeObj instanceof ConnectionType) {
                res.setConnectionMode((ConnectionType) connectionModeObj);
            }

            res.setShardReplicaReadPrefs(ShardReadPref.parseShardReadPref((String) map.get("shardReplicaReadPrefs")));
            res.setShardServer((String) map.get("shardServer"));
            res.setShardPort((Integer) map.get("shardPort"));
        }

        if (version >= 10) {
            // A value that is not a String[] leaves the empty default.
            Object visibleDatabasesObj = map.get("visibleDatabases");
            if (visibleDatabasesObj instanceof String[]) {
                res.visibleDatabases = (String[]) visibleDatabasesObj;
            }
        }

        return res;
    }

    /**
     * Encodes each char as two bytes, low byte first, so toChars can invert it exactly. Example:
     * 'A' (0x0041) becomes 0x41, 0x00, and an n-char array gives 2n bytes.
     */
    private static byte[] toBytes(char[] chars) {
        int length = chars.length;
        byte[] bytes = new byte[length * 2];
        for (int pos = 0, i = 0; i < length; i++) {
            bytes[pos++] = (byte) ((int) chars[i] & 0xff);
            bytes[pos++] = (byte) ((int) chars[i] >> 8);
        }
        return bytes;
    }

    /**
     * Rebuilds chars from low-then-high byte pairs; because length is bytes.length / 2, an odd
     * trailing byte is ignored.
     */
    private static char[] toChars(byte[] bytes) {
        int length = bytes.length / 2;
        char[] chars = new char[length];
        for (int i = 0, j = 0; j < length; j++) {
            int tmpC = (int) bytes[i++] & 0xff;
            // The high byte is sign-extended, for example 0xFF becomes -256, but the cast to char
            // keeps only the low 16 bits, so 0xFF, 0x12 still gives back 0xFF12... corrected:
            // bytes 0x12, 0xFF (low, high) give back 0xFF12.
            tmpC += (int) bytes[i++] << 8;
            chars[j] = (char) tmpC;
        }
        return chars;
    }

    /**
     * Only the encrypted bytes are kept; the caller still owns the char array passed in, and
     * encrypt zeroes its own temporary byte copy.
     */
    public void setUserPwd(char[] userPwd, boolean persistPwd) {
        this.persistPwd = persistPwd;
        this.userPwd = encrypt(userPwd);
    }

    public void setSshPassword(char[] sshPwd, boolean persistPwd) {
        this.persistPwd = persistPwd;
        this.sshPassword = encrypt(sshPwd);
    }

    public void setSshPrivateKeyPassword(char[] sshPrivateKeyPwd, boolean persistPwd) {
        this.persistPwd = persistPwd;
        this.sshPrivateKeyPassword = encrypt(sshPrivateKeyPwd);
    }

    /**
     * Null or empty input is stored as an empty array, because encrypting an empty array would
     * still produce one 16-byte padded block that hasConnectionUri would count as present.
     */
    public void setConnectionUri(char[] connectionUri) {
        if (connectionUri == null || connectionUri.length == 0) {
            this.connectionUri = new byte[0];
        } else {
            this.connectionUri = encrypt(connectionUri);
        }

    }

    /**
     * Each getter returns a newly decrypted array the caller can wipe after use; if decryption
     * fails, decrypt logs the failure and returns null.
     */
    public char[] getUserPwd() {
        return decrypt(userPwd);
    }

    public char[] getSshPassword() {
        return decrypt(sshPassword);
    }

    public char[] getSshPrivateKeyPassword() {
        return decrypt(sshPrivateKeyPassword);
    }

    public char[] getConnectionUri() {
        return decrypt(connectionUri);
    }

    /**
     * True only if the stored URI decrypts to something other than whitespace. A null result from
     * decrypt throws inside the try and also yields false. The decrypted copy is overwritten with
     * '0' characters in the finally block, so the plain URI does not stay in memory.
     */
    public boolean hasConnectionUri() {
        if (connectionUri == null || connectionUri.length == 0) {
            return false;
        }

        char[] actualUri = null;
        try {
            actualUri = getConnectionUri();
            return new String(actualUri).trim().length() != 0;
        } catch (Exception ex) {
            return false;
        } finally {
            if (actualUri != null) {
                Arrays.fill(actualUri, '0');
            }
        }
    }

    public String[] getVisibleDatabases() {
        return visibleDatabases;
    }

    public void setVisibleDatabases(String[] visibleDatabases) {
        this.visibleDatabases = visibleDatabases;
    }

    public String getVisibleDatabasesAsString() {
        return join(visibleDatabases);
    }

    /**
     * Joins with commas and no spaces: {"a","b"} gives "a,b", an empty array gives "", and a null
     * element is written as "null".
     */
    public static String join(String[] array) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String string : array) {
            if (!first) {
                sb.append(',');
            }
            sb.append(string);
            first = false;
        }

        return sb.toString();
    }

    /**
     * Splits comma-separated text, trimming each part and dropping empty parts. Example: " a, ,b,"
     * gives {"a","b"}, and blank input gives an empty array; toSplit must not be null.
     */
    public static String[] split(String toSplit) {
        if (toSplit.trim().isEmpty()) {
            return new String[0];
        }

        String[] split = toSplit.split(",");

        List<String> result = new ArrayList<>();
        for (String s : split) {
            String trimmed = s.trim();
            if (!trimmed.isEmpty()) {
                result.add(trimmed);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Converts the chars with toBytes and encrypts them under ConnectionManager.keyBytes with
     * PKCS5 padding, so the output is 2n bytes rounded up to the next 16. Example: a 5-char
     * password gives 10 bytes and a 16-byte result; an 8-char password gives 16 bytes and a
     * 32-byte result. The intermediate byte copy is zeroed in the finally block whether or not
     * encryption succeeded. On a caught failure it returns an empty array, which reads back as an
     * empty secret.
     */
    private static byte[] encrypt(char[] pwd) {
        byte[] encrypted = null;
        byte[] buffer = null;
        try {
            SecretKeySpec key = new SecretKeySpec(ConnectionManager.keyBytes, "AES");
            Cipher enc = Cipher.getInstance("AES/ECB/PKCS5Padding");
            enc.init(Cipher.ENCRYPT_MODE, key);
            buffer = toBytes(pwd);
            encrypted = enc.doFinal(buffer);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | InvalidKeyException |
                BadPaddingException | NoClassDefFoundError e) {
            Logger.error(e, "Pwd encryption failure");
            return new byte[0];
        } finally {
            if (buffer != null) {
                Arrays.fill(buffer, (byte) 0);
            }
        }

        return encrypted;
    }

    /**
     * Reverses encrypt. Null or empty input returns an empty char array without creating a cipher.
     * The decrypted bytes are zeroed once toChars has copied them, and any caught failure is
     * logged and leaves the result null.
     */
    private static char[] decrypt(byte[] pwd) {
        if (pwd == null || pwd.length == 0) {
            return "".toCharArray();
        }

        byte[] decrypted = null;
        char[] result = null;
        try {
            SecretKeySpec key = new SecretKeySpec(ConnectionManager.keyBytes, "AES");
            Cipher dec = Cipher.getInstance("AES/ECB/PKCS5Padding");
            dec.init(Cipher.DECRYPT_MODE, key);
            decrypted = dec.doFinal(pwd);
            result = toChars(decrypted);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | InvalidKeyException |
                BadPaddingException | IllegalArgumentException | ExceptionInInitializerError | NoClassDefFoundError e) {
            Logger.error(e, "Pwd decryption failed");
        } finally {
            if (decrypted != null) {
                Arrays.fill(decrypted, (byte) 0);
            }
        }

        return result;
    }

    /**
     * Only the UUID is compared, so two objects with different settings but the same id are equal,
     * and so are two objects whose ids are both null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConnectionInfo2 that = (ConnectionInfo2) o;

        if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return uuid != null ? uuid.hashCode() : 0;
    }

    /**
     * Renders "name (user@address)", with the user part only when authentication is on. Example:
     * name "dev", user "admin", DIRECT mode on localhost:27017 gives "dev
     * (admin@localhost:27017)".
     */
    @Override
    public String toString() {
        String localName = getName() + " (";
        if (useAuthentication) {
            localName += userName + "@";
        }
        localName += toShortString() + ")";
        return localName;
    }

    /**
     * Multi-line text for diagnostics; the secret fields appear as their encrypted byte arrays,
     * not as plain text.
     */
    public String toDetailString() {
        return "ConnectionInfo{" +
                "\n  id=" + uuid +
                ",\n  name='" + name + '\'' +
                ",\n  server='" + server + '\'' +
                ",\n  port='" + port + '\'' +
                ",\n  useAuthentication=" + useAuthentication +
                ",\n  userDB='" + userDB + '\'' +
                ",\n  userName='" + userName + '\'' +
                ",\n  userPwd=" + Arrays.toString(userPwd) +
                ",\n  connectionUri=" + Arrays.toString(connectionUri) +
                ",\n  persistPwd=" + persistPwd +
                ",\n  isOneOff=" + isOneOff +
                ",\n  useSSH=" + useSSH +
                ",\n  sshAddress='" + sshAddress + '\'' +
                ",\n  sshPort='" + sshPort + '\'' +
                ",\n  sshUserName='" + sshUserName + '\'' +
                ",\n  sshPassword=" + Arrays.toString(sshPassword) +
                ",\n  sshAuthMode=" + sshAuthMode +
                ",\n  useSSL=" + useSSL +
                ",\n  acceptSelfSignedCerts=" + acceptSelfSignedCerts +
                ",\n  sshPrivateKeyPath='" + sshPrivateKeyPath + '\'' +
                ",\n  sshPrivateKeyPassword=" + Arrays.toString(sshPrivateKeyPassword) +
                ",\n  replicaUse=" + replicaUse +
                ",\n  replicaName='" + replicaName + '\'' +
                ",\n  replicaReadPrefs=" + replicaReadPrefs +
                ",\n  replicaSeeds=" + Arrays.toString(replicaSeeds) +
                ",\n  useSshPrivateKeyPassword=" + useSshPrivateKeyPassword +
                ",\n  replicaMembers=" + Arrays.toString(replicaMembers) +
                ",\n  replicaConnectionPrefs=" + replicaConnectionPrefs +
                "\n}";
    }

    /**
     * With three replica members this gives "Replica Set: <first member>..."; with none it gives
     * just "Replica Set". DIRECT shows server:port and SHARD shows the shard server and port.
     */
    public String toShortString() {
        switch (connectionMode) {
            case DIRECT:
                return getServer() + ":" + getPort();
            case REPLICA:
                StringBuilder replicaString = new StringBuilder();
                replicaString.append("Replica Set");
                if (replicaMembers.length > 0) {
                    replicaString.append(": ");
                    replicaString.append(replicaMembers[0]);
                    if (replicaMembers.length > 1) {
                        replicaString.append("...");
                    }
                }
                return replicaString.toString();
            case SHARD:
                return getShardServer() + ":" + getShardPort();
        }

        // Fallback for any mode the switch does not return for, using the direct server and port.
        return getServer() + ":" + getPort();
    }

    /**
     * Builds exactly the same text as toString.
     */
    public String describeConnection() {
        String localName = getName() + " (";
        if (useAuthentication) {
            localName += userName + "@";
        }
        localName += toShortString() + ")";
        return localName;
    }

    /**
     * One shared converter instance, registered on each XStream passed to
     * registerXStreamConverters.
     */
    private static ConnectionConverter connectionInfoConverter = new ConnectionConverter();

    public static void registerXStreamAliases(XStream xStream) {
        ReplicaSetMember.registerAlias(xStream);
    }

    public void setAcceptSelfSignedCerts(boolean acceptSelfSignedCerts) {
        this.acceptSelfSignedCerts = acceptSelfSignedCerts;
    }

    public boolean isAcceptSelfSignedCerts() {
        return acceptSelfSignedCerts;
    }

    public void setUseSshPrivateKeyPassword(boolean useSshPrivateKeyPassword) {
        this.useSshPrivateKeyPassword = useSshPrivateKeyPassword;
    }

    public boolean isUseSshPrivateKeyPassword() {
        return useSshPrivateKeyPassword;
    }

    /**
     * Registers this class's shared converter and the member converter on the given XStream.
     */
    public static void registerXStreamConverters(XStream xStreamActive) {
        xStreamActive.registerConverter(connectionInfoConverter);
        ReplicaSetMember.registerConverter(xStreamActive);
    }
}
