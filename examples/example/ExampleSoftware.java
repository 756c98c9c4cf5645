/*
 * Runs one software client. It builds a GarudaClientBackend with no output formats and one input
 * format, then installs a single change listener that prints every event, accepts load requests
 * and exits when the backend reports the connection is not initialized. After registering, it can
 * ask which softwares can load a given file. When that list arrives, the file goes to its first
 * entry. Typed lines then register, deregister or stop.
 */
package example;

import java.beans.PropertyChangeEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.garsaza.garuda.client.backend.GarudaClientBackend;
import jp.garsaza.garuda.platform.commons.FileFormat;
import jp.garsaza.garuda.platform.commons.Software;

/**
 * A software that joins the core on localhost:9000, registers with one input format, and prints
 * every event. Given a file and a type, it sends the file to the first compatible software.
 * Typed lines: register, deregister, stop.
 *
 * Arguments: id version name inputExtension inputType [file type]
 */
public class ExampleSoftware {

    public static void main(String[] args) throws Exception {
        List<FileFormat> inputs = new ArrayList<FileFormat>();
        inputs.add(new FileFormat(args[3], args[4]));
        final GarudaClientBackend backend = new GarudaClientBackend(args[0], args[1], args[2], new ArrayList<FileFormat>(), inputs);
        // The file is kept only when its type in args[6] is also present. A file given without a
        // type leaves this null.
        final File file = args.length > 6 ? new File(args[5]) : null;

        backend.addDefaultGarudaChangeListeners((PropertyChangeEvent event) -> {
            String name = event.getPropertyName();
            // Prints the part of the property name after its last dot, or the whole name if it has
            // no dot, then the old value, then the new value only when it is not null.
            System.out.println("event " + name.substring(name.lastIndexOf('.') + 1) + ": " + event.getOldValue()
                    + (event.getNewValue() == null ? "" : " " + event.getNewValue()));
            try {
                if (name.equals(GarudaClientBackend.LOAD_FILE_PROPERTY_CHANGE_ID)) {
                    // The event's old-value slot holds its first value, which here is taken to be
                    // the requesting Software. Every load request is accepted.
                    backend.sentLoadFileResponse(true, (Software) event.getOldValue());
                } else if (name.equals(GarudaClientBackend.LOAD_GADGET_PROPERTY_CHANGE_ID)) {
                    backend.sentLoadGadgetResponse(true);
                } else if (name.equals(GarudaClientBackend.GOT_SOFTWARES_PROPERTY_CHANGE_ID)) {
                    List<Software> softwares = backend.getCompatibleSoftwareList();
                    System.out.println("compatible: " + softwares);
                    // The file is sent only when one was given and the list is non-null and
                    // non-empty, and it goes only to the first compatible software.
                    if (file != null && softwares != null && !softwares.isEmpty()) {
                        backend.sentFileToSoftware(softwares.get(0), file);
                    }
                } else if (name.equals(GarudaClientBackend.CONNECTION_NOT_INITIALIZED_ID)) {
                    // Exits with status 1 when the connection could not be set up.
                    System.exit(1);
                }
            } catch (Exception e) {
                // A failed reply is printed and the listener stays installed for later events.
                e.printStackTrace();
            }
        });

        backend.initialize();
        backend.registerSoftwareToGaruda();
        if (file != null) {
            try {
                // Asks which softwares can load the file as type args[6]. The answer comes back as
                // the compatible-software event handled above. Only IllegalStateException is
                // caught here; anything else ends main.
                backend.requestForLoadableSoftwares(args[6], file);
            } catch (IllegalStateException e) {
                System.out.println(e);
            }
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // Lines must match a command exactly, and any other line is ignored.
            if (line.equals("register")) {
                backend.registerSoftwareToGaruda();
            } else if (line.equals("deregister")) {
                backend.deregisterSoftwareFromGaruda();
            } else if (line.equals("stop")) {
                break;
            }
        }
        // Reached on "stop" or at the end of standard input. Either way the backend is stopped
        // before the JVM exits with status 0.
        backend.stopBackend();
        System.exit(0);
    }
}
