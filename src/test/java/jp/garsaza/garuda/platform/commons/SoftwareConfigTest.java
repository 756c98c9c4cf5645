/*
 * Tests the order in which SoftwareConfig validates its fields, and its input-format lookup.
 * validate is called again after each field is set, so each message shows which check comes next:
 * id, then version, then name, then file path. It only returns true once all four are set. The
 * format test shows that input and output formats are kept apart and are matched on both extension
 * and format.
 */
package jp.garsaza.garuda.platform.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoftwareConfigTest {

    @Test
    public void validateChecksIdVersionNameThenFilePath() throws Exception {
        SoftwareConfig config = new SoftwareConfig();
        assertEquals("Invalid Id in Software", invalid(config));
        config.setId("id");
        assertEquals("Invalid Version in Software", invalid(config));
        config.setVersion("1");
        assertEquals("Invalid Name in Software", invalid(config));
        config.setName("name");
        assertEquals("Invalid filepath in SoftwareConfig.", invalid(config));
        config.setFilePath("/app");
        assertTrue(config.validate());
    }

    /**
     * Returns the message of the InvalidSoftwareConfigException that validate throws, or null if
     * validate passes. If validation passes when it should fail, the assertion then fails with
     * null as the actual value.
     */
    private static String invalid(SoftwareConfig config) {
        try {
            config.validate();
            return null;
        } catch (InvalidSoftwareConfigException e) {
            return e.getMessage();
        }
    }

    @Test
    public void inputFormatsMatchOnExtensionAndFormat() {
        SoftwareConfig config = new SoftwareConfig();
        config.addInputFileFormat("csv", "text");
        config.addOutputFileFormat("png", "image");
        assertTrue(config.containsInputFileFormat("csv", "text"));
        assertFalse(config.containsInputFileFormat("csv", "image"));
        // png was added only as an output format, so it must not be found among the inputs.
        assertFalse(config.containsInputFileFormat("png", "image"));
    }
}
