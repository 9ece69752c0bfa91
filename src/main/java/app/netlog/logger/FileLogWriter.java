/*
 * Opens a log file for buffered appending after making sure its path exists as a plain file, and
 * keeps a name alongside plus an enabled flag that starts true.
 */
package app.netlog.logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * file log writer
 */
public final class FileLogWriter implements LogWriter {
	public final String name;
	public final Writer writer;
	public boolean enabled = true;

	public FileLogWriter(String name, final File file) throws IOException {
		this.name = name;

		file.getName();
		try {
			if (file.isDirectory() || !file.exists()) {
				file.mkdirs();
				file.delete();
				file.createNewFile();
			}
		} catch (IOException | SecurityException e) {
			throw new IllegalArgumentException("Network log file can't be created", e);
		}
		// Creation errors, and a path left missing or still a folder, surface as
		// IllegalArgumentException; only FileWriter's own IOException escapes unchanged.
		if (!file.exists() || file.isDirectory()) {
			throw new IllegalArgumentException("Network log file can't be created");
		}

		// opened in append mode
		this.writer = new BufferedWriter(new FileWriter(file, true));
	}
}
