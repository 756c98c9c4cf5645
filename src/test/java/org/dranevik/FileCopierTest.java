/*
 * Runs FileCopier's main with three file names, one of which does not exist. The work folder is
 * the working directory, and an Output folder sits beside it. The test then checks three things:
 * both real files are in Output with their content, they are gone from work, and the output
 * reports exactly two copies. Together these show the missing name is skipped without stopping the
 * run or giving a non-zero exit code.
 */
package org.dranevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCopierTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void movesNamedFilesIntoOutputAndSkipsMissingOnes() throws Exception {
        File output = tmp.newFolder("Output");
        File work = tmp.newFolder("work");
        Files.write(new File(work, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(work, "b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));

        // FileCopier resolves ../Output against the working directory, so it runs in a JVM of its own
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), FileCopier.class.getName(),
                "a.txt", "missing.txt", "b.txt")
                .directory(work).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The captured output is the assertion message, so a non-zero exit shows what the child
        // printed.
        assertEquals(out, 0, p.waitFor());

        assertEquals("alpha", Files.readString(new File(output, "a.txt").toPath()));
        assertEquals("beta", Files.readString(new File(output, "b.txt").toPath()));
        assertFalse(new File(work, "a.txt").exists());
        assertFalse(new File(work, "b.txt").exists());
        // A limit of -1 keeps trailing empty strings, so the number of pieces minus one is the
        // number of "Copied File: " markers, even when the text ends with one. Two copies give
        // three pieces.
        assertEquals(out, 2, out.split("Copied File: ", -1).length - 1);
    }
}
