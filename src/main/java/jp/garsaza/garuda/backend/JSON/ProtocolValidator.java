/*
 * Maps protocol header ids to message classes and checks headers against the one supported
 * protocol version. The private constructor loads a fixed set of seven ids, three requests and
 * four responses, once into a set that is shared through the lazily created instance.
 * isPartOfVanillaProtocol checks the version and then the id's membership. getClassFromClassName
 * resolves an id to a class by name and does not look at the version.
 */
package jp.garsaza.garuda.backend.JSON;

import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.exception.ProtocolVersionMissmatchException;

/**
 * This class assists the JSON Handler to Validate the Protocol message header.
 * 
 * It is a singleton.
 * 
 */
public class ProtocolValidator {

	private static ProtocolValidator instance = null;
	private static final String VERSION_TO_MATCH = "0.2";
	/**
	 * Package prefixes that, joined with "." and an id, form the fully qualified message class
	 * name.
	 */
	private static final String VANILLA_REQUEST_PACKAGE_NAME = "jp.garsaza.garuda.backend.protocol.c2g.vanilla.request";
	private static final String VANILLA_RESPONSE_PACKAGE_NAME = "jp.garsaza.garuda.backend.protocol.c2g.vanilla.response";

	private static final String LOAD_GADGET_REQUEST = "LoadGadgetRequest";
	private static final String LOAD_DATA_REQUEST = "LoadDataRequest";
	private static final String SEND_NOTIFICATION_TO_GADGET_REQUEST = "SendNotificationToGadgetRequest";
	private static final String ACTIVATE_GADGET_RESPONSE = "ActivateGadgetResponse";
	private static final String GET_COMPATIBLE_GADGET_LIST_RESPONSE = "GetCompatibleGadgetListResponse";
	private static final String SEND_DATA_TO_GADGET_RESPONSE = "SendDataToGadgetResponse";
	private static final String SEND_NOTIFICATION_TO_CORE_RESPONSE = "SendNotificationToCoreResponse";

	/**
	 * Filled only in the constructor; isPartOfVanillaProtocol reads it for membership tests.
	 */
	private Set<String> protocolHeaders = new HashSet();

	private ProtocolValidator() {

		protocolHeaders.add(LOAD_GADGET_REQUEST);
		protocolHeaders.add(LOAD_DATA_REQUEST);
		protocolHeaders.add(SEND_NOTIFICATION_TO_GADGET_REQUEST);

		protocolHeaders.add(ACTIVATE_GADGET_RESPONSE);
		protocolHeaders.add(GET_COMPATIBLE_GADGET_LIST_RESPONSE);
		protocolHeaders.add(SEND_DATA_TO_GADGET_RESPONSE);
		protocolHeaders.add(SEND_NOTIFICATION_TO_CORE_RESPONSE);
	}

	public static ProtocolValidator getInstance() {
		if (instance == null) {
			instance = new ProtocolValidator();
		}
		return instance;
	}

	

	public boolean isPartOfVanillaProtocol(
			ProtocolStructure.ProtocolHeader header)
			throws ProtocolVersionMissmatchException {
		// Calling equals on the constant makes a null version fail with the mismatch exception
		// rather than a NullPointerException.
		if (!VERSION_TO_MATCH.equals(header.getVersion())) {
			throw new ProtocolVersionMissmatchException();
		}
		// For example, version "0.2" with id "LoadGadgetRequest" gives true, and the same version
		// with an id not in the set gives false. Version "0.1" throws before the id is checked.
		return protocolHeaders.contains(header.getId());
	}
	
	/**
	 * Maps a header id to its class by appending the id to the request or response package. For
	 * example, "LoadDataRequest" resolves to
	 * jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadDataRequest. Unknown ids return null.
	 * A null id makes the string switch throw NullPointerException.
	 */
	public Class getClassFromClassName(String className) throws ClassNotFoundException{
		//Protocol version is default.
		switch(className){
			// Class.forName throws ClassNotFoundException if no class of that name can be loaded,
			// and the exception propagates to the caller.
			case LOAD_GADGET_REQUEST : return Class.forName(VANILLA_REQUEST_PACKAGE_NAME+"."+LOAD_GADGET_REQUEST);
			case LOAD_DATA_REQUEST : return Class.forName(VANILLA_REQUEST_PACKAGE_NAME +"."+LOAD_DATA_REQUEST);
			case SEND_NOTIFICATION_TO_GADGET_REQUEST : return Class.forName(VANILLA_REQUEST_PACKAGE_NAME +"."+SEND_NOTIFICATION_TO_GADGET_REQUEST);
			case ACTIVATE_GADGET_RESPONSE : return Class.forName(VANILLA_RESPONSE_PACKAGE_NAME +"."+ACTIVATE_GADGET_RESPONSE);
			case GET_COMPATIBLE_GADGET_LIST_RESPONSE :return Class.forName(VANILLA_RESPONSE_PACKAGE_NAME +"."+GET_COMPATIBLE_GADGET_LIST_RESPONSE);
			case SEND_DATA_TO_GADGET_RESPONSE : return Class.forName(VANILLA_RESPONSE_PACKAGE_NAME +"."+SEND_DATA_TO_GADGET_RESPONSE);
			case SEND_NOTIFICATION_TO_CORE_RESPONSE : return Class.forName(VANILLA_RESPONSE_PACKAGE_NAME +"."+SEND_NOTIFICATION_TO_CORE_RESPONSE);
			default : 
				      return null;
		}
	}
}
