package com.normetro.rtsp;

import com.normetro.rtsp.message.Request;

import java.nio.ByteBuffer;
import java.util.Properties;

/**
 * Interface for managing the monitoring of RTSP events.
 */
public interface RTSPListener {

	/**
	 * RTP channel types.
	 */
	public enum RTPChannel {
		/**
		 * Passed as chan to rtspData; with ProtocolChannel it names the stream a payload belongs
		 * to.
		 */
		AUDIO, VIDEO, INTERLEAVED;
	}

	/**
	 * Protocol channel types, used to indicate if the channel is an RTP or RTCP
	 * channel.
	 */
	public enum ProtocolChannel {
		/**
		 * RTP carries media packets; RTCP carries the control reports for the same channel.
		 */
		RTP, RTCP;
	}

	/**
	 * RTSP data event.
	 * 
	 * @param session
	 *            Session that owns the data packet
	 * @param chan
	 *            RTPChannel that the data packet belongs to
	 * @param protChan
	 *            ProtocolChannel that the data packet belongs to
	 * @param payload
	 *            Payload
	 */
	public void rtspData(Session session, RTPChannel chan,
			ProtocolChannel protChan, ByteBuffer payload);

	/**
	 * Session command received event.
	 * 
	 * @param session
	 *            Session that the command was received for
	 * @param cmd
	 *            Command received
	 */
	public void rtspSessionCommandReceived(Session session, Request cmd);

	/**
	 * Session description is available event.
	 * 
	 * @param session
	 *            Session that the description is available for
	 */
	public void rtspSessionDescriptionAvailable(Session session);

	/**
	 * Session description is needed event.
	 * 
	 * @param session
	 *            Session that the description is needed for
	 */
	public void rtspSessionDescriptionNeeded(Session session);

	/**
	 * Session ended event.
	 * 
	 * @param session
	 *            Session that ended
	 */
	public void rtspSessionEnded(Session session);

	/**
	 * Session setup complete event.
	 * 
	 * @param session
	 *            Session that has compled the setup phase
	 */
	public void rtspSessionSetupCompleted(Session session);

	/**
	 * Session started event, called when the session has started.
	 * 
	 * @param session
	 *            Session
	 */
	public void rtspSessionStarted(Session session);

	/**
	 * Parsed SDP attributes.
	 * 
	 * @param props
	 *            java.util.Properties
	 */
	public void sdpAttributesParsed(java.util.Properties props);
}
