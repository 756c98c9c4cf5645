/*
 * Checks the ProxySettings port range: 1 and 65535 are accepted, while 0 and 65536, just outside,
 * throw IllegalArgumentException.
 */
package jp.garsaza.garuda.backend.net.proxy;

import static org.junit.Assert.fail;

import org.junit.Test;

public class ProxySettingsTest {

	@Test
	public void acceptsOnlyPorts1To65535() {
		new ProxySettings("proxy", 1, null, null);
		new ProxySettings("proxy", 65535, null, null);
		for (int port : new int[] { 0, 65536 }) {
			try {
				new ProxySettings("proxy", port, null, null);
				fail("port " + port);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
