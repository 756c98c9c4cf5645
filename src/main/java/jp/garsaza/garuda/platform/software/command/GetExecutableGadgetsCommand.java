/*
 * Sends a request for one software to the core over a connection supplied by the caller, carrying
 * nothing but that software's id and version.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetExecutableGadgetsRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetExecutableGadgetsResponse;

/**
 * GetExecutableGadgetsRequest文を送るコマンドです。
 */
public class GetExecutableGadgetsCommand extends SoftwareCommand {
	private Software software_ = null;
	private GetExecutableGadgetsResponse response_ = null;

	/**
	 * software...あなたのソフトウェアです。
	 * @param software
	 */
	public GetExecutableGadgetsCommand(Software software){
		software_ = software;
	}
	
	public void execute(Connection connection) throws NetworkException {
		// Only identity is sent. The body comes from the request's own createBody and is assigned
		// before its fields are written, and the message goes out through the inherited
		// two-argument execute.
		GetExecutableGadgetsRequest request = new GetExecutableGadgetsRequest(true);
		request.body = request.createBody();
		request.body.softwareId = software_.getId();
		request.body.version = software_.getVersion();
		
		execute(connection,request);
	}
}
