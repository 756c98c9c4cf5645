/*
 * Holds a server-to-client reply made of a header plus a lazily created body that carries a result
 * string and a list of software entries. Setting the result is the step that creates the body, so
 * software added before that is silently dropped.
 */
package jp.garsaza.garuda.platform.commons.protocol.s2c;

import java.util.ArrayList;
import java.util.List;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBody;
import jp.garsaza.garuda.platform.commons.protocol.Response;

/**
 * Response of GetLoadableSoftwares.
 * 
 * 
 */
public class GetLoadableSoftwaresResponse extends Response {

	/**
	 * Stays null until Result(String) assigns a body.
	 */
	public GetLoadableSoftwaresResponseBody body;

	public GetLoadableSoftwaresResponse() {
	}

	public GetLoadableSoftwaresResponse(boolean fillHeader) {
		super(fillHeader);
	}

	public GetLoadableSoftwaresResponseBody createBody() {
		// An inner-class instance, so it is bound to this response; the field is not set here,
		// which is left to Result(String).
		GetLoadableSoftwaresResponseBody body = new GetLoadableSoftwaresResponseBody();
		body.softwares = new ArrayList<Software>();
		return body;
	}

	/**
	 * Does nothing while no body exists.
	 */
	public void addSoftware(Software software) {
		if (body != null) {
			body.softwares.add(software);
		}
	}

	/**
	 * Returns the body's own list, so changes to it affect this response. Null while no body
	 * exists.
	 */
	public List<Software> getSoftwareList() {
		return body == null ? null : body.softwares;
	}

	@Override
	public String Result() {
		// Gives null both when no body exists and when a body exists but its result was never set.
		return body == null ? null : body.result;
	}

	@Override
	public void Result(String result) {
		if (body == null) {
			// The body comes with an empty list, so later addSoftware calls store entries.
			body = createBody();
		}
		body.result = result;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(header.toString());
		sb.append("body : { result : " + body.result + ", " + "softwares: "
				+ body.softwares + " }\n");
		return sb.toString();
	}

	/**
	 * Body class
	 * 
	 * 
	 */
	public class GetLoadableSoftwaresResponseBody extends ProtocolBody {

		public String result;
		public List<Software> softwares;

	}
}
