package app.netlog.logger;

/**
 * log writer without a file
 */
public final class NoFileLogWriter implements LogWriter {
	public final String name;
	/**
	 * Starts enabled; this writer holds no file and writes nothing.
	 */
	public boolean enabled = true;

	public NoFileLogWriter(String name) {
		this.name = name;
	}
}
