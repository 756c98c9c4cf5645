/*
 * Single-method callback through which a ProxySettings instance is handed to an implementer.
 */
package jp.garsaza.garuda.backend.net.proxy.actionListener;

import jp.garsaza.garuda.backend.net.proxy.ProxySettings;

public interface GarudaProxyActionListener {
	public void proxyExists(ProxySettings ps);
}
