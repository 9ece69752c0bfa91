/*
 * Holds the state of one RTSP session: the receive and send sockets, the session id, a sequence
 * number that starts at 1, and optional audio and video UDP socket pairs. send encodes a Message
 * as UTF-8 text and writes it only on a connected TCP or bridge SSL socket. endSession disconnects
 * the sockets, notifies the listener and clears references. createUDPSocketPair takes local port
 * pairs from a static counter shared by every session. The header and message factories are also
 * static and are created lazily by init, which each constructor call runs first.
 */
package com.normetro.rtsp;

import com.normetro.network.Socket;
import com.normetro.network.UDPSocket;
import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.message.Message;
import com.normetro.rtsp.message.MessageFactory;

import java.io.IOException;
import java.util.Properties;

/**
 * A class for management of RTSP session.
 */
public class Session implements com.normetro.network.SocketListener
{
    public static final String LOG_TAG = "Session";
    public com.normetro.core.Thread m_thread;
    public com.normetro.network.Socket	m_recvSocket;		// socket used for recv
    public com.normetro.network.Socket m_sendSocket; 		// socket used for send
    /**
     * Two entries: index 0 is connected to the destination port and index 1 to that port plus one,
     * as createUDPSocketPair builds them; when non-null, endSession disconnects both.
     */
    public com.normetro.network.UDPSocket [] m_audioSocketPair;
    public com.normetro.network.UDPSocket [] m_videoSocketPair;
    public Properties m_properties;
    public String m_sessionId;
    public java.net.SocketAddress m_localAddr;
    public java.net.SocketAddress m_remoteAddr;
    public RTSPListener m_listener;
    public int m_seq;
    public int m_sessionTimeout;
    public boolean m_interleaved;
    public java.nio.ByteBuffer m_audioHeaderBuffer;
    public java.nio.ByteBuffer m_videoHeaderBuffer;


    /**
     * Create an instance of a Session.
     *
     * @param thread Thread the sockets run on
     * @param recvSocket Socket used for receiving
     * @param sendSocket Socket used for sending
     * @param listener The listener of RTSP events
     */
    public Session(com.normetro.core.Thread thread, com.normetro.network.Socket recvSocket, com.normetro.network.Socket sendSocket,  RTSPListener listener)
    {
        super();
        // Runs before any field is set, so the shared factories exist once the first Session is
        // built; later calls find them non-null and create nothing.
        init();
        m_thread = thread;
        m_recvSocket = recvSocket;
        m_sendSocket = sendSocket;
        m_seq = 1;  // RTSP sequence numbers start at 1
        m_sessionId = null;
        m_audioSocketPair = null;
        m_videoSocketPair = null;
        m_sessionTimeout = 60;
        m_listener = listener;
        m_properties = null;
        m_interleaved = false;
        // recvSocket must not be null here, because its local and remote addresses are read at
        // once and kept for the endSession log text.
        m_localAddr = m_recvSocket.getLocalAddress();
        m_remoteAddr = m_recvSocket.getRemoteAddress();
    }

    /**
     * Exclusive upper bound for the port search, read again from the static counter on each loop
     * test. For example, with m_startPort at 10002 it is 10102, which allows 50 even/odd pairs.
     */
    public static int getEndPort() {
      return m_startPort + 100;
  }

  /**
   * Moves the shared counter forward by 2 and returns it, so a first call returns 10002. Once the
   * counter reaches 65500 it restarts at 10000: 65498 + 2 = 65500, which returns 10000.
   */
  public static int getStartPort() {
      m_startPort += 2;
      if (m_startPort >= 65500 ) {
          m_startPort = 10000;
      }
      return m_startPort;
  }

  /**
   * Only getStartPort moves this counter, by 2 per call; the failed ports that createUDPSocketPair
   * skips in its local copy do not advance it.
   */
  public static int m_startPort = 10000;


    /**
     * All three SocketListener callbacks have empty bodies, so events from sockets created with
     * this session as listener are ignored.
     */
    public void connectEvent(final com.normetro.network.Socket socket) {}

