package jp.garsaza.garuda.backend.protocol;

/**
 * Extends the ProtocolBody class with the ability to hold additional information,
 * such as the name and the id of the gadget which the protocol package came from.
 *
 */
public class GadgetToCoreProtocolBody extends ProtocolStructure.ProtocolBody {
	
	/**
	 * Holds the name of the gadget which sent the protocol package
	 */
	private String sourceGadgetName;
	
	/**
	 * Holds the id of the gadget which sent the protocol package
	 */
	private String sourceGadgetID;

	/**
	 * @return the sourceGadgetName
	 */
	public String getSourceGadgetName() {
		return sourceGadgetName;
	}

	/**
	 * @param gadgetName the sourceGadgetName to set
	 */
	public void setSourceGadgetName(String gadgetName) {
		// Stored as given, with no check for null or empty names.
		this.sourceGadgetName = gadgetName;
	}

	/**
	 * @return the sourceGadgetID
	 */
	public String getSourceGadgetID() {
		return sourceGadgetID;
	}

	/**
	 * @param gadgetUUID the sourceGadgetID to set
	 */
	public void setSourceGadgetID(String gadgetUUID) {
		// Any string is accepted for the id, whatever its format.
		this.sourceGadgetID = gadgetUUID;
	}
}
