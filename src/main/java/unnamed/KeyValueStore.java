package unnamed;

/**
 * Joins reading and writing so one object serves both roles.
 */
public interface KeyValueStore extends KeyValueReader, KeyValueWriter
{
}
