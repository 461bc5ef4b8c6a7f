/*
 * Dispatches each value to the serializer registered for its exact runtime class, and writes null
 * for a null value. registerSerializer gives each serializer the registry's current formatter
 * before storing it, so they share one layout state. A later setContext on the registry does not
 * reach serializers already registered.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Constructs Json strings by delegating to the serializer registered for the value's class.
 */
class SerializerRegistry extends AbstractJsonSerializer {

    private Map serializersByClass;

    @SuppressWarnings("unchecked")
    public SerializerRegistry()
    {
        serializersByClass = new HashMap(10);
    }

    void registerSerializer(Class serializedClass, Serializer2 serializer){
        serializer.setContext(state);
        // Registering the same class twice replaces the earlier serializer.
        serializersByClass.put(serializedClass, serializer);
    }

    @Override
    public void appendValue(Object value, StringBuilder sb, FormatMode displayMode)
    {
        if(value==null){
            sb.append("null");
        } else {
            Serializer2 serializer = (Serializer2) serializersByClass.get(value.getClass());
            // A byte[] with no direct entry falls back to the serializer registered under
            // EmptyMarker.
            if(serializer==null && value.getClass().isArray() && value instanceof byte[]){
                serializer = (Serializer2) serializersByClass.get(EmptyMarker.class);
            }
            // A type with no serializer is written as a quoted message naming its class, instead
            // of throwing.
            if(serializer!=null)
                serializer.appendValue(value, sb, displayMode);
            else
                sb.append("\"(t3.utils.mongodb.json.serializers.ConfigurableObjectSerializer cannot serialize type " + value.getClass() + ")\"");
        }
    }
}
