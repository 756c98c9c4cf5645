/*
 * Stand-in for the core server that software clients talk to. The core is not part of this
 * version; this small server keeps real state (who is connected, who is registered and which file
 * formats they take) and relays real messages, so that GarudaClientBackend can be run and tested.
 */
package standin;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.garsaza.garuda.platform.commons.FileFormat;
import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolBase;
import jp.garsaza.garuda.platform.commons.protocol.ProtocolResults;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileRequest;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadFileResponse;
import jp.garsaza.garuda.platform.commons.protocol.c2s.LoadGadgetRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.ActivateSoftwareRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.ActivateSoftwareResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.DeregisterFromGarudaRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.DeregisterFromGarudaResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetCompatibleSoftwareListRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetCompatibleSoftwareListResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.RegisterSoftwareRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.RegisterSoftwareResponse;
import jp.garsaza.garuda.platform.commons.protocol.s2c.SentFileToSoftwareRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.SentFileToSoftwareResponse;
import jp.garsaza.garuda.platform.commons.util.JsonUtil;

import net.arnx.jsonic.JSON;

public class SoftwareCore extends LineServer {

    /** registered software by id + version */
    private final Map<String, RegisterSoftwareRequest.RegisterSoftwareRequestBody> registered = new ConcurrentHashMap<>();

    public SoftwareCore(int port, PrintStream log) throws IOException {
        super(port, log);
    }

    @Override
    protected void handle(String line, Socket socket, PrintWriter out) throws Exception {
        handle(JsonUtil.decode(line), socket, out);
    }

    private void handle(ProtocolBase message, Socket socket, PrintWriter out) {
        if (message instanceof ActivateSoftwareRequest) {
            ActivateSoftwareRequest request = (ActivateSoftwareRequest) message;
            activate(request.body.softwareId + request.body.version, socket, out);
            ActivateSoftwareResponse response = new ActivateSoftwareResponse(true);
            response.Result(ProtocolResults.SUCCESS);
            send(out, response);
        } else if (message instanceof RegisterSoftwareRequest) {
            RegisterSoftwareRequest.RegisterSoftwareRequestBody body = ((RegisterSoftwareRequest) message).body;
            RegisterSoftwareResponse response = new RegisterSoftwareResponse(true);
            response.Result(registered.putIfAbsent(body.softwareId + body.version, body) == null
                    ? ProtocolResults.SUCCESS : ProtocolResults.SOFTWARE_REGISTERED);
            send(out, response);
        } else if (message instanceof DeregisterFromGarudaRequest) {
            DeregisterFromGarudaRequest request = (DeregisterFromGarudaRequest) message;
            DeregisterFromGarudaResponse response = new DeregisterFromGarudaResponse(true);
            response.Result(registered.remove(request.body.softwareId + request.body.version) != null
                    ? ProtocolResults.SUCCESS : ProtocolResults.SOFTWARE_NOT_REGISTERED);
            send(out, response);
        } else if (message instanceof GetCompatibleSoftwareListRequest) {
            GetCompatibleSoftwareListRequest request = (GetCompatibleSoftwareListRequest) message;
            FileFormat asked = new FileFormat(request.body.fileExtension, request.body.fileType);
            GetCompatibleSoftwareListResponse response = new GetCompatibleSoftwareListResponse(true);
            response.Result(ProtocolResults.SUCCESS);
            for (RegisterSoftwareRequest.RegisterSoftwareRequestBody body : registered.values()) {
                if (body.inputFileFormats != null && body.inputFileFormats.contains(asked)) {
                    Software software = new Software();
                    software.setId(body.softwareId);
                    software.setVersion(body.version);
                    software.setName(body.name);
                    response.addSoftware(software);
                }
            }
            send(out, response);
        } else if (message instanceof SentFileToSoftwareRequest) {
            SentFileToSoftwareRequest.SentFileToSoftwareRequestBody body = ((SentFileToSoftwareRequest) message).body;
            PrintWriter target = connected.get(body.softwareId + body.version);
            if (target != null) {
                LoadFileRequest request = new LoadFileRequest(true);
                request.body = request.createBody();
                request.body.filePath = body.filePath;
                request.body.originSoftwareId = body.originSoftwareId;
                request.body.originVersion = body.originSoftwareVersion;
                send(target, request);
            } else {
                // the target is not running, so it cannot be given the file
                SentFileToSoftwareResponse response = new SentFileToSoftwareResponse(true);
                response.Result(ProtocolResults.SOFTWARE_START_ERROR);
                response.Software(body.softwareId, body.version);
                send(out, response);
            }
        } else if (message instanceof LoadFileResponse) {
            LoadFileResponse loaded = (LoadFileResponse) message;
            PrintWriter target = connected.get(loaded.TargetId() + loaded.TargetVersion());
            if (target != null) {
                SentFileToSoftwareResponse response = new SentFileToSoftwareResponse(true);
                response.Result(loaded.Result());
                response.Software(loaded.OriginId(), loaded.OriginVersion());
                send(target, response);
            }
        }
    }

    /**
     * A typed command: "&lt;id+version&gt; loadGadget &lt;path&gt;" asks that software to load a gadget.
     */
    @Override
    public void command(String line) {
        String[] words = line.trim().split(" ", 3);
        PrintWriter target = words.length == 3 && words[1].equals("loadGadget") ? connected.get(words[0]) : null;
        if (target == null) {
            log.println("usage: <connected id+version> loadGadget <path>; connected: " + connected.keySet());
            return;
        }
        LoadGadgetRequest request = new LoadGadgetRequest(true);
        request.body = request.createBody();
        request.body.filePath = words[2];
        send(target, request);
    }

    private void send(PrintWriter out, ProtocolBase message) {
        send(out, JSON.encode(message));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        serve(new SoftwareCore(port, System.out), port);
    }
}
