/*
 * Tests how the JSON handler maps a message's header id to a protocol class, and which headers the
 * validator counts as part of the vanilla protocol at version 0.2.
 */
package jp.garsaza.garuda.backend.JSON;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure.ProtocolHeader;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadDataRequest;
import jp.garsaza.garuda.backend.protocol.exception.NotAGarudaProtocolException;
import jp.garsaza.garuda.backend.protocol.exception.ProtocolVersionMissmatchException;

import org.junit.Test;

public class GarudaProtocolJSONHandlerTest {

	private GarudaProtocolJSONHandler json = GarudaProtocolJSONHandler.getInstance();

	@Test
	public void headerIdNamesTheClass() throws Exception {
		assertEquals(LoadDataRequest.class, json.getClassFromJSON("{\"header\":{\"id\":\"LoadDataRequest\",\"version\":\"0.2\"},\"body\":{}}"));
		// An id the handler does not map, here a recipe plugin message, gives null instead of an
		// exception; the missing body does not matter.
		assertNull(json.getClassFromJSON("{\"header\":{\"id\":\"SendRecipeDataToGadgetRequest\",\"version\":\"0.2\"}}"));
		try {
			// JSON with no header at all is rejected with NotAGarudaProtocolException.
			json.getClassFromJSON("{\"body\":{}}");
			fail();
		} catch (NotAGarudaProtocolException expected) {
		}
	}

	@Test
	public void onlyVersion02IsVanilla() throws Exception {
		ProtocolValidator validator = ProtocolValidator.getInstance();
		assertTrue(validator.isPartOfVanillaProtocol(header("ActivateGadgetResponse", "0.2")));
		// A known version with an id outside the vanilla set returns false, while a wrong version
		// throws instead of returning false.
		assertFalse(validator.isPartOfVanillaProtocol(header("GetGadgetsDetailsResponse", "0.2")));
		try {
			validator.isPartOfVanillaProtocol(header("ActivateGadgetResponse", "0.1"));
			fail();
		} catch (ProtocolVersionMissmatchException expected) {
		}
	}

	/**
	 * Builds just a header by parsing JSON into ProtocolHeader, as the validator takes a header
	 * object rather than a whole message.
	 */
	private ProtocolHeader header(String id, String version) throws Exception {
		return (ProtocolHeader) json.getProtocolClassFromJSON("{\"id\":\"" + id + "\",\"version\":\"" + version + "\"}", ProtocolHeader.class);
	}
}
