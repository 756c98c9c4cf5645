/*
 * Reads a saved window position from screenPosition.dat in the working directory and returns it as
 * a TerminalScreenPosition. Each line is matched by its key prefix, and the text after the first
 * colon is parsed as an int. Any field not found stays -1. A missing file makes every field -1.
 * The first malformed number stops reading, but values parsed before it are kept. Other I/O errors
 * propagate to the caller.
 */
package jp.garsaza.garuda.terminal.positioning;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class ScreenPositionGenerator {

    private static final String SCREEN_POSITION_CONFIG_FILE =
            "screenPosition.dat";

    public static TerminalScreenPosition initializePosition()
            throws IOException, NumberFormatException {
        int screen = -1;
        int x = -1;
        int y = -1;
        int width = -1;
        int height = -1;
        try (FileInputStream in = new FileInputStream(SCREEN_POSITION_CONFIG_FILE)) {
            for (String line : IOUtils.readLines(in)) {
                if (line.startsWith("SCREEN")) {
                    // Example: "SCREEN:2" gives 2, but "SCREEN: 2" has a leading space and throws.
                    // A line with no colon makes indexOf return -1, so the whole line is parsed
                    // and fails.
                    screen = Integer.parseInt(line.substring(line.indexOf(":") +
                            1));
                } else if (line.startsWith("X")) {
                    x = Integer.parseInt(line.substring(line.indexOf(":") + 1));
                } else if (line.startsWith("Y")) {
                    y = Integer.parseInt(line.substring(line.indexOf(":") + 1));
                } else if (line.startsWith("WIDTH")) {
                    width = Integer.parseInt(line.substring(line.indexOf(":") +
                            1));
                } else if (line.startsWith("HEIGHT")) {
                    height = Integer.parseInt(line.substring(line.indexOf(":") +
                            1));
                }
            }
        } catch (NumberFormatException exc) {
            // keep the values parsed so far
        } catch (FileNotFoundException exc) {
            // Nothing was read when the file is absent, so all five fields come back as -1.
            screen = -1;
            x = -1;
            y = -1;
            width = -1;
            height = -1;
        }
        return new TerminalScreenPosition(screen, x, y, width, height);
    }
}
