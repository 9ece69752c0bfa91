/*
 * Callbacks for the three row actions on a listed log file, each given the file and its adapter
 * position.
 */
package app.netlog.logger;

import java.io.File;

/**
 * log file action listener
 */
public interface LogFileActionListener {
	void onShare(File file, int position);

	void onItemClick(File file, int position);

	void onDelete(File file, int position);
}