    /**
     * This method gets called when data is received on a socket.
     *
     * @param socket socket
     * @param buffer received data
     * @param socketAddress address the data came from
     */
    public void readEvent(final com.normetro.network.Socket socket, final java.nio.ByteBuffer buffer, final java.net.InetSocketAddress socketAddress ) {}

    /**
     * This method gets called when a socket is closed.
     *
     * @param socket socket
     * @param cause cause of the close
     */
    public void disconnectEvent(final com.normetro.network.Socket socket, final java.io.IOException cause) {}

    /**
     * Sends the message.
     *
     * @param message Message
     *
     */
    public void send(final Message message) throws IOException
    {
        // After endSession this field is null, so a later send fails here with an IOException
        // rather than a NullPointerException.
        if ( null == m_sendSocket ) 
        {
            throw new  IOException("Session.send: Socket closed");
        }


        final java.nio.ByteBuffer buffer;
        if ( m_sendSocket  instanceof com.normetro.network.TCPSocket ) 
        {
            final com.normetro.network.TCPSocket tcpSocket = (com.normetro.network.TCPSocket) m_sendSocket;
            if ( tcpSocket.isConnected() == false ) 
            {
                // A disconnected socket ends the call without sending anything and without an
                // exception, so the caller cannot tell that the message was dropped.
                return;  // silent death
            }
            final String tcpString = message.encode();
            if ( doLog ) 
            {
              final String logLine = new StringBuilder("\n------------ " + "TCP Send to: ").append(tcpSocket.getRemoteAddress().getAddress().getHostAddress()).append(":").append(tcpSocket.getRemoteAddress().getPort()).append(" ------------------\n").append(tcpString).toString();

            }
            // The encoded text is sent as UTF-8 bytes, with the buffer's position at 0 and its
            // limit at the byte length.
            buffer = java.nio.ByteBuffer.wrap(tcpString.getBytes("UTF-8"));
        } 
        else if ( m_sendSocket instanceof com.elnotra.module.vpm.bridge.BridgeSSLSocket ) 
        {
            final com.elnotra.module.vpm.bridge.BridgeSSLSocket bridgeSocket = (com.elnotra.module.vpm.bridge.BridgeSSLSocket) m_sendSocket;
            if ( bridgeSocket.isConnected() == false ) 
            {
                return;  // silent death
            }
            final String bridgeString = message.encode();
            if ( doLog ) 
            {
              final String logLine = new StringBuilder("\n------------ " + "IcSSL Send to: ").append(((java.net.InetSocketAddress)bridgeSocket.getRemoteAddress()).getAddress().getHostAddress()).append(":").append(((java.net.InetSocketAddress)bridgeSocket.getRemoteAddress()).getPort()).append(" ------------------\n").append(bridgeString).toString();

            }
            buffer = java.nio.ByteBuffer.wrap(bridgeString.getBytes("UTF-8"));
        } 
        else 
        {
            // Any other socket type, such as a UDPSocket, returns here and nothing is sent.
            return;
        }  
        m_sendSocket.send(buffer);
    }

    /**
     * Ends the session.
     */
    public void endSession()
    {
        try 
        {
            // The socket is disconnected only when receive and send are the same object; otherwise
            // both references are just dropped below.
            if ( m_recvSocket == m_sendSocket && m_recvSocket != null ) 
            {
              final String logLine = "Session.endSession: disconnecting local: " + m_localAddr + " remote: " + m_remoteAddr;
                m_recvSocket.disconnect();
            }
            m_recvSocket = null;
            m_sendSocket = null;
            if ( m_audioSocketPair != null ) 
            {
                m_audioSocketPair[0].disconnect();
                m_audioSocketPair[1].disconnect();
            }
            if ( m_videoSocketPair != null ) 
            {
                m_videoSocketPair[0].disconnect();
                m_videoSocketPair[1].disconnect();
            }
            if ( m_listener != null ) 
            {
                // The listener is notified before its reference is cleared, so a second endSession
                // call does not notify it again.
                m_listener.rtspSessionEnded(this);
                m_listener = null;
            }

            m_audioHeaderBuffer = null;
            m_videoHeaderBuffer = null;

        } 
        catch(final Exception e) 
        {
          // Any exception raised by a disconnect or by the listener skips the steps that follow
          // it, and endSession still returns normally.
          final String logLine = "endSession() caught " + e;
        }
    }

