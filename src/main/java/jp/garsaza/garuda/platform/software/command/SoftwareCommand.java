/*
 * Shared base for the command classes, adding the core port property key.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.net.CommandService;

public abstract class SoftwareCommand extends CommandService{
	
	public static final String CORE_PORT_KEY = "server.port";
	
}
