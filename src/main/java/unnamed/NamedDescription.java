package unnamed;

/**
 * Plain mutable holder that pairs a public label with a description.
 */
public class NamedDescription {
	public String label;
	public String description;
}
