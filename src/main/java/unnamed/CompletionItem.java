package unnamed;

/**
 * One name offered by code completion: its name, its kind ("function", "object", "collection",
 * "helper", "operator", "fieldKey" ...) and, for functions, the signature shown beside it.
 */
public class CompletionItem {
    private final String name;
    private final String type;
    private final String signature;

    public CompletionItem(String name, String type, String signature) {
        this.name = name;
        this.type = type;
        this.signature = signature;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSignature() {
        return signature;
    }
}
