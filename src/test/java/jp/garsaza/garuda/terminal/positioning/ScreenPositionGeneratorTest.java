package jp.garsaza.garuda.terminal.positioning;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ScreenPositionGeneratorTest {

	@Test
	public void keepsTheValuesReadBeforeABadLine() throws Exception {
		// the generator reads screenPosition.dat from the working directory
		File file = new File("screenPosition.dat");
		Files.write(file.toPath(), "SCREEN:1\nX:20\nY: 30\nWIDTH:640\n".getBytes("UTF-8"));
		try {
			TerminalScreenPosition position = ScreenPositionGenerator.initializePosition();
			assertEquals(1, position.getScreenNumber());
			assertEquals(20, position.getX());
			assertEquals(-1, position.getY());
			assertEquals(-1, position.getWidth());
		} finally {
			file.delete();
		}
	}
}
