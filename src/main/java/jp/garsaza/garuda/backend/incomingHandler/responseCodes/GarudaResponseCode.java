package jp.garsaza.garuda.backend.incomingHandler.responseCodes;

/**
 * The result codes the core puts in its responses.
 */
public enum GarudaResponseCode {

	RC200("200"),
	RC403("403"),
	RC415("415"),
	RC503("503"),
	RC508("508"),
	RC512("512")
	;

	public final String id;

	GarudaResponseCode(final String id) {
		this.id = id;
	}

	/**
	 * An unknown or null id throws IllegalArgumentException.
	 */
	public static GarudaResponseCode getFromId(final String id) {
		for (final GarudaResponseCode code : GarudaResponseCode.values()) {
			if (code.id.equals(id)) {
				return code;
			}
		}
		throw new IllegalArgumentException("Not a valid Garuda return code: " + id);
	}

}
