package com.galveren.flippedjxb.sdk.net;

import com.galveren.flippedjxb.sdk.net.zip.ArchiveEntry;
import com.galveren.flippedjxb.sdk.net.zip.ArchiveFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * A ZipExtractor extracts zip archived files.
 */
public class ZipExtractor {
	private int bufferSize; // size of the working buffer
	private byte[] buffer; // working buffer for file reading
	private int readLength; // length of bytes read from input stream into
							// buffer
	private ArchiveFile archive; // stream for handling Zip entries

	/**
	 * The default working buffer is 512 bytes.
	 */
	public ZipExtractor() {
		this(512);
	}

	public ZipExtractor(int size) {
		this.bufferSize = size;
		this.buffer = new byte[this.bufferSize];
	}

	/**
	 * Extracts a zip file to a given path.
	 * 
	 * @param aZipFileName
	 *            Name of the Zip file extractor extracts
	 * @param anOutputPath
	 *            Path where the extractor writes
	 * @throws IOException
	 *             if it could not extract Zip file successfully
	 */
	public void extractZip(String aZipFileName, String anOutputPath) throws IOException {
		// Entry names are decoded as GBK. buffer and archive are fields, so one instance must not
		// run two extractions at once.
		archive = new ArchiveFile(aZipFileName, "GBK");
		try {
		Enumeration<ArchiveEntry> fileList = archive.getEntries();
		while (fileList.hasMoreElements()) {
			ArchiveEntry archiveEntry = fileList.nextElement();
			File targetFile = new File(anOutputPath + File.separator + archiveEntry.getName());
			// The check runs before any directory or file is created. On failure the files already
			// written stay in place.
			if (!isInside(anOutputPath, targetFile)) {
				archive.close();
				throw new IOException("Zip entry outside of output path: " + archiveEntry.getName());
			}

			if (archiveEntry.isDirectory()) {
				targetFile.mkdirs(); // target file is actually a directory so
										// create it now
				continue;
			}

			File parentFile = targetFile.getParentFile(); // parent of the
															// current file
			if (!parentFile.exists()) {
				parentFile.mkdirs(); // create path to current file if it does
										// not
										// exist
			}

			InputStream inputStream = this.archive.getInputStream(archiveEntry);
			try {
				FileOutputStream outputStream = new FileOutputStream(targetFile);
				try {
					/*
					 * read file from zip and write it to given outputpath
					 */
					while (((this.readLength = inputStream.read(this.buffer)) > 0)) {
						outputStream.write(this.buffer, 0, this.readLength);
					}
				} finally {
					outputStream.close();
				}
			} finally {
				inputStream.close();
			}

		}
		} finally {
			archive.close();
		}
	}

	/**
	 * Canonical paths resolve ".." and symlinks. The trailing separator keeps "/out" from
	 * accepting "/outside/x". A target equal to the base path itself is allowed.
	 */
	private static boolean isInside(String anOutputPath, File targetFile) throws IOException {
		String basePath = new File(anOutputPath + File.separator).getCanonicalPath();
		String targetPath = targetFile.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

}
