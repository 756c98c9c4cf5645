/*
 * Stand-in for the core server that gadgets talk to in protocol 0.2. The core is not part of this
 * version; this small server keeps which gadgets are connected, answers from that state and relays
 * data and plugin messages between them, so that GarudaBackend and its plugins can be run and
 * tested.
 */
package standin;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.POJOs.GarudaGadget;
import jp.garsaza.garuda.backend.plugin.extended.protocol.c2g.response.GetGadgetDetailsResponse;
import jp.garsaza.garuda.backend.plugin.recipe.protocol.c2g.request.SendRecipeDataToGadgetRequest;
import jp.garsaza.garuda.backend.protocol.ProtocolStructure;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.request.LoadDataRequest;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.ActivateGadgetResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.SendDataToGadgetResponse;
import jp.garsaza.garuda.backend.protocol.c2g.vanilla.response.SendNotificationToCoreResponse;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.ActivateGadgetRequest;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.SendDataToGadgetRequest;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class GadgetCore extends LineServer {

    /** the recipe player's gadget id, as the recipe plugin's messages name it */
    private static final String RECIPE_PLAYER_ID = new SendRecipeDataToGadgetRequest().getBody().getTargetGadgetID();

    private final ObjectMapper mapper = new ObjectMapper();
    private final GarudaProtocolJSONHandler json = GarudaProtocolJSONHandler.getInstance();
    /** the names of the gadgets that activated, by id */
    private final Map<String, String> names = new ConcurrentHashMap<>();

    public GadgetCore(int port, PrintStream log) throws IOException {
        super(port, log);
    }

    @Override
    protected void handle(String line, Socket socket, PrintWriter out) throws IOException {
        JsonNode message = mapper.readTree(line);
        String id = message.path("header").path("id").getTextValue();
        String sender = sockets.get(socket);
        if ("ActivateGadgetRequest".equals(id)) {
            ActivateGadgetRequest request = (ActivateGadgetRequest) json.getProtocolClassFromJSON(line, ActivateGadgetRequest.class);
            String gadget = request.getBody().getSourceGadgetID();
            activate(gadget, socket, out);
            names.put(gadget, String.valueOf(request.getBody().getSourceGadgetName()));
            ActivateGadgetResponse response = new ActivateGadgetResponse();
            response.getBody().setResult("200");
            response.getBody().setSourceGadgetID(gadget);
            response.getBody().setSourceGadgetName(names.get(gadget));
            send(out, response);
        } else if ("SendDataToGadgetRequest".equals(id)) {
            SendDataToGadgetRequest.SendDataToGadgetRequestBody data =
                    ((SendDataToGadgetRequest) json.getProtocolClassFromJSON(line, SendDataToGadgetRequest.class)).getBody();
            PrintWriter target = connected.get(String.valueOf(data.getTargetGadgetID()));
            SendDataToGadgetResponse response = new SendDataToGadgetResponse();
            if (target != null) {
                LoadDataRequest load = new LoadDataRequest();
                load.getBody().setData(data.getData());
                load.getBody().setIsStream(data.isIsStream());
                load.getBody().setFilename(data.getFilename());
                load.getBody().setExtension(data.getExtension());
                load.getBody().setFormat(data.getFormat());
                load.getBody().setSourceDeviceID(data.getSourceDeviceID());
                load.getBody().setTargetDeviceID(data.getTargetDeviceID());
                load.getBody().setOriginGadgetID(sender);
                load.getBody().setOriginGadgetName(names.get(sender));
                send(target, load);
                response.getBody().setResult("200");
                response.getBody().setTargetGadgetID(data.getTargetGadgetID());
                response.getBody().setTargetGadgetName(names.get(data.getTargetGadgetID()));
            } else {
                // no such gadget is connected
                response.getBody().setResult("415");
                response.getBody().setTargetGadgetID(data.getTargetGadgetID());
            }
            send(out, response);
        } else if ("SendNotificationToCoreRequest".equals(id)) {
            SendNotificationToCoreResponse response = new SendNotificationToCoreResponse();
            response.getBody().setResult("200");
            send(out, response);
            // every gadget's notification goes on to the recipe player too, when it is connected
            // and is not the sender
            PrintWriter player = connected.get(RECIPE_PLAYER_ID);
            if (player != null && !RECIPE_PLAYER_ID.equals(sender)) {
                send(player, line);
            }
        } else if ("GetGadgetDetailsRequest".equals(id)) {
            GetGadgetDetailsResponse response = new GetGadgetDetailsResponse();
            for (String gadget : connected.keySet()) {
                response.getBody().getGadgets().add(new GarudaGadget(gadget, names.get(gadget)));
            }
            send(out, response);
        } else {
            String targetId = message.path("body").path("targetGadgetID").getTextValue();
            PrintWriter target = targetId == null || targetId.equals(sender) ? null : connected.get(targetId);
            if (target != null) {
                send(target, line);
            }
        }
    }

    /**
     * A typed command: "&lt;gadget id&gt; &lt;one JSON message&gt;" sends the message to that gadget.
     */
    @Override
    public void command(String line) {
        String[] words = line.trim().split(" ", 2);
        PrintWriter target = words.length == 2 ? connected.get(words[0]) : null;
        if (target == null) {
            log.println("usage: <connected gadget id> <JSON message>; connected: " + connected.keySet());
            return;
        }
        send(target, words[1]);
    }

    private void send(PrintWriter out, ProtocolStructure message) throws IOException {
        send(out, json.getJSONFromClass(message));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        serve(new GadgetCore(port, System.out), port);
    }
}
