package com.elnotra.module.vpm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Frames from a stream of plain JPEG images with no multipart headers: each frame runs from a
 * start-of-image marker (FF D8) to the next end-of-image marker (FF D9).
 */
public class JpegFrameSource extends MjpegInputStream {

	public ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public JpegFrameSource(InputStream in) {
		super(in);
	}

	private static int find(byte[] data, int from, int first, int second) {
		for (int i = from; i + 1 < data.length; i++) {
			if ((data[i] & 0xFF) == first && (data[i + 1] & 0xFF) == second)
				return i;
		}
		return -1;
	}

	/**
	 * Reads what the stream has, and returns the next whole frame, or null while none is complete.
	 * Every byte read counts toward getAndResetTotalBytes.
	 */
	@Override
	public Bitmap readFrame() throws IOException {
		byte[] chunk = new byte[8192];
		int count = read(chunk);
		if (count < 0)
			throw new EOFException("End of JPEG stream");
		mContentTotal += count;
		pending.write(chunk, 0, count);
		byte[] data = pending.toByteArray();
		int start = find(data, 0, 0xFF, 0xD8);
		int end = start < 0 ? -1 : find(data, start + 2, 0xFF, 0xD9);
		if (end < 0)
			return null;
		pending.reset();
		pending.write(data, end + 2, data.length - end - 2);
		return BitmapFactory.decodeByteArray(data, start, end + 2 - start);
	}
}
