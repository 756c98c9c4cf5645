package jp.garsaza.garuda.backend.POJOs;

/**
 * A gadget as the core names it: its id and its name.
 */
public class GarudaGadget {

	private String id;
	private String name;

	public GarudaGadget() {

	}

	public GarudaGadget(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
