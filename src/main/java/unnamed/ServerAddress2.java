/*
 * Serializable host and port pair that defaults to localhost:27017, with static helpers that parse
 * a "host:port" string.
 */
package unnamed;

import java.io.Serializable;

import org.pmw.tinylog.Logger;

public class ServerAddress2 implements Serializable {
	private String host = "localhost";
	private int port = 27017;
	
	public ServerAddress2() {}
	
	public ServerAddress2(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * Splits on ':'. "db1:27018" gives db1 and 27018. "db1" keeps port 27017, and so does "db1:x",
	 * which also logs x. Three or more parts keep the first as host and the default port.
	 */
	public static ServerAddress2 parse(String s) {
		String[] ss = s.split(":");
		// Only an input made of colons alone, such as ":", splits to an empty array and yields
		// null.
		if (ss.length < 1) {
			return null;
		}
		ServerAddress2 sa = new ServerAddress2();
		sa.setHost(ss[0]);
		if (ss.length == 2) {
			try {
				sa.setPort(Integer.parseInt(ss[1]));
			}
			catch (NumberFormatException e) {
				Logger.error("Failed to parse the port: {0}", ss[1]);
			}
		}
		return sa;
	}
	
	public static String parseHost(String s) {
		ServerAddress2 sa = parse(s);
		if (null == sa) {
			return "";
		}
		return sa.getHost();
	}
	
	/**
	 * Returns -1 only when parse yields null.
	 */
	public static int parsePort(String s) {
		ServerAddress2 sa = parse(s);
		if (null == sa) {
			return -1;
		}
		return sa.getPort();
	}
	
	@Override
	public String toString() {
		// A port of 0 or below is left out, giving the host alone.
		if (port > 0) {
			return host + ":" + port;
		}
		return host;
	}
}
