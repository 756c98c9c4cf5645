/*
 * Client-side entry point that a piece of software uses to talk to the Garuda core through one
 * shared SoftwareService. The expected order is initialize, which stores the identity and
 * listener, then start, which creates the service, installs a response handler factory built from
 * that listener and marks the API initialized, then the request methods, and finally stop. Each
 * request method wraps its data in a command object and runs it on the service's connection. The
 * two sent...ResponseToCore methods instead build a response object and pass it straight to the
 * service.
 */
package jp.garsaza.garuda.platform.software;

import java.util.List;

import jp.garsaza.garuda.platform.commons.FileFormat;
import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.SoftwareConfig;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.CommandService;
import jp.garsaza.garuda.platform.commons.net.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.platform.commons.net.SoftwareService;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileResponse;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetResponse;
import jp.garsaza.garuda.platform.commons.util.PropertyManager;
import jp.garsaza.garuda.platform.software.command.ActivateSoftwareCommand;
import jp.garsaza.garuda.platform.software.command.DeregisterFromGarudaCommand;
import jp.garsaza.garuda.platform.software.command.GetCompatibleSoftwareListCommand;
import jp.garsaza.garuda.platform.software.command.RegisterSoftwareCommand;
import jp.garsaza.garuda.platform.software.command.SentFileToSoftwareCommand;
import jp.garsaza.garuda.platform.software.handler.SoftwareRequestListener;
import jp.garsaza.garuda.platform.software.handler.SoftwareResponseHandlerFactory;

import org.apache.log4j.Logger;

public class CoreClientAPI{

	/**
	 * Created eagerly as a singleton, so every caller shares the same software identity, listener
	 * and service state held in the fields below.
	 */
	private static final CoreClientAPI instance_ = new CoreClientAPI();

	private static final Logger LOG = Logger.getLogger(CoreClientAPI.class);
	
	public static final String DASHBOARD_ID="GarudaDashboard";
	
	private static final String CORE_PORT_KEY = "server.port";
	
	/**
	 * Identity of this software, set by initialize and reused as the subject or origin of every
	 * request; stop does not clear it.
	 */
	private Software software_;
	private SoftwareService softwareService_ = null;
	private SoftwareRequestListener listener_ = null;
	/**
	 * Set only by start and cleared only by stop, so calling initialize alone does not make the
	 * request methods usable.
	 */
	private boolean initializeFlag_ = false;
	private int port_;
	private int timeout_;
	
	/**
	 * This method returns CoreClientAPI instance
	 * @return instance
	 */
	public static CoreClientAPI getInstance(){
		return instance_;
	}
	
	/**
	 * Initialize CoreClientAPI.
	 * @param id Software ID
	 * @param version Software Version
	 * @param name Software Name
	 * @param listener 
	 * @param port
	 * @param timeout
	 */
	public void initialize(String id, String version, String name,
							SoftwareRequestListener listener,
							int port, int timeout){
		// Skipped while the flag is set, so calling initialize after start and before stop leaves
		// the stored identity and listener unchanged.
		if(!initializeFlag_){
			
			
			
			PropertyManager pm = PropertyManager.getInstance();
			// The port and timeout arguments are handed to the shared PropertyManager singleton.
			pm.initialize(port,timeout);
			software_=new Software();
			software_.setId(id);
			software_.setVersion(version);
			software_.setName(name);
			port_=999999;
			timeout_=0;
			// The listener is only stored here; it takes effect when start builds the handler
			// factory from it.
			listener_ = listener;
		}
	}
	
	/**
	 * Check the CoreClientAPI is initialized. If yes, just returns. 
	 * If no, throw GarudaConnectionNotInitializedException.
	 * 
	 * @throws GarudaConnectionNotInitializedException
	 */
	private void checkInitialized() throws GarudaConnectionNotInitializedException{
		// Guard used by the command methods; it fails until start has run, whether or not
		// initialize was called.
		if(!initializeFlag_) throw new GarudaConnectionNotInitializedException("CoreClientAPI is not initialized.");
	}
	
	/**
	 * Is Garuda initialized?
	 * @return initialize flag
	 */
	public boolean isInitialized(){
		return initializeFlag_;
	}
	
	/**
	 * Execute RegisterSoftwareCommand
	 * 
	 * @param filePath
	 * @param inputFileFormats
	 * @param outputFileFormats
	 * @throws NetworkException
	 * @throws GarudaConnectionNotInitializedException
	 */
	public void registerSoftware(String filePath, List<FileFormat> inputFileFormats, List<FileFormat> outputFileFormats) 
					throws NetworkException, GarudaConnectionNotInitializedException{
	
		checkInitialized();
		// Identity comes from the values stored by initialize; only the file path and the two
		// format lists come from the caller.
		SoftwareConfig config = new SoftwareConfig();
		config.setId(software_.getId());
		config.setVersion(software_.getVersion());
		config.setName(software_.getName());
		config.setFilePath(filePath);
		config.addInputFileFormat(inputFileFormats);
		config.addOutputFileFormat(outputFileFormats);
		
		RegisterSoftwareCommand command = new RegisterSoftwareCommand(config);
		executeCommand(command);
	}
	
