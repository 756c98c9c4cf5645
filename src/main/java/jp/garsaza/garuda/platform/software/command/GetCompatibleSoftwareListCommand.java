/*
 * Command that asks the core which software is compatible with a file. It sends the requesting
 * software's id and version along with an optional extension filter and an optional type filter.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetCompatibleSoftwareListRequest;

public class GetCompatibleSoftwareListCommand extends SoftwareCommand{
	
	private Software software_ = null;
	private String fileExtension = null;
	private String fileType = null;
	/**
	 * Either filter may be null; CoreClientAPI's deprecated no-argument lookup passes null for
	 * both.
	 */
	public GetCompatibleSoftwareListCommand(Software software, String fileExtension, String fileType){
		software_ = software;
		this.fileExtension = fileExtension;
		this.fileType = fileType;
	}
	
	public void execute(Connection connection) throws NetworkException{
		GetCompatibleSoftwareListRequest request = new GetCompatibleSoftwareListRequest(true);
		request.body = request.createBody();
		request.body.softwareId = software_.getId();
		request.body.version = software_.getVersion();
		// Both filters are copied into the body unchanged, including null values.
		request.body.fileExtension=this.fileExtension;
		request.body.fileType=this.fileType;
		execute(connection,request);
		
	}
}
