/*
 * Converts between JSON text and protocol message objects through one shared Jackson ObjectMapper.
 * getClassFromJSON reads only the "header" object of a message and maps it to
 * ProtocolStructure.ProtocolHeader. It then asks ProtocolValidator to turn the header's id into a
 * class, which a caller can pass to getProtocolClassFromJSON to build the full message.
 * getJSONFromClass serializes a message back to text.
 */
package jp.garsaza.garuda.backend.JSON;

import java.io.IOException;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.exception.NotAGarudaProtocolException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * This is a singleton which handles the JSON I/O related tasks;
 * 
 */
public class GarudaProtocolJSONHandler {

	private static GarudaProtocolJSONHandler instance = null;
	private ObjectMapper jsonEngine = new ObjectMapper();

	public GarudaProtocolJSONHandler() {
		// Unknown JSON properties are ignored instead of failing, so a message carrying extra
		// fields still maps onto the protocol class.
		jsonEngine.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
	}

	public static GarudaProtocolJSONHandler getInstance() {
		if (instance == null) {
			instance = new GarudaProtocolJSONHandler();
		}
		return instance;
	}

	public Object getProtocolClassFromJSON(String JSON, Class classOf)
			throws JsonParseException, JsonMappingException, IOException {
		return jsonEngine.readValue(JSON, classOf);
	}

	public String getJSONFromClass(ProtocolStructure protocolMessage)
			throws JsonGenerationException, JsonMappingException, IOException {
		return (jsonEngine.writeValueAsString(protocolMessage));
	}

	public Class getClassFromJSON(String JSON) throws JsonProcessingException, IOException, ClassNotFoundException, NotAGarudaProtocolException {
		JsonNode jsonNode = null;
		try{
			jsonNode = jsonEngine.readTree(JSON).get("header");
		}catch(NullPointerException exc){
			throw new ClassNotFoundException();
		}
		// Text without a top-level "header" field is rejected as not a protocol message.
		if(jsonNode == null){
			throw new NotAGarudaProtocolException();
		}
		ProtocolStructure.ProtocolHeader header = jsonEngine.readValue(jsonNode,ProtocolStructure.ProtocolHeader.class);
		// An id outside the known set yields null rather than an exception.
		return ProtocolValidator.getInstance().getClassFromClassName(header.getId());
	}
}
