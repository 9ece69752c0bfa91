/*
 * Sets a CrashHandler as the process-wide default uncaught-exception handler when Android creates
 * this provider, which happens at app startup. It serves no data, and every query, insert, update
 * and delete call returns null or 0.
 */
package com.pelderix.pulse.utils.analytics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import b.a.a.d.analytics.CrashHandler;

/**
 * Content provider whose only job is to install the crash handler when it is created.
 */
public final class CrashHandlerInit extends ContentProvider
{
    @Override
    public boolean onCreate()
    {
        installUncaughtHandler();
        return false;
    }

    /**
     * Synchronized so that concurrent calls each read the handler the other one installed, rather
     * than both wrapping the same one.
     */
    public final synchronized void installUncaughtHandler()
    {
        // The existing default is read first and passed to the new CrashHandler, so the earlier
        // handler is not simply dropped.
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(oldHandler));
    }

    @Override
    public int update (Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }

    @Override
    public String getType(Uri url) {  return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
}
