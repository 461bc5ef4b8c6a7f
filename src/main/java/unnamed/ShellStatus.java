/*
 * Holds a shell status: an ok flag plus host, process, version, state and db strings, any of which
 * may be null. equals and hashCode both use all six fields and treat two nulls as equal, so equal
 * statuses also hash alike.
 */
package unnamed;

public class ShellStatus {
    private final boolean statusOk;
    private final String host;
    private final String process;
    private final String version;
    private final String state;
    private final String db;

    /**
     * Arguments are stored unchecked; ShellOutput builds its default status as false with five
     * nulls.
     */
    public ShellStatus( boolean statusOk, String host, String process, String version, String state, String db) {
        this.statusOk = statusOk;
        this.host = host;
        this.process = process;
        this.version = version;
        this.state = state;
        this.db = db;
    }

    public String getDb() {
        return db;
    }

    public String getHost() {
        return host;
    }

    public String getProcess() {
        return process;
    }

    public String getState() {
        return state;
    }

    public boolean isStatusOk() {
        return statusOk;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals( Object o) {
        if (this == o)
            return true;
        // This uses getClass() rather than instanceof, so an instance of a subclass never equals a
        // plain ShellStatus.
        if (o == null || getClass() != o.getClass())
            return false;

        ShellStatus that = (ShellStatus) o;

        if (statusOk != that.statusOk)
            return false;
        // Each string field matches when both values are null or when equals holds; the checking
        // order differs from hashCode, but the set of fields is the same.
        if (db != null ? !db.equals( that.db) : that.db != null)
            return false;
        if (host != null ? !host.equals( that.host) : that.host != null)
            return false;
        if (process != null ? !process.equals( that.process) : that.process != null)
            return false;
        if (state != null ? !state.equals( that.state) : that.state != null)
            return false;
        if (version != null ? !version.equals( that.version) : that.version != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 or 0 for the flag and folds in each field with multiplier 31, a null adding
        // 0; true with all nulls gives 31^5 = 28629151.
        int result = (statusOk ? 1 : 0);
        result = 31 * result + (host != null ? host.hashCode() : 0);
        result = 31 * result + (process != null ? process.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (db != null ? db.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ShellStatus{" +
            "statusOk=" + statusOk +
            ", host='" + host + '\'' +
            ", process='" + process + '\'' +
            ", version='" + version + '\'' +
            ", state='" + state + '\'' +
            ", db='" + db + '\'' +
            '}';
    }
}
