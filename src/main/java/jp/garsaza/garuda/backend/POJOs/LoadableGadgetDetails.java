package jp.garsaza.garuda.backend.POJOs;

/**
 * This is a data container which is received when a Load gadget request is
 * received.
 * 
 */
public class LoadableGadgetDetails extends GarudaGadget {

	private String entrypoint;
	private String sourcePath;

	public LoadableGadgetDetails() {

	}

	/**
	 * Id and name are passed to GarudaGadget. The no-argument constructor leaves every field null
	 * until the setters are called.
	 */
	public LoadableGadgetDetails(String id, String name, String entryPoint,
			String sourcePath) {
		super(id, name);
		this.entrypoint = entryPoint;
		this.sourcePath = sourcePath;
	}

	public String getEntrypoint() {
		return entrypoint;
	}

	public void setEntrypoint(String entrypoint) {
		this.entrypoint = entrypoint;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	
}
