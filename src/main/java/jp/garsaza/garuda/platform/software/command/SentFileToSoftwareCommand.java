/*
 * Command that asks the core to deliver a file path to a target software, naming the software the
 * file comes from.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.SentFileToSoftwareRequest;

public class SentFileToSoftwareCommand extends SoftwareCommand {

	private Software targetSoftware_ = null;
	private Software originSoftware_ = null;
	private String filePath_ = null;
	/**
	 * The constructor
	 * @param targetSoftware
	 * @param originSoftware
	 * @param filePath
	 */
	public SentFileToSoftwareCommand(Software targetSoftware, Software originSoftware, String filePath){
		targetSoftware_ = targetSoftware;
		originSoftware_ = originSoftware;
		filePath_ = filePath;
	}

	/**
	 * Execute SentFileToSoftware from Dashboard to Software
	 */
	public void execute(Connection connection) throws NetworkException{
		// The target's id and version go into the plain softwareId and version fields, and the
		// origin's go into the origin fields. Swapping the two constructor arguments would address
		// the file to its sender.
		SentFileToSoftwareRequest request = new SentFileToSoftwareRequest(true);
		request.body = request.createBody();
		request.body.softwareId = targetSoftware_.getId();
		request.body.version = targetSoftware_.getVersion();
		request.body.originSoftwareId = originSoftware_.getId();
		request.body.originSoftwareVersion = originSoftware_.getVersion();
		request.body.filePath = filePath_;
		execute(connection,request);
	}
}
