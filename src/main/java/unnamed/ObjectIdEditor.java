package unnamed;

import org.bson.types.ObjectId;

/**
 * Edits an ObjectId as its 24-digit hex text.
 */
public class ObjectIdEditor extends AbstractValueEditor2 {

    private ObjectId lastValue = new ObjectId();

    /**
     * Text that is not a valid ObjectId gives the last formatted value, a new id at first.
     */
    public ObjectId parseObjectId(String text) {
        String hex = text.trim();
        if (ObjectId.isValid(hex)) {
            return new ObjectId(hex);
        }
        return lastValue;
    }

    public String formatObjectId(ObjectId value) {
        lastValue = value;
        return value.toHexString();
    }

    public String formatValue(Object originalValue) {
        return formatObjectId((ObjectId) originalValue);
    }

    public Object getValue(String text) {
        return parseObjectId(text);
    }
}
