/*
 * Lists the .txt network log files in the app's external files directory and lets the user open,
 * share or delete each one, or switch network logging on or off. onCreate builds the views and the
 * first file list, onPostCreate attaches the switch listener, and the adapter reports row actions
 * back through the LogFileActionListener methods. Every change to the adapter's contents is
 * followed by updateEmptyState, so the placeholder and the list stay in step.
 */
package com.pelderix.pulse.development.network;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DividerDecoration;
import app.netlog.NetworkLogManager;
import app.netlog.logger.LogFileActionListener;
import app.netlog.logger.LogFileAdapter;
import app.netlog.logger.LogFileDiffCallback;

import com.pelderix.pulse.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class NetworkLogActivity extends AppCompatActivity
        implements LogFileActionListener {

    /**
     * Accepts only regular files whose names end in lowercase ".txt"; for example "net.txt"
     * passes, while "net.TXT" and a directory named "x.txt" do not.
     */
    public final FileFilter fileFilter = (file) -> file.isFile() && file.getName().endsWith(".txt");
    public List<? extends File> files;
    public LogFileAdapter adapter;
    public SwitchCompat loggingSwitch;
    public Toast toast;
    public View emptyView;
    public RecyclerView fileRecyclerView;
    public File logDirectory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_logs);
        View ivBack = findViewById(R.id.ivBack);
        fileRecyclerView = findViewById(R.id.rvFilesList);
        emptyView = findViewById(R.id.tvNoData);
        loggingSwitch = findViewById(R.id.swLogNetwork);
        // No listener is attached yet, so setting the initial state here runs no enable or disable
        // logic.
        loggingSwitch.setChecked(NetworkLogManager.isEnabled());
        ivBack.setOnClickListener((view) -> this.finish());

        //indexes all network logs files
        logDirectory = new File(getExternalFilesDir(null), "network_logs");
        // listFiles returns null when the directory does not exist or cannot be read, and that
        // case becomes an empty list below.
        File[] logsArray = logDirectory.listFiles(fileFilter);
        files = (logsArray == null) ? Collections.emptyList() : Arrays.asList(logsArray);
        adapter = new LogFileAdapter(files);
        adapter.listener = this;
        fileRecyclerView.setAdapter(adapter);
        updateEmptyState();
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        fileRecyclerView.addItemDecoration(new DividerDecoration(this));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loggingSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                // Enabling succeeds only if the manager reports it can write logs. Otherwise the
                // switch is reset, which fires this listener again with false and runs the
                // close-and-rescan branch.
                if (NetworkLogManager.canWriteLogs(this)) {
                    showToast("Network logging activated");
                } else {
                    loggingSwitch.setChecked(false);
                    showToast("Failed to activate network logging");
                }
            } else {
                // Disabling closes logging first, then rescans the directory so the list matches
                // the files present afterwards.
                NetworkLogManager.close();
                List<? extends File> oldFiles = files;
                File[] logArray = logDirectory.listFiles(fileFilter);
                files = (logArray == null) ? Collections.emptyList() : Arrays.asList(logArray);
                // The adapter takes the new list first, then the diff between the old and new
                // lists sends item-level notifications instead of a full refresh.
                adapter.update(files);
                DiffUtil.calculateDiff(new LogFileDiffCallback(this, oldFiles, files))
                        .dispatchUpdatesTo(adapter);
                updateEmptyState();
            }

        });
    }

    /**
     * Shows the placeholder when the adapter holds no items and the list otherwise.
     */
    public final void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            fileRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            fileRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(File logFile, int position) {
        // The authority must match the FileProvider declared for this package. The content URI
        // plus the read grant lets another app open a file in app-specific storage.
        Uri uri = FileProvider.getUriForFile(this,
                "com.pelderix.pulse" + ".fileprovider", logFile);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Check if any app can open it
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast("Can't open file");

        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onDelete(File logFile, int position) {
        String statusMsg;
        // Counts as failed only when delete returns false and the file still exists, so a file
        // already gone is still removed from the list.
        if (!logFile.delete() && logFile.exists()) {
            statusMsg = "Failed to delete " + logFile.getName();
        } else {
            statusMsg = logFile.getName() + " has been deleted";
            adapter.remove(position);
            updateEmptyState();
        }
        showToast(statusMsg);
    }

    @Override
    public void onShare(File logFile, int position) {
        Uri uri = FileProvider.getUriForFile(this,
                "com.pelderix.pulse" + ".fileprovider", logFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The MIME type is looked up from the URI's extension, for example "txt" gives
        // "text/plain".
        intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
        // Check if any app can open it
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast("Can't share file");

        } else {
            startActivity(intent);
        }
    }

    public final void showToast(CharSequence msg) {
        // Cancelling the previous toast lets a new message replace it at once instead of queuing
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
