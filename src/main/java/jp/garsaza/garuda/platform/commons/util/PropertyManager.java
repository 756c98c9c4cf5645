package jp.garsaza.garuda.platform.commons.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared settings of the client, set by initialize.
 */
public class PropertyManager {

	private static final PropertyManager instance_ = new PropertyManager();

	private final Map<String, Integer> properties_ = new HashMap<String, Integer>();

	public static PropertyManager getInstance() {
		return instance_;
	}

	public synchronized void initialize(int port, int timeout) {
		properties_.put("server.port", port);
		properties_.put("server.timeout", timeout);
	}

	/**
	 * @return the value, or null when the key is absent
	 */
	public synchronized Integer getInteger(String key) {
		return properties_.get(key);
	}
}
