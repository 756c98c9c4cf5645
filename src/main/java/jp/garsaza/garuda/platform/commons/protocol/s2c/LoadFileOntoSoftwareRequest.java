/*
 * Request that carries a software id, version and file path in an inner body; getSoftware copies
 * the id and version into a Software object, and toString prints the header followed by each body
 * field.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBody;
import jp.garsaza.garuda.platform.commons.protocol.Request;

/**
 * Request of LoadFileOntoSoftware.
 * 
 * 
 */
public class LoadFileOntoSoftwareRequest extends Request {

	public LoadFileOntoSoftwareRequestBody body;

	public LoadFileOntoSoftwareRequest() {
	}

	public LoadFileOntoSoftwareRequest(boolean fillHeader) {
		super(fillHeader);
	}

	public LoadFileOntoSoftwareRequestBody createBody() {
		return new LoadFileOntoSoftwareRequestBody();
	}

	/**
	 * Being an inner class, each body is bound to an enclosing request, which createBody supplies
	 * as this.
	 */
	public class LoadFileOntoSoftwareRequestBody extends ProtocolBody {

		public String softwareId;

		public String version;

		public String filePath;
	}

	public Software getSoftware() {
		Software sw = new Software();
		// With a null body, the new Software is returned without any setter called; otherwise the
		// name is set to an empty string because the body carries no name.
		if (body != null) {
			sw.setId(body.softwareId);
			sw.setVersion(body.version);
			sw.setName("");
		}
		return sw;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(header.toString());
		sb.append("body: {");
		sb.append("softwereId : " + body.softwareId + "\n");
		sb.append("version : " + body.version + "\n");
		sb.append("filePath : " + body.filePath + "\n");
		sb.append("}");
		return sb.toString();
	}
}
