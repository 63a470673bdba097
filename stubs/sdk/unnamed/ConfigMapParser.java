/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: reads the
 * resource key file, lines of resource name=Base64 MD5.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ConfigMapParser {
	private Map<String, String> map;

	public void parse(byte[] data) {
		map = new HashMap<String, String>();
		for (String line : new String(data).split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	public Map getMap() {
		return map;
	}
}
