/*
 * Runs one gadget from the command line. It builds a Swing window whose glass pane is the overlay
 * and connects a GarudaBackend to the core. A single dynamic proxy serves as the listener for
 * every vanilla and plugin callback: it logs each call to standard output and to the window's text
 * area, and it opens the overlay for compatible-gadget answers. Each plugin is registered only if
 * the fourth argument names it, and always after initialize. With six or more arguments one file
 * is sent to another gadget, and after that typed lines on standard input drive the plugins until
 * the input ends.
 */
package example;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.POJOs.LoadableGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.IncomingRequestProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingResponseProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.GarudaErrorActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadDataRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadGadgetRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.SendNotificationToGadgetRequestActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.SendDataToGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.SendNotificationToCoreResponseActionListener;
import jp.garsaza.garuda.backend.plugin.extended.ActionListeners.GetGadgetDetailsResponseActionListener;
import jp.garsaza.garuda.backend.plugin.extended.GarudaBackendExtendedPlugin;
import jp.garsaza.garuda.backend.plugin.pipeline.ActionListeners.PipelineRequestActionListener;
import jp.garsaza.garuda.backend.plugin.pipeline.GarudaBackendPipelinePlugin;
import jp.garsaza.garuda.backend.plugin.recipe.ActionListeners.RecipeNotificationActionListener;
import jp.garsaza.garuda.backend.plugin.recipe.ActionListeners.RecipeRequestActionListener;
import jp.garsaza.garuda.backend.plugin.recipe.GarudaRecipeProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.SendDataToGadgetRequest;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.SendNotificationToCoreRequest;
import jp.garsaza.garuda.backend.ui.GarudaControlPanel;
import jp.garsaza.garuda.backend.ui.GarudaGlassPanel;

/**
 * A gadget in a window whose glass pane is the overlay (Ctrl+Alt+G, Alt+H). It prints every
 * message it gets, and shows a compatible-gadget list on the overlay. Given a file and another
 * gadget's id, it sends that gadget the file. Typed lines: notify TYPE MESSAGE, details,
 * pipeline-result FILE FORMAT, pipeline-failed, recipe-response SEQ, recipe-request SEQ FILE FORMAT,
 * recipe-stream SEQ FILE FORMAT, recipe-notify MESSAGE.
 *
 * Arguments: id name port plugins(extended,pipeline,recipe or -) [file targetGadgetId]
 */
public class ExampleGadget {

