/*
 * Wraps the CoreClientAPI singleton for one client software and turns core traffic into property
 * change events for frontend code. The constructor records the software's identity and file
 * formats. initialize then connects and starts the core client, adds three platform event
 * listeners and activates the software, and only after that do registration and deregistration
 * work. Replies arrive later, through the platform events and through GarudaClientListener
 * callbacks, and are re-fired on pcs under the public ID strings. Frontend code subscribes to
 * these with addDefaultGarudaChangeListeners or addCustomChangeListener. The initialized flag is
 * set only after activation succeeds and is cleared by stopBackend. It gates registration,
 * deregistration and several error notifications.
 */
package jp.garsaza.garuda.client.backend;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import jp.garsaza.garuda.client.backend.listeners.GarudaBackendPropertyChangeEvent;
import jp.garsaza.garuda.client.backend.listeners.GarudaBackendPropertyChangeSupport;
import jp.garsaza.garuda.platform.commons.FileFormat;
import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.FatalException;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.platform.event.PlatformEvent;
import jp.garsaza.garuda.platform.event.PlatformEventListener;
import jp.garsaza.garuda.platform.event.PlatformEventManager;
import jp.garsaza.garuda.platform.event.PlatformEventType;
import jp.garsaza.garuda.platform.software.CoreClientAPI;

import org.apache.log4j.Logger;

public class GarudaClientBackend {
	
	/*Listener IDs for a few commands executed by the backend*/
	public static final String LOAD_FILE_PROPERTY_CHANGE_ID="jp.garsaza.apps.newTestSoftware.loadFile";
	/**
	 * Each ID is a property name on pcs. addDefaultGarudaChangeListeners subscribes one listener
	 * to all thirteen, so a new ID needs adding there too.
	 */
	public static final String LOAD_GADGET_PROPERTY_CHANGE_ID="jp.garsaza.apps.newTestSoftware.loadGadget";
	public static final String GOT_SOFTWARES_PROPERTY_CHANGE_ID="jp.garsaza.apps.newTestSoftware.gotSoftwares";
	public static final String GOT_ERRORS_PROPERTY_CHANGE_ID="jp.garsaza.apps.newTestSoftware.gotErrors";
	public static final String CONNECTION_TERMINATED_ID="jp.garsaza.apps.newTestSoftware.connectionTerminated";
	public static final String CONNECTION_NOT_INITIALIZED_ID="jp.garsaza.apps.newTestSoftware.connectionNotInitialized";
	public static final String SOFTWARE_REGISTRATION_ERROR_ID="jp.garsaza.apps.newTestSoftware.softwareRegistrationError";
	public static final String SOFTWARE_REGISTRERED_ID = "jp.garsaza.apps.newTestSoftware.softwareRegistration";
	public static final String SOFTWARE_DEREGISTRERED_ID = "jp.garsaza.apps.newTestSoftware.softwareDeregistration";
	public static final String SOFTWARE_DEREGISTRATION_ERROR_ID="jp.garsaza.apps.newTestSoftware.softwareDeregistrationError";
	public static final String SOFTWARE_CONNECTION_ESTABLISHED_ID="jp.garsaza.apps.newTestSoftware.softwareConnectionEstablished";
	public static final String SENT_FILE_RECEIVED_RESPONSE = "jp.garsaza.apps.newTestSoftware.sentFileReceivedResponse";
	public static final String SENT_FILE_RECEIVED_RESPONSE_ERROR = "jp.garsaza.apps.newTestSoftware.sentFileReceivedResponseError";
	/*END*/
	
	private static final String SOFTWARE_REGISTERED_ERROR="Protocol Error: SoftwareRegistered";
	/**
	 * The first platform listener compares these exact texts with equals against an error event's
	 * message to choose the registration or deregistration error ID. Any other text becomes a
	 * connection terminated event.
	 */
	private static final String SOFTWARE_DEREGISTERED_ERROR="Protocol Error: SoftwareNotRegistered";
	/**
	 * Details about this particular software. This information is used when
	 * making calls to the CoreClientAPI.
	 */
	private String SOFTWARE_ID = null;
	private String SOFTWARE_VERSION = null;
	private String SOFTWARE_NAME = null;

