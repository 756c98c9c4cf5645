/*
 * Checks that initializePosition keeps the fields parsed before a line it cannot read, and leaves
 * the later fields at -1.
 */
package jp.garsaza.garuda.terminal.positioning;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ScreenPositionGeneratorTest {

	@Test
	public void keepsTheValuesReadBeforeABadLine() throws Exception {
		// the generator reads screenPosition.dat from the working directory; what was there is put back
		File file = new File("screenPosition.dat");
		byte[] kept = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		// "Y: 30" has a space after the colon. The test expects parsing to stop there, so Y and
		// WIDTH stay -1 even though "WIDTH:640" is well formed.
		Files.write(file.toPath(), "SCREEN:1\nX:20\nY: 30\nWIDTH:640\n".getBytes("UTF-8"));
		try {
			TerminalScreenPosition position = ScreenPositionGenerator.initializePosition();
			assertEquals(1, position.getScreenNumber());
			assertEquals(20, position.getX());
			assertEquals(-1, position.getY());
			assertEquals(-1, position.getWidth());
		} finally {
			if (kept != null) {
				Files.write(file.toPath(), kept);
			} else {
				// No file existed before the test, so the one written here is removed.
				file.delete();
			}
		}
	}
}
