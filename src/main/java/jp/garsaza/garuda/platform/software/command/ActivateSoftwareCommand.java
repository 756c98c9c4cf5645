/*
 * Command that asks the core to activate one software, identified by its id and version.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.ActivateSoftwareRequest;

public class ActivateSoftwareCommand  extends SoftwareCommand{

	private Software software_ = null;

	/**
	 * software...あなたのソフトウェアです。
	 * @param software
	 */
	public ActivateSoftwareCommand(Software software){
		software_ = software;
	}
	
	@Override
	public void execute(Connection connection) throws NetworkException {
		// Builds the request body from the stored software's id and version, then sends it through
		// the inherited two-argument execute on the given connection.
		ActivateSoftwareRequest request = new ActivateSoftwareRequest(true);
		request.body = request.createBody();
		request.body.softwareId = software_.getId();
		request.body.version = software_.getVersion();
		execute(connection, request);
	}
	
}