	/**
	 * TODO: Pick this data up during initialization.
	 */
	private static final int GARUDA_CORE_PORT=9000;
	/**
	 * Both values go straight to api.initialize in initialize.
	 */
	private static final int GARUDA_CORE_TIMEOUT=1000;
	/**
	 * Every event fired by this class goes through pcs with this backend as its source.
	 */
	private GarudaBackendPropertyChangeSupport pcs= new GarudaBackendPropertyChangeSupport(this);
	
	
	/**
	 * This listener tells any backend updated to this frontend code.
	 */
	private GarudaClientListener garudaListener;
	private Software self;
	/**
	 * Stays null until a software list callback arrives, and stopBackend sets it back to null.
	 * sentFileToSoftware refuses to send while it is null, empty or lacks the target.
	 */
	private List<Software> compatibleSoftwareList=null;
	private List<FileFormat> outffs,inffs;
	private boolean initialized=false;
	private static final Logger LOG = Logger.getLogger(GarudaClientBackend.class);
	
	
	
	
	/**
	 * Makes no call to the core. It only stores the identity and formats and builds the listener
	 * and self, so initialize must be called before anything else.
	 */
	public GarudaClientBackend(String softwareId, String softwareVersion, String softwareName,List<FileFormat> OutFFs,List<FileFormat> InFFs) throws NetworkException {
		SOFTWARE_ID=softwareId;
		SOFTWARE_NAME=softwareName;
		SOFTWARE_VERSION=softwareVersion;
		outffs=OutFFs;
		inffs=InFFs;

		// The listener holds this backend so its callbacks can fire events here. Building it here
		// lets the null check in initialize pass.
		garudaListener=new GarudaClientListener(this);
		
		// self describes this software and is passed as the origin in loadFileOntoSoftware.
		self=new Software();
		self.setId(SOFTWARE_ID);
		self.setVersion(SOFTWARE_VERSION);
		self.setName(SOFTWARE_NAME);
	}

/**
 * Order matters: api.initialize, then start, and only if the core then reports itself initialized
 * are the listeners added and the software activated. If that check fails, the method returns
 * quietly with initialized still false.
 */
public void initialize() throws GarudaConnectionNotInitializedException{

	if(garudaListener==null)
		throw new IllegalStateException("Garuda Listener not initialized.");
	
	CoreClientAPI api =CoreClientAPI.getInstance();
	api.initialize(SOFTWARE_ID, SOFTWARE_VERSION, SOFTWARE_NAME, garudaListener, GARUDA_CORE_PORT, GARUDA_CORE_TIMEOUT);
	
	LOG.debug("CoreClient Initialized");
	
	api.start();

	if (CoreClientAPI.getInstance().isInitialized()) {
			/* Registers event listener */
			LOG.debug("CoreClient Initialized and started");


			
			
			/**
			 * TODO: Should handle some exceptions specifically. Rather than all
			 * trapping them under PlatformException
			 */

	

			PlatformEventManager.getInstance().addListener(
					new PlatformEventListener() {	
						@Override	
						public boolean accept(PlatformEventType type) {			
							// Only these error types reach fire below. Plain PROTOCOL_ERROR
							// events are handled by the second listener.
							if (type == PlatformEventType.COMMAND_ERROR
									|| type == PlatformEventType.SOFTWARE_CONNECT_ERROR || type == PlatformEventType.SOFTWARE_LOAD_FILE_RESPONSE_ERROR
									|| type == PlatformEventType.SOFTWARE_REGISTER_ERROR || type == PlatformEventType.SOFTWARE_DEREGISTER_ERROR) {				
								return true;			
							}			
							return false;	
						}	
						
						@Override	
						public void fire(PlatformEvent event) {
							// Every accepted error is logged first. The branches below then decide
							// which property event, if any, to fire.
							System.out.println("Command error and software connect error handle");
							String message = event.getMessage();			
								LOG.error(message);
								// A failed load file reply is passed on with the core's message as
								// the new value.
								if(event.getType()==PlatformEventType.SOFTWARE_LOAD_FILE_RESPONSE_ERROR){
									firePropertyChange(SENT_FILE_RECEIVED_RESPONSE_ERROR,message);
								}
								else if(event.getType()==PlatformEventType.SOFTWARE_CONNECT_ERROR){
									//Software connect error
									//connection not initialized
									System.out.println("Stopping backend... Software Connect Error");
									// stopBackend runs before the event fires, so a listener
									// handling CONNECTION_NOT_INITIALIZED_ID already sees
									// initialized false and a null software list.
									stopBackend();
									firePropertyChange(CONNECTION_NOT_INITIALIZED_ID, null);
								}
								else{
									// COMMAND_ERROR, SOFTWARE_REGISTER_ERROR and
									// SOFTWARE_DEREGISTER_ERROR land here. Before activation they
									// are only logged.
									if(initialized){
									// The choice follows the message text, not the event type. For
									// example, a SOFTWARE_REGISTER_ERROR whose text is not one of
									// the two constants fires CONNECTION_TERMINATED_ID.
									if(SOFTWARE_REGISTERED_ERROR.equals(message)){
										//TODO: put in software registration error with a detailed message.
										firePropertyChange(SOFTWARE_REGISTRATION_ERROR_ID, message);
									}
									else if(SOFTWARE_DEREGISTERED_ERROR.equals(message)){
										//TODO: put in software not registered error with a detailed message.
										firePropertyChange(SOFTWARE_DEREGISTRATION_ERROR_ID,message);
									}
									else{
										firePropertyChange(CONNECTION_TERMINATED_ID, null);
									}
									}
					
								}


					}
				});


			/**
			 * TODO: Should also have a handler for the
			 * GetCompatibleSoftwareListResponse and notify UI
			 */
			PlatformEventManager.getInstance().addListener(	
					new PlatformEventListener() {	
						@Override	
						public boolean accept(PlatformEventType type) {			
							// Accepts PROTOCOL_ERROR only, so this listener never overlaps with
							// the first one.
							if (type == (PlatformEventType.PROTOCOL_ERROR)) 				
								return true;				
							
							return false;		
						}		
						@Override	
						public void fire(PlatformEvent event) {			
							String message = event.getMessage();
							// The message is always logged, but it reaches frontend listeners only
							// after activation.
							if(initialized)
								firePropertyChange(GOT_ERRORS_PROPERTY_CHANGE_ID, message);
							LOG.error(message);
						}		
					});


			PlatformEventManager.getInstance().addListener(	
					new PlatformEventListener() {	
						@Override	
						public boolean accept(PlatformEventType type) {			
							// Success counterparts of the error types above. Each one is re-fired
							// under its own ID with the core's message as the new value.
							if (type == PlatformEventType.SOFTWARE_CONNECT || type==PlatformEventType.SOFTWARE_REGISTER|| type==PlatformEventType.SOFTWARE_DEREGISTER	|| type==PlatformEventType.SOFTWARE_LOAD_FILE_RESPONSE) {		
								return true;			
							}			
							return false;		
						}		
						@Override	
						public void fire(PlatformEvent event) {			
							String message = event.getMessage();
							if(event.getType()==PlatformEventType.SOFTWARE_CONNECT){
								firePropertyChange(SOFTWARE_CONNECTION_ESTABLISHED_ID, message);
							}
							if(event.getType()==PlatformEventType.SOFTWARE_REGISTER){
								firePropertyChange(SOFTWARE_REGISTRERED_ID, message);
							}
							if(event.getType()==PlatformEventType.SOFTWARE_DEREGISTER){
								firePropertyChange(SOFTWARE_DEREGISTRERED_ID, message);
							}
							if(event.getType()==PlatformEventType.SOFTWARE_LOAD_FILE_RESPONSE){
								firePropertyChange(SENT_FILE_RECEIVED_RESPONSE, message);
							}
						}		
					});		



			
			
			try {
				// If this throws, initialized stays false, and registerSoftwareToGaruda and
				// deregisterSoftwareFromGaruda will keep throwing BackendNotInitializedException.
				CoreClientAPI.getInstance().activateSoftware();
				initialized=true;
			} catch (NetworkException e) {
				System.out.println("Before");
				// Only frontend listeners added before initialize was called receive this error.
				firePropertyChange(GOT_ERRORS_PROPERTY_CHANGE_ID, "Could not establish connection to Garuda.");
				e.printStackTrace();
			}
			// This line runs even when activation failed above.
			LOG.debug("CoreClient Initialized and software activated");
		}
	}

/**
 * GarudaClientListener calls this for both compatible and loadable software replies. The event
 * carries null, so a handler must read the list through getCompatibleSoftwareList.
 */
protected void assignCompatibleSoftwareList(List<Software> compatibleSoftList){
	this.compatibleSoftwareList=compatibleSoftList;
	firePropertyChange(GOT_SOFTWARES_PROPERTY_CHANGE_ID, null);
}

public List<Software> getCompatibleSoftwareList(){
	return this.compatibleSoftwareList;
}


	

/**
 * The outcome arrives later as SOFTWARE_DEREGISTRERED_ID or SOFTWARE_DEREGISTRATION_ERROR_ID.
 */
public void deregisterSoftwareFromGaruda() throws NetworkException, BackendNotInitializedException, GarudaConnectionNotInitializedException{
	
	if(initialized){
		CoreClientAPI.getInstance().deregisterSoftware();
		LOG.debug("Software deregistered from the Core.");
	}
	else
		throw new BackendNotInitializedException();
}
	

/**
 * Builds a shell command that the core can use to launch this application, then registers it
 * together with the input and output formats.
 */
public void registerSoftwareToGaruda() throws NetworkException, BackendNotInitializedException, GarudaConnectionNotInitializedException{

	if(initialized){
	// Used only in the debug messages.
	File parentFolder=new File(System.getProperty("user.dir"));
	LOG.debug("path for software is: "+parentFolder.getAbsolutePath());		
	String filePath;
	
	/** there exists a class loader for every application. We are finding out the location of the application that calls this backend.*/
	filePath = GarudaClientBackend.class.getProtectionDomain().getCodeSource().getLocation().getPath(); 
	try {
		// Turns escapes back into characters, so "%20" becomes a space. If decoding fails, the raw
		// path is kept.
		filePath=URLDecoder.decode(filePath, "UTF-8");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	
	/** Preparing commands according to the operating system*/
	String os_name = System.getProperty("os.name").toLowerCase();
	// On a Mac the path is wrapped for "open", for example open "/Applications/tool.jar".
	if(os_name.indexOf("mac")>=0){
		filePath="open \""+filePath+"\"";
	}
	else{
		// Every other OS name takes this branch. "/C:/tools/app.jar" becomes "C:/tools/app.jar"
		// and is then run with javaw from a jre folder relative to the working directory.
		if(filePath.startsWith("/"))
			filePath=filePath.substring(1);
		filePath="cmd /c start jre\\bin\\javaw.exe -jar \""+filePath+"\"";
	}
	
	try {
		// The input formats are passed before the output formats. A NetworkException here is
		// printed and then thrown on to the caller.
		CoreClientAPI.getInstance().registerSoftware(filePath, inffs, outffs);
	} catch (NetworkException e) {
		e.printStackTrace();
		throw e;
	}
	LOG.debug("register software to Core "+parentFolder.getAbsolutePath());
	}
	else
		throw new BackendNotInitializedException();
}

/**
 * This function is used to send a file to any one software.
 * @param software destination software
 * @param file file to send to destination software
 * @throws NetworkException
 * @throws IllegalStateException
 */
public void sentFileToSoftware(final Software software, final File file) throws NetworkException, IllegalStateException {
	// All checks run on the caller's thread and throw before any thread starts.
	if(file==null || (!file.exists()))
		throw new IllegalStateException("File to sent does not exist.");
	if(file.isDirectory())
		throw new IllegalStateException("This is a directory and not a file.");
	// Membership uses the list's contains, so the Software passed in must equal an entry from the
	// last received list.
	if (!((compatibleSoftwareList != null) && (!compatibleSoftwareList.isEmpty()) && (compatibleSoftwareList.contains(software))))
	throw new IllegalStateException("No compatible softwares.");

	// The send runs on its own thread. Failures come back as GOT_ERRORS_PROPERTY_CHANGE_ID events,
	// not exceptions, and the reply comes as SENT_FILE_RECEIVED_RESPONSE or its error ID.
	new Thread() {
		public void run() {
			try {
				CoreClientAPI.getInstance().loadFileOntoSoftware(software, self, file.getAbsolutePath());
			} catch (NetworkException e) {		
				firePropertyChange(GOT_ERRORS_PROPERTY_CHANGE_ID, "Error while sending file to software");
				e.printStackTrace();
			} catch (GarudaConnectionNotInitializedException e) {
				firePropertyChange(GOT_ERRORS_PROPERTY_CHANGE_ID, "Error while sending file to software");
				e.printStackTrace();
			}
			// This runs whether or not the send failed.
			LOG.debug("Request to load file "+file.getAbsolutePath()+" to software "+software.getName());

		}
	}.start();

}


/**
 * Request for softwares that are compatible with sent parameters.
 * @param fileType
 * @param file
 * @throws IllegalStateException
 * @throws GarudaConnectionNotInitializedException 
 */
public void requestForLoadableSoftwares(final String fileType,final File file) throws IllegalStateException, GarudaConnectionNotInitializedException {
	// Same file checks as sentFileToSoftware, done before the thread starts.
	if(file==null || (!file.exists()))
		throw new IllegalStateException("File to sent does not exist.");
	if(file.isDirectory())
		throw new IllegalStateException("This is a directory and not a file.");
	// The reply arrives through GarudaClientListener.getLoadableSoftwares. That stores the list
	// and fires GOT_SOFTWARES_PROPERTY_CHANGE_ID.
	new Thread() {
		public void run() {
			try {
				try {
					// The extension is everything after the last dot, so "data.tar.gz" gives
					// "gz". With no dot, lastIndexOf is -1 and the whole name, such as "README",
					// is sent.
					CoreClientAPI.getInstance().doGetLoadableSoftwares(file.getName().substring(file.getName().lastIndexOf(".")+1),fileType);
				} catch (GarudaConnectionNotInitializedException e) {
					firePropertyChange(GOT_ERRORS_PROPERTY_CHANGE_ID, "Error while requesting Loadable Software List");
					e.printStackTrace();
				}
			} catch (NetworkException e) {
				// Same error event as above, but the stack trace is not printed here.
				firePropertyChange(GOT_ERRORS_PROPERTY_CHANGE_ID, "Error while requesting Loadable Software List");
			}
		}
	}.start();

}

	/**
	 * One listener receives every event this backend fires under its public IDs.
	 */
	public void addDefaultGarudaChangeListeners(PropertyChangeListener listener){
		pcs.addPropertyChangeListener(LOAD_FILE_PROPERTY_CHANGE_ID, listener);
		pcs.addPropertyChangeListener(LOAD_GADGET_PROPERTY_CHANGE_ID, listener);
		pcs.addPropertyChangeListener(GOT_SOFTWARES_PROPERTY_CHANGE_ID, listener);
		pcs.addPropertyChangeListener(GOT_ERRORS_PROPERTY_CHANGE_ID, listener);
		pcs.addPropertyChangeListener(CONNECTION_TERMINATED_ID, listener);
		pcs.addPropertyChangeListener(CONNECTION_NOT_INITIALIZED_ID,listener);
		pcs.addPropertyChangeListener(SOFTWARE_REGISTRATION_ERROR_ID,listener);
		pcs.addPropertyChangeListener(SOFTWARE_DEREGISTRATION_ERROR_ID,listener);
		pcs.addPropertyChangeListener(SOFTWARE_CONNECTION_ESTABLISHED_ID,listener);
		pcs.addPropertyChangeListener(SOFTWARE_REGISTRERED_ID,listener);
		pcs.addPropertyChangeListener(SOFTWARE_DEREGISTRERED_ID,listener);
		pcs.addPropertyChangeListener(SENT_FILE_RECEIVED_RESPONSE,listener);
		pcs.addPropertyChangeListener(SENT_FILE_RECEIVED_RESPONSE_ERROR,listener);
	}
	

	/**
	 * Subscribes to a single property name of the caller's choosing.
	 */
	public void addCustomChangeListener(String propertyName, PropertyChangeListener parent){
		pcs.addPropertyChangeListener(propertyName, parent);
	}

	/**
	 * The second value of the event is always null here.
	 */
	protected void firePropertyChange(String propertyName, Object newProperty) {
		pcs.firePropertyChange(new GarudaBackendPropertyChangeEvent(this, propertyName, newProperty, null));
	}

	/**
	 * Used when an event carries two values. For example, a load file request carries the origin
	 * Software and the file path.
	 */
	protected void fireDualPropertyChange(String propertyName, Object newPropertyOne, Object newPropertyTwo){
		pcs.firePropertyChange(new GarudaBackendPropertyChangeEvent(this,propertyName,newPropertyOne,newPropertyTwo));
	}
	
	public boolean isInitialized(){
		return this.initialized;
	}
	

/**
 * If stop throws FatalException, the list and the initialized flag are left as they were and the
 * case is only logged.
 */
public void stopBackend(){
	try{
		CoreClientAPI.getInstance().stop();
		this.compatibleSoftwareList=null;
		this.initialized=false;	
	}
	catch(FatalException exc){
		LOG.debug("Core client already stopped. ");
		System.out.println("Core client already stopped.");
	}

}

/**
 * Use this method to respond to a load gadget request. The result is that of the loading that you did at your end.
 * @param result
 */
public void sentLoadGadgetResponse(boolean result){
	// Passes the frontend's own load result straight to the core after it has handled a
	// LOAD_GADGET_PROPERTY_CHANGE_ID event.
	CoreClientAPI.getInstance().sentLoadGadgetResponseToCore(result);
}


/**
 * Use this method to respond to a load file request that you received. This is the response basically of the loading that you did at your end.
 * @param result
 * @param target
 */
public void sentLoadFileResponse(boolean result, Software target){
	// Reports the result of handling a LOAD_FILE_PROPERTY_CHANGE_ID event back to the core for the
	// given target software.
	CoreClientAPI.getInstance().sentLoadFileResponseToCore(result,target);
}

}
