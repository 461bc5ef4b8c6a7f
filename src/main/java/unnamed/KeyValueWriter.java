package unnamed;

public interface KeyValueWriter
{
    void setValue(String aKey, String aValue) throws java.io.IOException;
}
