package com.pelderix.pulse;

import androidx.annotation.Keep;

import kotlin.Metadata;

/**
 * Executes FFmpeg commands through the native ffmpeg library
 *
 */
@Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0006\b\0\u0018\0 \f2\u00020\u0001:\u0001\fB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001d\u0010\u0003\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006H\0\u00a2\u0006\u0004\b\b\u0010\tJ\t\u0010\n\u001a\u00020\u0007H\u0083 J\u001c\u0010\u000b\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006H\u0083 \u00a2\u0006\u0002\u0010\t\u00a8\u0006\r", d2 = {"Lcom/pelderix/pulse/FFmpeg;", "", "()V", "execute", "", "args", "", "", "execute$ffmpeg_release", "([Ljava/lang/String;)Z", "getNdkABI", "run", "Companion", "ffmpeg_release"}, mv={1, 1, 15})
public final class FFmpeg {
	public static final FFmpeg Companion = null;
	public static final FFmpeg instance;
	private static UnsatisfiedLinkError loadError;

	static {
		try {
			final long startTime = System.currentTimeMillis();
			System.loadLibrary("avutil");
			System.loadLibrary("swresample");
			System.loadLibrary("avcodec");
			System.loadLibrary("avformat");
			System.loadLibrary("swscale");
			System.loadLibrary("avfilter");
			System.loadLibrary("avdevice");
			System.loadLibrary("ffmpeg");
			final long endTime = System.currentTimeMillis();

		} catch (final UnsatisfiedLinkError e){
			loadError = e;
		}
		instance = new FFmpeg();
	}

	@Keep
	private final native boolean run(final String[] args);

	@Keep
	private final native String getNdkABI();


	public final boolean execute$ffmpeg_release(final String[] args) {
		if (loadError != null) {
			throw (UnsatisfiedLinkError) new UnsatisfiedLinkError("Native ffmpeg libraries failed to load").initCause(loadError);
		}
		return run(args);
	}
}
