package com.elnotra.module.vpm.rtsp;

import com.elnotra.module.vpm.audio2.AudioChannel;
import com.elnotra.module.vpm.display.VideoDisplay;
import com.elnotra.module.vpm.player.PlayerControl;
import com.elnotra.module.vpm.player.SizeListener;
import com.normetro.rtsp.Session;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Properties;

public abstract class RtspSession {

	public static final String TAG = "com.elnotra.module.vpm.d.a";
	public volatile boolean started;
	public boolean debug;
	public PlayerControl videoChannel;
	public AudioChannel audioChannel;
	public String sessionId;

	public enum StreamType {
		RTSP_H264;
	}

	public enum ChannelType {
		VIDEO, AUDIO
	}

	;

	public static RtspSession create(StreamType st) {
		switch (st) {
		case RTSP_H264:
			return new RtspClient();
		}
		return new RtspClient();
	}

	public abstract void setSizeListener(SizeListener sizeListener);

	public abstract void setVideoDisplay(VideoDisplay display);

	public void setChannel(ChannelType channelType, SampleSink sink) {
		switch (channelType) {
		case AUDIO:
			audioChannel = (AudioChannel) sink;
			break;
		case VIDEO:
			videoChannel = (PlayerControl) sink;
			break;
		}
	}

	public String getSessionId() {

		return new String(sessionId);
	}

	public void setSessionId(String sessionId) {

		this.sessionId = sessionId;
	}

	public void dispatchData(ByteBuffer payloadRef) {
		try {
			byte type = payloadRef.get(1 + payloadRef.position());
			SampleSink sink = null;
			if (type == Session.VIDEO_CHANNEL_ID) {
				sink = videoChannel;
			} else if (type == Session.AUDIO_CHANNEL_ID && audioChannel != null) {
				sink = audioChannel;
			} else {
				return;
			}
			sink.feed(payloadRef);
		} catch (IOException e) {
			if (debug) {
				String message = "Could not process data: " + e;
			}
		}
	}

	public abstract void configure(Properties props);

	public abstract void play();

	public abstract void teardown();

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	public void setStarted(boolean isStarted) {
		started = isStarted;
		if (audioChannel != null) {
			if (started) {
				audioChannel.start();
			} else {
				audioChannel.stop();
			}
		}
	}

	public boolean isStarted() {
		return started;
	}
}
