/*
 * Pairs a collection name with the chain of method calls made on it, holding both in final fields
 * exactly as given. toString prints both values.
 */
package unnamed;

import java.util.List;

public class CollectionMethodCall {

    private final String collectionName;
    private final List methodCallChain;

    public CollectionMethodCall(String collectionName, List methodCallChain) {
        this.collectionName = collectionName;
        this.methodCallChain = methodCallChain;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public List getMethodCallChain() {
        return methodCallChain;
    }

    @Override
    public String toString() {
        return "CollectionMethodCall{" +
                "collectionName='" + collectionName + '\'' +
                ", methodCallChain=" + methodCallChain +
                '}';
    }
}
