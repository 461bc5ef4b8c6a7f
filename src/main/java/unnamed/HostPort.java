package unnamed;

/**
 * Holds a private host and port, with no accessors in this class.
 */
public class HostPort {
	private String host;
	private int port;
}
