/*
 * Looks up the row's three text views and two action buttons once per row, so the adapter's
 * binding and click wiring need no further lookups.
 */
package app.netlog.logger;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderix.pulse.R;

/**
 * log file view holder
 */
public final class LogFileViewHolder extends RecyclerView.ViewHolder {
	public final TextView fileNameView;
	public final TextView filePathView;
	public final TextView fileSizeView;
	public final View shareButton;
	public final View deleteButton;

	public LogFileViewHolder(View view) {
		super(view);
		// The casts assume the row layout declares these ids as TextViews; an id the layout lacks
		// leaves its field null.
		this.fileNameView = (TextView)view.findViewById(R.id.tvFileName);
		this.filePathView = (TextView)view.findViewById(R.id.tvFilePath);
		this.fileSizeView = (TextView)view.findViewById(R.id.tvFileSize);
		this.shareButton = view.findViewById(R.id.ivShare);
		this.deleteButton = view.findViewById(R.id.ivDelete);
	}
}
