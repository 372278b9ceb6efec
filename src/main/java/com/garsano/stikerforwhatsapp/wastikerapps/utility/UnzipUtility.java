/*
 * Extracts every entry of a ZIP file into a destination directory, streaming the entries one by
 * one from a single ZipInputStream. unzip walks the entries, skips any whose canonical path leaves
 * the destination, and creates folders. It hands each file entry to extractFile, which copies the
 * current entry's bytes until the stream reports its end.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtility {
    private static final int BUFFER_SIZE = 8196;

    public void unzip(String zipFilePath, String destDirectory) throws IOException {
        File destDir = new File(destDirectory);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath))) {
            for (ZipEntry entry = zipIn.getNextEntry();  entry != null;  entry = zipIn.getNextEntry()) {
                // For example, destination /d and entry ../x give /d/../x, whose canonical form /x
                // lacks the /d/ prefix, so that entry is skipped.
                String filePath = destDirectory + File.separator + entry.getName();
                // skip entries whose path would land outside the destination directory
                if (!new File(filePath).getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    zipIn.closeEntry();
                    continue;
                }
                if (!entry.isDirectory()) {
                    // An archive need not list a file's folders as entries of their own.
                    new File(filePath).getParentFile().mkdirs();
                    extractFile(zipIn,filePath) ;
                } else {
                    new File(filePath).mkdir();
                }
                zipIn.closeEntry();
            }
        }
    }

    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
	try (BufferedOutputStream zo = new BufferedOutputStream(new FileOutputStream(filePath))) {
	    byte[] bytesIn = new byte[BUFFER_SIZE];
	    int numOfBytes;
	    while(true){
		// read returns -1 at the end of the current entry, not the whole archive, so each call
		// copies exactly one file.
		numOfBytes = zipIn.read(bytesIn);
		if (numOfBytes != -1) {
		    zo.write(bytesIn, 0, numOfBytes);
		}else{
		    break;
		}
	    }
	}
    }
}