	/**
	 * Execute ActivateSoftwareCommand
	 * @throws NetworkException
	 * @throws GarudaConnectionNotInitializedException
	 */
	public void activateSoftware() 
					throws NetworkException, GarudaConnectionNotInitializedException{

		checkInitialized();
		ActivateSoftwareCommand command = new ActivateSoftwareCommand(software_);
		executeCommand(command);
	}
	
	/**
	 * Execute DeregisterFromGarudaCommand
	 * @throws NetworkException
	 * @throws GarudaConnectionNotInitializedException
	 */
	public void deregisterSoftware()
					throws NetworkException, GarudaConnectionNotInitializedException{
	
		checkInitialized();
		DeregisterFromGarudaCommand command = new DeregisterFromGarudaCommand(software_);
		executeCommand(command);
	}
	
	/**
	 * Get loadable software from core
	 * @throws NetworkException
	 * @throws GarudaConnectionNotInitializedException
	 */
	public void doGetLoadableSoftwares(String fileExtension, String fileType) throws NetworkException, GarudaConnectionNotInitializedException{
		checkInitialized();
		GetCompatibleSoftwareListCommand command = 
			new GetCompatibleSoftwareListCommand(software_, fileExtension, fileType);
		executeCommand(command);
		
	}
	
	@Deprecated
	public void doGetLoadableSoftwares() throws NetworkException, GarudaConnectionNotInitializedException{
		checkInitialized();
		GetCompatibleSoftwareListCommand command = 
			new GetCompatibleSoftwareListCommand(software_, null, null);
		executeCommand(command);
		
	}
	
	/**
	 * Execute the CommandService
	 * @param command
	 * @throws NetworkException
	 */
	private void executeCommand(CommandService command)
					throws NetworkException{
		// If the service was never started, has been stopped, or has no connection, the command is
		// dropped silently with no exception, so passing checkInitialized does not guarantee
		// delivery.
		if(softwareService_!=null && softwareService_.getConnection()!=null){
			command.execute(softwareService_.getConnection());
		}
	}
	
	/**
	 * Start Software Service.
	 * @throws GarudaConnectionNotInitializedException
	 */
	public void start() throws GarudaConnectionNotInitializedException{
		// A second start while the service exists does nothing; the listener captured here stays
		// in effect until stop.
		if(softwareService_==null){
			LOG.debug("Start SoftwareService....");
			softwareService_ = new SoftwareService();
			softwareService_.setHandlerFactory(new SoftwareResponseHandlerFactory(listener_));
			softwareService_.start();
			// The flag is raised only after the service's own start call has returned.
			initializeFlag_ = true;	
		}
	}
	
	/**
	 * Stop Software Service.
	 */
	public void stop(){
		if(softwareService_!=null){
			softwareService_.stopService();
			LOG.debug("Stopping SoftwareService....");
			softwareService_=null;
			LOG.debug("null SoftwareService....");
			// The listener is cleared too, so initialize must be called again before the next
			// start, or the handler factory receives null.
			listener_=null;
			LOG.debug("null listener....");
			initializeFlag_=false;
			LOG.debug("init flag is false ...");
		}
		
	}

	/**
	 * load file to software
	 */
	public void loadFileOntoSoftware(Software software, Software originSoftware, String filePath) 
			throws NetworkException, GarudaConnectionNotInitializedException{
		checkInitialized();
		SentFileToSoftwareCommand command = 
			new SentFileToSoftwareCommand(software, originSoftware, filePath);
		executeCommand(command);
	}

	/**
	 * send loadfile response
	 */
	public void sentLoadFileResponseToCore(boolean result, Software target) {
		// Reads software_ and softwareService_ without calling checkInitialized, so initialize and
		// start must both have run. A true result is reported as Success and false as
		// FileTypeNotSupported; this software is the origin and the given one is the target.
		LoadFileResponse loadFileResponse = new LoadFileResponse(true);
		if(result) 
			loadFileResponse.Result("Success");
		else
			loadFileResponse.Result("FileTypeNotSupported");
		
		loadFileResponse.Origin(software_.getId(), software_.getVersion());
		loadFileResponse.Target(target.getId(), target.getVersion());
		softwareService_.sentResponse(loadFileResponse);
		
		return;
	}

	/**
	 * Send Load Gadget Response from Dashboard to Central
	 * @param result: true if OK, else false
	 */
	public void sentLoadGadgetResponseToCore(boolean result) {
		// Follows the same pattern as the load file response but with no target; false is reported
		// as GadgetNotLoaded.
		LoadGadgetResponse loadGadgetResponse = new LoadGadgetResponse(true);
		if(result) 
			loadGadgetResponse.Result("Success");
		else
			loadGadgetResponse.Result("GadgetNotLoaded");
		
		loadGadgetResponse.Origin(software_.getId(), software_.getVersion());
		softwareService_.sentResponse(loadGadgetResponse);
		
		return;
	}


}
