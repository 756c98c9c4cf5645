/*
 * Drives a GarudaVanillaProtocolHandler directly with message objects built in code, with no
 * socket, and reads the resulting callbacks from a Recorder attached to its request and response
 * sub-handlers. One test checks how a LoadDataRequest with a missing sender name, missing data or
 * a path to a nonexistent file is reported; the other checks which listener method each result
 * code of a response selects.
 */
package jp.garsaza.garuda.backend.incomingHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.garsaza.garuda.backend.Recorder;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadDataRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.GetCompatibleGadgetListResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.SendDataToGadgetResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.SendNotificationToCoreResponse;

import org.junit.Test;

public class IncomingProtocolHandlersTest {

	private GarudaVanillaProtocolHandler handler = new GarudaVanillaProtocolHandler();
	/**
	 * JUnit 4 creates a new test instance per test method, so each test gets a fresh handler and
	 * an empty recorder.
	 */
	private Recorder recorder = new Recorder(handler.getRequestProtocolHandler(), handler.getResponseProtocolHandler());

	@Test
	public void requestHandlerReportsIncompleteAndMissingData() throws Exception {
		// With the sender name null the error is about incomplete parameters, even though a data
		// path is given.
		handler.handleIncomingProtocol(dataRequest("g2", null, "/tmp"));
		assertEquals("incomingError[Incomplete Request Parameters., LoadDataRequest, g2, null]", recorder.next());
		handler.handleIncomingProtocol(dataRequest("g2", "Sender", null));
		assertEquals("incomingError[Data Resource not found., LoadDataRequest, g2, Sender]", recorder.next());
		// A data path that names no existing file gives the same error as no data at all.
		handler.handleIncomingProtocol(dataRequest("g2", "Sender", "/no/such/file.txt"));
		assertEquals("incomingError[Data Resource not found., LoadDataRequest, g2, Sender]", recorder.next());
	}

	@Test
	public void responseHandlerTakesTheBranchOfEachResultCode() throws Exception {
		// A 200 result with no gadget list set is reported through noCompatibleGadgetsFound,
		// carrying RC403 rather than the 200 received.
		handler.handleIncomingProtocol(compatibleList("200"));
		assertEquals("noCompatibleGadgetsFound[RC403]", recorder.next());
		handler.handleIncomingProtocol(compatibleList("503"));
		assertEquals("fileNotInOutBoundList[RC503]", recorder.next());
		// Each SendDataToGadgetResponse branch passes on the target id and name set by
		// sendDataResponse.
		handler.handleIncomingProtocol(sendDataResponse("415"));
		assertEquals("dataSentNotFound[RC415, g3, Target]", recorder.next());
		handler.handleIncomingProtocol(sendDataResponse("508"));
		assertEquals("incompatibleDataTypeSent[RC508, g3, Target]", recorder.next());
		// A result code that no branch knows surfaces as a generic error line, not a typed
		// callback; only the prefix is checked.
		SendNotificationToCoreResponse unknownCode = new SendNotificationToCoreResponse();
		unknownCode.getBody().setResult("999");
		handler.handleIncomingProtocol(unknownCode);
		assertTrue(recorder.next().startsWith("error["));
	}

	/**
	 * Any argument may be null to leave that body field unset.
	 */
	private static LoadDataRequest dataRequest(String originId, String originName, String data) {
		LoadDataRequest request = new LoadDataRequest();
		request.getBody().setOriginGadgetID(originId);
		request.getBody().setOriginGadgetName(originName);
		request.getBody().setData(data);
		return request;
	}

	private static GetCompatibleGadgetListResponse compatibleList(String result) {
		GetCompatibleGadgetListResponse response = new GetCompatibleGadgetListResponse();
		response.getBody().setResult(result);
		return response;
	}

	private static SendDataToGadgetResponse sendDataResponse(String result) {
		SendDataToGadgetResponse response = new SendDataToGadgetResponse();
		response.getBody().setResult(result);
		response.getBody().setTargetGadgetID("g3");
		response.getBody().setTargetGadgetName("Target");
		return response;
	}
}