    /** A help picture for the help overlay. */
    private static InputStream helpImage(String name) {
        // Draws a fixed 480 by 300 picture, encodes it as PNG in memory and returns a stream over
        // those bytes, so the help overlay needs no image file on disk.
        BufferedImage image = new BufferedImage(480, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 60, 90));
        g.fillRect(0, 0, 480, 300);
        g.setColor(Color.WHITE);
        g.drawString(name + " help: Ctrl+Alt+G shows the overlay, Alt+H this help.", 20, 40);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            // The write goes to an in-memory stream, and any IOException is rethrown unchecked so
            // that callers need no catch.
            throw new IllegalStateException(e);
        }
        return new ByteArrayInputStream(png.toByteArray());
    }

    /**
     * Arguments by index: 0 is the gadget id, 1 the name, 2 the port, 3 the plugin list, 4 an
     * optional file and 5 the target gadget id. Index 3 is first read after the core is connected,
     * so a run with three arguments connects before it fails with ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        final GarudaBackend backend = new GarudaBackend(args[0], args[1]);
        JFrame frame = new JFrame(args[1] + " (Ctrl+Alt+G: overlay, Alt+H: help)");
        final JTextArea log = new JTextArea();
        log.setEditable(false);
        // The control panel holds the backend before initialize has run, and the glass panel wraps
        // that control panel together with the frame it overlays.
        final GarudaGlassPanel glass = new GarudaGlassPanel(new GarudaControlPanel(backend), frame);
        // invokeAndWait builds and shows the frame on the event thread and blocks main until that
        // is done, so the window exists before the connection is opened below.
        SwingUtilities.invokeAndWait(() -> {
            frame.add(new JScrollPane(log));
            frame.setGlassPane(glass);
            glass.setKeyboardListeners();
            // Each call renders a new picture, and the gadget name from args[1] is written into
            // it.
            glass.addHelpPanel(helpImage(args[1]), frame);
            frame.setSize(640, 400);
            // Closing the window ends the JVM, which also stops the backend's reading thread and
            // the standard-input loop.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
        });

        // one listener for every kind of message: it prints each call, and shows the overlay
        Object printer = Proxy.newProxyInstance(ExampleGadget.class.getClassLoader(), new Class[] {
                ActivateGadgetResponseActionListener.class, GetCompatibleGadgetListResponseActionListener.class,
                SendDataToGadgetResponseActionListener.class, SendNotificationToCoreResponseActionListener.class,
                LoadDataRequestActionListener.class, LoadGadgetRequestActionListener.class,
                SendNotificationToGadgetRequestActionListener.class, GarudaErrorActionListener.class,
                GetGadgetDetailsResponseActionListener.class, PipelineRequestActionListener.class,
                RecipeRequestActionListener.class, RecipeNotificationActionListener.class },
                (proxy, method, arguments) -> {
                    // A Proxy sends hashCode, equals and toString to this handler as well. These
                    // are answered here and return at once, which gives the proxy identity
                    // semantics when it is added to listener collections. Every other name falls
                    // through to the printing below.
                    switch (method.getName()) {
                    case "hashCode": return System.identityHashCode(proxy);
                    // Reference comparison, so the proxy equals only itself.
                    case "equals": return proxy == arguments[0];
                    case "toString": return "printer";
                    case "gotCompatibleGadgetList":
                        // Callbacks arrive on the backend's reading thread, so the Swing change is
                        // posted to the event thread. The list is cast unchecked from the proxy's
                        // argument.
                        SwingUtilities.invokeLater(() -> glass.showPanel((List<CompatibleGadgetDetails>) arguments[0]));
                        break;
                    case "loadGadgetRequest":
                        LoadableGadgetDetails gadget = (LoadableGadgetDetails) arguments[0];
                        // Replaces the details object with a list of its id, name, entry point and
                        // source path. This changes only what is printed below, so the logged line
                        // shows these four fields.
                        arguments[0] = Arrays.asList(gadget.getId(), gadget.getName(), gadget.getEntrypoint(), gadget.getSourcePath());
                        break;
                    case "fileNotInOutBoundList":
                        // Shows the outbound-list message on the overlay. The result code is still
                        // printed like any other argument.
                        SwingUtilities.invokeLater(() -> glass.showPanelNotInOutbound());
                        break;
                    }
                    // A Proxy passes null arguments for a method with no parameters, so an empty
                    // array stands in for them. For example, a gadgetActivated call prints
                    // "gadgetActivated []".
                    String line = method.getName() + " " + Arrays.deepToString(arguments == null ? new Object[0] : arguments);
                    System.out.println(line);
                    // The text area is changed only on the event thread, and the line was already
                    // printed to standard output for the console.
                    SwingUtilities.invokeLater(() -> log.append(line + "\n"));
                    // Null is the result for every non-Object method, so each listener method
                    // reached here must return void.
                    return null;
                });

        // Connects to the core on the loopback address at this port, starts the reading thread and
        // sends the activation request. A port that is not a number throws NumberFormatException
        // before any connection is made.
        backend.initialize(Integer.parseInt(args[2]));
        IncomingRequestProtocolHandler requests = backend.getRequestProtocolHandler();
        // The same proxy is cast to each interface it implements and added to the handler for that
        // message kind.
        requests.addLoadDataRequestActionListener((LoadDataRequestActionListener) printer);
        requests.addLoadGadgetRequestActionListener((LoadGadgetRequestActionListener) printer);
        requests.addSendNotificationToGadgetRequestActionListener((SendNotificationToGadgetRequestActionListener) printer);
        requests.addGarudaErrorActionListener((GarudaErrorActionListener) printer);
        IncomingResponseProtocolHandler responses = backend.getResponseProtocolHandler();
        responses.addActivateGadgetResponseActionListener((ActivateGadgetResponseActionListener) printer);
        responses.addGetCompatibleGadgetListResponseActionListener((GetCompatibleGadgetListResponseActionListener) printer);
        responses.addSendDataToGadgetResponseActionListener((SendDataToGadgetResponseActionListener) printer);
        responses.addSendNotificationToCoreResponseActionListener((SendNotificationToCoreResponseActionListener) printer);

        // Names must match exactly after splitting on commas. For example, "extended,recipe"
        // registers two plugins, while "-", or a name with a space before it, registers none.
        List<String> plugins = Arrays.asList(args[3].split(","));
        // All three plugins are built every time so the command switch can name each of them. A
        // command for a plugin that was never registered goes to an object that never received the
        // connection.
        GarudaBackendExtendedPlugin extended = new GarudaBackendExtendedPlugin();
        GarudaBackendPipelinePlugin pipeline = new GarudaBackendPipelinePlugin();
        GarudaRecipeProtocolHandlerPlugin recipe = new GarudaRecipeProtocolHandlerPlugin();
        if (plugins.contains("extended")) {
            backend.registerPlugin(extended);
            extended.addGetGadgetDetailsResponseActionListener((GetGadgetDetailsResponseActionListener) printer);
        }
        if (plugins.contains("pipeline")) {
            backend.registerPlugin(pipeline);
            pipeline.addPipelineRequestActionListener((PipelineRequestActionListener) printer);
        }
        if (plugins.contains("recipe")) {
            backend.registerPlugin(recipe);
            recipe.addRecipeRequestActionListener((RecipeRequestActionListener) printer);
            recipe.addIncomingNotificationFromCoreActionListener((RecipeNotificationActionListener) printer);
        }

        // More than five arguments means both a file and a target id were given. A file on its own
        // sends nothing.
        if (args.length > 5) {
            SendDataToGadgetRequest send = new SendDataToGadgetRequest();
            File file = new File(args[4]);
            send.getBody().setSourceGadgetID(args[0]);
            send.getBody().setSourceGadgetName(args[1]);
            send.getBody().setTargetGadgetID(args[5]);
            // The data field carries the file's absolute path, not its contents.
            send.getBody().setData(file.getAbsolutePath());
            send.getBody().setFilename(file.getName());
            // The extension is the text after the last dot. For "notes.txt" it is "txt". For
            // "README" lastIndexOf gives -1, the start becomes 0, and the extension is the whole
            // name.
            send.getBody().setExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1));
            // The format is always "text", whatever the file's extension.
            send.getBody().setFormat("text");
            backend.sendProtocolMessageToCore(send);
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // The regex " +" takes the whole padding as one separator, so one trailing empty
            // element is added. The limit 4 keeps everything from the fourth word onward in
            // word[3]. For example, "notify info hello big world" gives "notify", "info", "hello"
            // and "big world   ". A line with fewer words gives a shorter array, and indexing past
            // its end throws an exception that is caught below.
            String[] word = (line.trim() + "   ").split(" +", 4);
            try {
                switch (word[0]) {
                case "notify":
                    SendNotificationToCoreRequest notification = new SendNotificationToCoreRequest();
                    notification.getBody().setSourceGadgetID(args[0]);
                    notification.getBody().setSourceGadgetName(args[1]);
                    notification.getBody().setType(word[1]);
                    // Joins the third word with the rest and trims away the padding. In the
                    // example above, the message becomes "hello big world".
                    notification.getBody().setMessage((word[2] + " " + word[3]).trim());
                    backend.sendProtocolMessageToCore(notification);
                    break;
                case "details": extended.sendGetGadgetDetailsDetailsRequest(); break;
                // The file name and the format are separate words, so word[2] needs no trim.
                case "pipeline-result": pipeline.sendSendPipelineMessageToGadgetResponse(new File(word[1]), word[2]); break;
                case "pipeline-failed": pipeline.sendPipelineFailedToGadgetResponse(GarudaRecipeResponseCode.INTERNAL_ERROR); break;
                // The number after the command is the recipe sequence. A value that is not a
                // number throws NumberFormatException, which is caught below.
                case "recipe-response": recipe.sendRecipeDataToGadgetResponse(GarudaRecipeResponseCode.SUCCESS, Integer.parseInt(word[1])); break;
                // word[3] holds the format plus the padding spaces, so it is trimmed. For
                // "recipe-request 3 a.txt csv" the format is "csv".
                case "recipe-request": recipe.sendRecipeDataToGadgetRequest(Integer.parseInt(word[1]), new File(word[2]), word[3].trim()); break;
                case "recipe-stream": recipe.sendRecipeDataToGadgetRequestAsStream(Integer.parseInt(word[1]), new File(word[2]), word[3].trim()); break;
                // Only the first word after the command is sent as the message.
                case "recipe-notify": recipe.sendNotificationToRecipePlayer(GarudaRecipeResponseCode.SUCCESS, word[1]); break;
                default: System.out.println("unknown command: " + line);
                }
            } catch (Exception e) {
                // Any failure is printed and the loop reads the next line. This includes index
                // errors from short lines, bad numbers, and PipelineNotInitializedException, which
                // the pipeline send methods throw when no pipeline request is being answered.
                System.out.println(e);
            }
        }
    }
}
