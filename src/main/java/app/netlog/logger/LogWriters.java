/*
 * Builds the two writer kinds, one backed by a file and a default one without a file, each named
 * "NetworkLogger" unless a name is passed in.
 */
package app.netlog.logger;

import java.io.File;
import java.io.IOException;

/**
 * log writers
 */
public final class LogWriters {
	public static LogWriter createFileWriter(File file) throws IOException {
		return createFileWriter("NetworkLogger", file);
	}

	/**
	 * Passes on the FileLogWriter's IOException, or its IllegalArgumentException when the file
	 * can't be created.
	 */
	public static LogWriter createFileWriter(String name, File file) throws IOException {
		return new FileLogWriter(name, file);
	}

	public static LogWriter createDefaultWriter() {
		return createDefaultWriter("NetworkLogger");
	}

	public static LogWriter createDefaultWriter(String name) {
		return new NoFileLogWriter(name);
	}
}
