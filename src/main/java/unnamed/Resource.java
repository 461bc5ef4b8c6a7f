/*
 * Describes what a privilege acts on, in one of three forms: the cluster, any resource, or a
 * database and collection namespace. Instances come only from the static factories or from clone.
 * The setters keep the forms exclusive: turning on cluster or anyResource clears the other flag
 * and empties both names, while setting a non-empty database or collection clears both flags.
 */
package unnamed;

/**
 * Resource on which a Privilege can act. Either a Cluster, or identified by a Database and Collection name
 */
public class Resource implements Cloneable {

    public static Resource forCluster() {
        Resource result = new Resource();
        result.setCluster(true);
        return result;
    }

    public static Resource forAnyResource() {
        Resource result = new Resource();
        result.setAnyResource(true);
        return result;
    }

    public static Resource forNamespace(String db, String collection) {
        Resource result = new Resource();
        result.setDatabase(db);
        result.setCollection(collection);
        return result;
    }

    /**
     * Private, so outside code must use the three factories, which set up the form consistently.
     */
    private Resource() {

    }

    protected boolean cluster = false;
    protected boolean anyResource = false;
    protected String database = "";
    protected String collection = "";

    public boolean isCluster() {
        return cluster;
    }

    public void setCluster(boolean cluster) {
        this.cluster = cluster;
        // Emptying the names stops a cluster resource from also reading as a namespace. Passing
        // false clears nothing else, so a former cluster resource ends up with every field at its
        // default, which toShortString shows as DB: "" Coll: "".
        if (this.cluster) {
            anyResource = false;
            database = "";
            collection = "";
        }
    }

    public boolean isAnyResource() {
        return anyResource;
    }

    public void setAnyResource(boolean anyResource) {
        this.anyResource = anyResource;
        if (this.anyResource) {
            cluster = false;
            database = "";
            collection = "";
        }
    }

    public String getDatabase() {
        return database;
    }

    /**
     * Set the database. If it is not empty, cluster and anyResource get reset.
     */
    public void setDatabase(String database) {
        // Null is stored as an empty string, so getDatabase never returns null. An empty name
        // leaves the flags untouched; for example, forCluster().setDatabase("") still reports a
        // cluster.
        this.database = database != null ? database : "";
        if (this.database.length() > 0) {
            cluster = false;
            anyResource = false;
        }
    }

    public String getCollection() {
        return collection;
    }

    /**
     * Set the collection. If it is not empty, cluster and anyResource get reset.
     */
    public void setCollection(String collection) {
        this.collection = collection != null ? collection : "";
        if (this.collection.length() > 0) {
            cluster = false;
            anyResource = false;
        }
    }

    /**
     * Cluster is checked before anyResource; because the setters never leave both flags set, the
     * order does not change the result.
     */
    public String toShortString() {
        if (isCluster())
            return "Cluster";
        else if (isAnyResource())
            return "anyResource";
        else
            return String.format("DB: \"%s\" Coll: \"%s\"", database, collection);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields shallowly, and that covers everything here, since the
        // fields are booleans and immutable Strings.
        return super.clone();
    }
}
