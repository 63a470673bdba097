/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves.
 */
package unnamed;

public class ServerConfig {
	public static String proxyUrl;
}
