/*
 * Backs a RecyclerView list of log files. Each row shows the file's name, its path and a readable
 * size. The row itself, the share button and the delete button each forward the file and its
 * position to an optional LogFileActionListener. The adapter keeps its own copy of the list:
 * update swaps the copy without notifying, while remove drops one entry and notifies the view. The
 * inflater is set only once the adapter is attached to a RecyclerView, so rows can't be created
 * before that.
 */
package app.netlog.logger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderix.pulse.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * log file adapter
 */
public final class LogFileAdapter extends RecyclerView.Adapter {
	/**
	 * A private copy made by the constructor and by update, so later changes to the caller's
	 * collection do not show here.
	 */
	public List<File> files;

	public LayoutInflater inflater;

	/**
	 * May be null, in which case clicks do nothing.
	 */
	public LogFileActionListener listener;

	@Override
	public int getItemCount() {
		return this.files.size();
	}

	@Override
	public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.inflater = LayoutInflater.from(recyclerView.getContext());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LogFileViewHolder viewHolder = (LogFileViewHolder) holder;
		File file = this.files.get(position);
		viewHolder.fileNameView.setText(file.getName());
		viewHolder.filePathView.setText(file.getPath());
		long length = file.length();
		String size;
		// File.length gives 0 for a missing file; this branch also avoids taking log10 of zero.
		if (length <= 0L) {
			size = "0 B";
		} else {
			String[] units = {"B", "kB", "MB", "GB", "TB"};
			double bytes = length;
			// index of the largest 1024-based unit not above the size
			int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0));
			size = new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, unitIndex)) + " " + units[unitIndex];
		}
		viewHolder.fileSizeView.setText(size);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = this.inflater.inflate(R.layout.row_log_file, parent, false);
		final LogFileViewHolder holder = new LogFileViewHolder(view);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View it) {
				// getAdapterPosition returns -1 (NO_POSITION) while a row is being removed or
				// before layout has caught up, and such clicks are dropped.
				int position = holder.getAdapterPosition();
				if (position != -1) {
					LogFileActionListener actionListener = LogFileAdapter.this.listener;
					if (actionListener != null) {
						File clickedFile = LogFileAdapter.this.files.get(position);
						actionListener.onItemClick(clickedFile, position);
					}
				}
			}
		});
		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View it) {
				int position = holder.getAdapterPosition();
				if (position != -1) {
					LogFileActionListener actionListener = LogFileAdapter.this.listener;
					if (actionListener != null) {
						File clickedFile = LogFileAdapter.this.files.get(position);
						actionListener.onShare(clickedFile, position);
					}
				}
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View it) {
				int position = holder.getAdapterPosition();
				if (position != -1) {
					LogFileActionListener actionListener = LogFileAdapter.this.listener;
					if (actionListener != null) {
						File clickedFile = LogFileAdapter.this.files.get(position);
						actionListener.onDelete(clickedFile, position);
					}
				}
			}
		});
		return holder;
	}

	/**
	 * Replaces the shown files with a copy of the given ones; the caller dispatches the change.
	 */
	public void update(final Collection<? extends File> newFiles) {
		this.files = new ArrayList<>(newFiles);
	}

	/**
	 * position must be within the list, or ArrayList throws IndexOutOfBoundsException;
	 * notifyItemRemoved then animates just that row out.
	 */
	public void remove(final int position) {
		this.files.remove(position);
		notifyItemRemoved(position);
	}

	public LogFileAdapter(final Collection<? extends File> files) {
		this.files = new ArrayList<>(files);
	}
}
