/*
 * Read-only holder for a proxy's host, port, user name and password, whose constructor rejects any
 * port outside 1–65535 before storing anything.
 */
package jp.garsaza.garuda.backend.net.proxy;

public class ProxySettings {
	// All keys relevant to the proxy settings
	public static final String GPROXY_HOST 		= "GPROXY_HOST";
	public static final String GPROXY_PORT 		= "GPROXY_PORT";
	public static final String GPROXY_USR 		= "GPROXY_USR";
	public static final String GPROXY_PASS 		= "GPROXY_PASS";
	
	// Variables
	private String host;
	private String username;
	private String password;
	private int port;
	
	/**
	 * Only the port is checked: 0 or 70000 throws IllegalArgumentException, while host, user and
	 * password are stored as given, null included.
	 */
	public ProxySettings(String host, int port, String usr, String pass) throws IllegalArgumentException{
		
		if(port < 1 || port > 65535)
		{
			throw new IllegalArgumentException("Port out of range (1 - 65535): " + port);
		}
		
		this.host = host;
		this.port = port;
		this.username = usr;
		this.password = pass;
	}
	
	public String getHost(){
		return this.host;
	}
	
	public int getPort(){
		return this.port;
	}
	
	public String getUsername(){
		return this.username;
	}

	public String getPassword() {
		return password;
	}
}
