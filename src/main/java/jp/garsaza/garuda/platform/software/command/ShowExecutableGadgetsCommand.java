/*
 * Sends a request naming one software by id and version over a connection supplied by the caller.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.ShowExecutableGadgetsRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.ShowExecutableGadgetsResponse;

/**
 * ShowExecutableGadgetsRequest文を送るコマンドです。
 */
public class ShowExecutableGadgetsCommand extends SoftwareCommand {
	private Software software_ = null;
	private ShowExecutableGadgetsResponse response_ = null;

	/**
	 * software...あなたのソフトウェアです。
	 * @param software
	 */
	public ShowExecutableGadgetsCommand(Software software){
		software_ = software;
	}
	
	public void execute(Connection connection) throws NetworkException {
		// Builds the same identity-only body as GetExecutableGadgetsCommand, differing only in the
		// request type, and sends it through the inherited two-argument execute.
		ShowExecutableGadgetsRequest request = new ShowExecutableGadgetsRequest(true);
		request.body = request.createBody();
		request.body.softwareId = software_.getId();
		request.body.version = software_.getVersion();
		execute(connection,request);
	}
}
