/*
 * Command that sends a deregistration request carrying one software's id and version to the core
 * over a connection supplied by the caller.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.DeregisterFromGarudaRequest;

public class DeregisterFromGarudaCommand extends SoftwareCommand {

	private Software software_ = null;
	
	public DeregisterFromGarudaCommand(Software software){
		
		software_ = software;
	}
	
	public void execute(Connection connection) throws NetworkException{	
		// The Software object is read when execute runs, not at construction, so the identity sent
		// is whatever that object holds at that point.
		DeregisterFromGarudaRequest request = new DeregisterFromGarudaRequest(true);
		request.body = request.createBody();
		request.body.softwareId = software_.getId();
		request.body.version = software_.getVersion();
		execute(connection,request);
	}
	
}
