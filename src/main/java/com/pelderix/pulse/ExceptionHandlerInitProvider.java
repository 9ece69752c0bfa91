package com.pelderix.pulse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.CrashRestartHandler;

/**
 * <p/>
 * This is a {@link android.content.ContentProvider ContentProvider} subclass that will automatically
 * install the default uncaught exception handler before {@link android.app.Application#onCreate()}.
 * This invokes early in applications lifecycle.
 * <p/>
 * <strong>Caution.</strong> Since the lifecycle nature of <i>Content providers</i>, do not access or use
 * any {@link android.app.Activity} or {@link android.app.Service} here in this class. Use this class only for small data processing.
 */
public final class ExceptionHandlerInitProvider extends ContentProvider {

    /**
     * Install the default exception handler
     */
    public final synchronized void installExceptionHandler() {
        // Replaces any previously installed default handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler());
    }

    @Override
    public boolean onCreate() {
        // Content providers are created before Application.onCreate(), so crashes during app
        // startup already reach this handler.
        installExceptionHandler();
        return false;
    }

    /**
     * The provider serves no data; every query, insert, update, delete and type call returns null
     * or 0.
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
}
