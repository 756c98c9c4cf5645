/*
 * Command that registers a software with the core. It turns a SoftwareConfig holding the identity,
 * file path, and input and output formats into a RegisterSoftwareRequest and sends it over a given
 * connection.
 */
package jp.garsaza.garuda.platform.software.command;

import java.util.ArrayList;

import jp.garsaza.garuda.platform.commons.FileFormat;
import jp.garsaza.garuda.platform.commons.SoftwareConfig;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.RegisterSoftwareRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.RegisterSoftwareResponse;

public class RegisterSoftwareCommand extends SoftwareCommand{

	/**
	 * Supplied by CoreClientAPI.registerSoftware, which fills it from the stored identity and the
	 * caller's path and formats.
	 */
	private SoftwareConfig config_ = null;
	private RegisterSoftwareResponse response_ = null;
	
	public RegisterSoftwareCommand(SoftwareConfig config){
		config_ = config;
	}
	
	@Override
	public void execute(Connection connection) throws NetworkException {
		RegisterSoftwareRequest request = new RegisterSoftwareRequest(true);
		request.body = request.createBody();
		request.body.softwareId = config_.getId();
		request.body.version = config_.getVersion();
		request.body.name = config_.getName();
		request.body.filePath = config_.getFilePath();
		// Each format list is copied into a new ArrayList, so the request holds list objects
		// distinct from the config's, while the FileFormat elements themselves are shared; an
		// empty list produces an empty list.
		request.body.inputFileFormats = new ArrayList<FileFormat>();
		for(FileFormat ff : config_.getInputFileFormats()){
			request.body.inputFileFormats.add(ff);
		}
		request.body.outputFileFormats = new ArrayList<FileFormat>();
		for(FileFormat ff : config_.getOutputFileFormats()){
			request.body.outputFileFormats.add(ff);
		}
		execute(connection,request);
	}
}
