package com.normetro.rtsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.normetro.mimemessage.SDPMessage;
import com.normetro.rtsp.header.SessionHeader;
import com.normetro.rtsp.header.TransportHeader;
import com.normetro.rtsp.header.impl.TransportHeaderList;
import com.normetro.rtsp.message.Request;
import com.normetro.rtsp.message.Response;

import java.text.ParseException;

import org.junit.Test;

/**
 * The RTSP parser reads requests and responses (headers and SDP body) and encodes them back to the
 * same text; malformed lines take the error path.
 */
public class MessageParserTest {

    private static final String SDP = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=Stand-in camera\r\nt=0 0\r\n"
            + "m=video 0 RTP/AVP 96\r\nc=IN IP4 0.0.0.0\r\na=rtpmap:96 H264/90000\r\na=fmtp:96 packetization-mode=1;profile-level-id=42c00a\r\n"
            + "a=control:trackID=1\r\nm=audio 0 RTP/AVP 0\r\na=rtpmap:0 PCMU/8000\r\na=control:trackID=2\r\n";

    @Test
    public void requestParsesAndEncodesToTheSameText() throws ParseException {
        String text = "SETUP /live/trackID=1 RTSP/1.0\r\nCSeq: 3\r\n"
                + "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\nSession: 4f2a;timeout=60\r\n"
                + "User-Agent: iControl Applet 1.0\r\n\r\n";
        Request request = (Request) new MessageParser().parse(text);

        assertEquals("SETUP", request.getMethod());
        TransportHeader transport = (TransportHeader) ((TransportHeaderList) request.getHeader("Transport")).getFirst();
        assertEquals("TCP", transport.getLowerTransport());
        assertEquals("0-1", transport.getParameter("interleaved"));
        assertEquals(60, ((SessionHeader) request.getHeader("Session")).getTimeout());
        assertEquals(text, request.encode());
    }

    @Test
    public void responseWithSdpParsesAndEncodesToTheSameText() throws ParseException {
        String text = "RTSP/1.0 200 OK\r\nCSeq: 2\r\nContent-Base: rtsp://127.0.0.1:554/live/\r\n"
                + "Content-Type: application/sdp\r\nContent-Length: " + SDP.length() + "\r\n\r\n" + SDP;
        Response response = (Response) new MessageParser().parse(text);

        assertEquals(200, response.getStatusCode());
        SDPMessage sdp = (SDPMessage) response.getMIMEContent();
        assertEquals(2, sdp.getMediaDescriptions().size());
        assertEquals(SDP, sdp.encode());
        assertEquals(text, response.encode());
    }

    @Test
    public void anHttpContentTypeAddedByNameGivesTheSdpBody() throws ParseException {
        com.normetro.http.message.Response response = new com.normetro.http.message.Response();
        response.addHeader("Content-Type", "application/sdp");
        response.setMessageContent(SDP);

        assertEquals(2, ((SDPMessage) response.getMIMEContent()).getMediaDescriptions().size());
    }

    @Test
    public void malformedStatusLineOrHeaderIsRejected() {
        for (String text : new String[] { "RTSP/1.0 OK\r\nCSeq: 1\r\n\r\n", "RTSP/1.0 200 OK\r\nCSeq: one\r\n\r\n" }) {
            try {
                new MessageParser().parse(text);
                fail("parsed: " + text);
            } catch (ParseException expected) {
            }
        }
    }
}
