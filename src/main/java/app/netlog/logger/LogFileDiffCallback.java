/*
 * Tells DiffUtil how an old and a new list of log files differ. Entries are compared with
 * File.equals, which compares path names, for both identity and contents. Both lists are raw, and
 * any entry that is not a File throws ClassCastException when it is compared.
 */
package app.netlog.logger;

import androidx.recyclerview.widget.DiffUtil;

import com.pelderix.pulse.development.network.NetworkLogActivity;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * diff callback for lists of log files
 */
public class LogFileDiffCallback extends DiffUtil.Callback {
	public final NetworkLogActivity activity;
	public final List oldList;
	public final List newList;

	public LogFileDiffCallback(NetworkLogActivity activity, List oldList, List newList) {
		super();
		this.activity = activity;
		this.oldList = oldList;
		this.newList = newList;
	}

	@Override
	public int getOldListSize() {
		return this.oldList.size();
	}

	@Override
	public int getNewListSize() {
		return this.newList.size();
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		File oldFile = (File)this.oldList.get(oldItemPosition);
		File newFile = (File)this.newList.get(newItemPosition);
		return Objects.equals(oldFile, newFile);
	}

	/**
	 * Since only paths are compared, a file whose size changed still counts as having the same
	 * contents.
	 */
	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		File oldFile = (File)this.oldList.get(oldItemPosition);
		File newFile = (File)this.newList.get(newItemPosition);
		return Objects.equals(oldFile, newFile);
	}
}
