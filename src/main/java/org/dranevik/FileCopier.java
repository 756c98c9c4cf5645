/*
 * Moves each file named on the command line into an Output folder beside the working directory,
 * copying its bytes with Commons IO, deleting the source, then pausing a second before the next
 * file.
 */
package org.dranevik;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class FileCopier {

    public static void main(String[] args) {
        // This path is resolved against the working directory, so running from /app/bin targets
        // /app/Output.
        File targetFolder = new File("../Output");
        FileInputStream fis = null;
        FileOutputStream fos = null;
        
        for (String filename : args) {
            try {
                File sourceFile = new File(filename);
                fis = new FileInputStream(sourceFile);
                // The argument is appended as given, so "docs/a.txt" goes to Output/docs/a.txt and
                // needs that subfolder to exist.
                fos = new FileOutputStream(new File(targetFolder.getAbsolutePath() + System.getProperty("file.separator") + filename));
                IOUtils.copy(fis, fos);
                fis.close();
                fos.close();
                // the source file is removed once copied, so this moves the file
                sourceFile.delete();
                System.out.println("Copied File: " + filename);
                try {
                  Thread.sleep(1000);
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // a failed open or copy still releases what was opened
                IOUtils.closeQuietly(fis);
                IOUtils.closeQuietly(fos);
            }
        }
    }

}
