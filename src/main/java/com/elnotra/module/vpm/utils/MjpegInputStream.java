/*
 * Reads JPEG frames one at a time from an MJPEG stream in which each frame follows a text header.
 * readFrame marks the stream, scans to the start marker to measure the header, and rewinds to read
 * it. It takes the frame length from Content-Length or, failing that, by scanning to the end
 * marker, then rewinds, skips the header and decodes the bytes into a Bitmap. The rewinds rely on
 * the mark limit of FRAME_MAX_LENGTH bytes.
 */
package com.elnotra.module.vpm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MjpegInputStream extends DataInputStream{
    public static final int FRAME_MAX_LENGTH = 120100;
    public static final String TAG = "MjpegInputStream";
    public final byte[] SOI_MARKER = { (byte) 0xFF, (byte) 0xD8 };
    public final byte[] EOF_MARKER = { (byte) 0xFF, (byte) 0xD9 };
    public final String CONTENT_LENGTH = "Content-Length";
    public int mContentLength = -1;
    public long mContentTotal = 0;

    public MjpegInputStream(InputStream in) {
    	super(new BufferedInputStream(in, FRAME_MAX_LENGTH));
    }
    
    /**
     * Returns the number of bytes read up to and including the last byte of sequence, or -1 if it
     * is not found within FRAME_MAX_LENGTH bytes. For example, 41 42 FF D8 gives 4. End of stream
     * throws EOFException.
     */
    private int getEndOfSequence(DataInputStream in, byte[] sequence) throws IOException {
    	int seqIndex = 0; 
    	byte c;
    	for(int i = 0; i < FRAME_MAX_LENGTH; i++) {
    		c = (byte) in.readUnsignedByte(); 
    		if(c == sequence[seqIndex]) {
    			seqIndex++; 
    			if(seqIndex == sequence.length) return i + 1; 
    		} 
    		else seqIndex = 0; 
    	} 
    	return -1; 
	} 
    
    /**
     * Subtracts the marker length, so 41 42 FF D8 gives 2, the count of bytes before the marker.
     */
    private int getStartOfSequence(DataInputStream in, byte[] sequence) throws IOException {
    	int end = getEndOfSequence(in, sequence);
    	return (end < 0) ? (-1) : (end - sequence.length);
    } 
    
    /**
     * Properties.load accepts a line like "Content-Length: 5000" because ':' separates key and
     * value. A missing header makes parseInt(null) throw NumberFormatException.
     */
    private int parseContentLength(byte[] headerBytes) throws IOException, NumberFormatException {
    	ByteArrayInputStream headerIn = new ByteArrayInputStream(headerBytes); 
    	Properties props = new Properties(); 
    	props.load(headerIn); 
    	return Integer.parseInt(props.getProperty(CONTENT_LENGTH)); 
    } 
    
    public Bitmap readFrame() throws IOException{
        mark(FRAME_MAX_LENGTH);
        int headerLen = getStartOfSequence(this, SOI_MARKER);
        reset(); 
        if (headerLen < 0) {
            throw new IOException("Start of frame not found");
        }
        byte[] header = new byte[headerLen]; 
        readFully(header); 
        
        try {
        	mContentLength = parseContentLength(header);
        } 
        catch(NumberFormatException nfe) {
        	nfe.getStackTrace();
        	mContentLength = -1;
        } 
        // With no usable length, the stream sits just past the header, so the scan counts bytes
        // from the start marker through the end marker.
        if (mContentLength < 0 || mContentLength > FRAME_MAX_LENGTH) {
        	mContentLength = getEndOfSequence(this, EOF_MARKER); 
        }
        if (mContentLength < 0) {
            throw new IOException("Invalid frame length");
        }
        // Goes back to the mark at the header start, so skipping headerLen lands on the start
        // marker. For example, a 60-byte header and length 5000 add 5060 to mContentTotal.
        reset();
        
        byte[] frameData = new byte[mContentLength];
        skipBytes(headerLen);
        readFully(frameData);
        mContentTotal += mContentLength + headerLen; // header + frame
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(frameData), null, getBitmapOptions());
        return bitmap;
    } 

    private BitmapFactory.Options getBitmapOptions() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        return options;
    }

    /**
     * Returns the bytes counted since the previous call and restarts the count at zero.
     */
    public long getAndResetTotalBytes() {
        long bytes = mContentTotal;
        mContentTotal=0;
        return bytes;
    }

}