    /**
     * Gets <code>Properties</code> associated with the session.
     *
     * @return <code>Properties</code> for the session
     */
    public Properties getProperties()
    {
        return m_properties;
    }

    /**
     * Sets <code>Properties</code> associated with the session.
     *
     * @param properties  <code>Properties</code> for the session
     */
    public void setProperties(final Properties properties)
    {
        m_properties = properties;
    }

    /**
     * Gets the ID for the session.
     *
     * @return ID for the session
     */
    public String getSessionId()
    {
        return m_sessionId;
    }

    /**
     * Gets receive socket used by session.
     *
     * @return receive socket  for the session
     */
    public Socket getRecvSocket()
    {
        return m_recvSocket;
    }

    /**
     * Creates each factory only when it is still null, so calling this more than once leaves the
     * shared instances in place.
     */
    public static void init()
    {
        if (m_headerFactory == null)
            m_headerFactory = RtspFactory.getInstance().createHeaderFactory();
        if (m_messageFactory == null)
            m_messageFactory = RtspFactory.getInstance().createMessageFactory();
    }

  public static HeaderFactory m_headerFactory;
  public static MessageFactory m_messageFactory;


  /**
   * Searches for a local even/odd port pair: the even port goes to destAddr and the odd port to
   * destAddr's port plus one. It throws IOException if every pair below getEndPort fails.
   */
  public UDPSocket [] createUDPSocketPair(final java.net.InetSocketAddress destAddr) throws java.io.IOException 
  {
        int startPort = getStartPort();
        final com.normetro.network.UDPSocket [] udpSocket = new com.normetro.network.UDPSocket[2];
        while  ( startPort < getEndPort() ) 
        {
          try 
          {
            udpSocket[0] = new com.normetro.network.UDPSocket(m_thread, this);
            // Binds the first socket to the loopback address on the even port and connects it to
            // the destination.
            udpSocket[0].connect(new java.net.InetSocketAddress("127.0.0.1", startPort), destAddr);
            // The second socket goes to the destination's next port; for example, destination port
            // 5004 gives 5005.
            final java.net.InetSocketAddress rtcpAddr = new java.net.InetSocketAddress(destAddr.getAddress(), destAddr.getPort() + 1);
            udpSocket[1] = new com.normetro.network.UDPSocket(m_thread, this);
            udpSocket[1].connect(new java.net.InetSocketAddress("127.0.0.1", startPort+1), rtcpAddr);
            break;
          } 
          catch(final java.io.IOException e) 
          {
            // Before the next attempt, any socket created in this attempt is disconnected and
            // cleared, so a half-built pair never remains in the array.
            if ( udpSocket[0] != null ) 
            {
                udpSocket[0].disconnect();
                udpSocket[0] = null;
            }
            if ( udpSocket[1] != null ) 
            {
                udpSocket[1].disconnect();
                udpSocket[1] = null;
            }
            // Moving forward by 2 keeps the first local port even and the second odd.
            startPort += 2;
          }
        }
        // Both entries are non-null only when the loop ended through break.
        if ( udpSocket [0] != null && udpSocket[1] != null ) 
        {
            return udpSocket;
        }
        throw new java.io.IOException("Cannot create socket pair");
  }

  public static int AUDIO_CHANNEL_ID = 10;
  public static int VIDEO_CHANNEL_ID = 0;

  public static final String VIDEO_FORMAT_PARAM = "video_format";
  public static final String VIDEO_FMTP_PARAM = "video_fmtp";
  public static final String VIDEO_FRAMERATE_PARAM = "video_framerate";
  public static final String AUDIO_FORMAT_PARAM = "audio_format";
  public static final String AUDIO_FMTP_PARAM = "audio_fmtp";
  public static final String AUDIO_PTIME_PARAM = "audio_ptime";
  /**
   * Turns on building of the send log line; it is false by default.
   */
  public boolean doLog = false;
}
