package com.normetro.rtsp;

import com.normetro.rtsp.header.ContentLengthHeader;
import com.normetro.rtsp.message.Message;
import com.normetro.rtsp.message.Request;
import com.normetro.rtsp.message.Response;
import com.normetro.rtsp.parser.HeaderParser;
import com.normetro.rtsp.parser.ParserFactory;
import com.normetro.rtsp.parser.RequestLineParser;
import com.normetro.rtsp.parser.StatusLineParser;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * An RTSP message parser class. Parsing is performed by maintaining the state
 * of the parser internally. Hence a Parser can only parse one message at a time
 * (I mean you cannot safely reuse the same parser for multiple threads).
 * </p>
 */
public class MessageParser {

	/** Log tag */
	public static final String LOG_TAG = "MessageParser";

	/** Buffer position */
	public int m_bufferPosition;

	/** Characters consumed up to the end of the first message of the last parse */
	private int m_firstMessageConsumed;

	/**
	 * <p>
	 * Return the content. Try and read the number of octets specified by
	 * content-length and return those octets in a String buffer, taken from
	 * <i>from</i> up to (but not including) from+len.
	 * </p>
	 * <p>
	 * If we run past the end of the buffer return null indicating that we ran
	 * off the end of the buffer. If this is the case, the caller can take steps
	 * to accumulate more buffer and then call us back.
	 * </p>
	 * 
	 * @param message
	 *            The message buffer being manipulated.
	 * @param from
	 *            The index from which we start reading.
	 * @param len
	 *            The content length that has to be read.
	 * @return the content string, or null if it is empty or incomplete.
	 */
	private String getMessageBody(StringBuilder message, int from, int len) {
		// Zero length gives null, the same as an incomplete body, so callers check for a non-zero
		// length first.
		if (len == 0)
			return null;

		// From 30 with length 10, end is 40; a 35-character buffer gives null so the caller can
		// wait for more data.
		int end = from + len;
		int originalLength = message.length();
		if (end > originalLength)
			// Running off the end of the buffer -- this is an error.
			return null;
		return message.substring(from, end);
	}

	/**
	 * <p>
	 * Handle the Top line and the header lines.
	 * </p>
	 * <p>
	 * When you parse the top line you figure out the type of the message which
	 * is returned in the message onject.
	 * </p>
	 * 
	 * @param lines
	 *            The buffer containing the top line and the headers.
	 * @return the message after processing the top line and headers.
	 * @throws ParseException
	 *             is thrown if something goes wrong when we build our message
	 *             headers.
	 */
	private Message parseHeaders(LinkedList<String> lines) throws ParseException {
		// Message elements.
		Message message;

		String messageBuffer = lines.get(0);

		// Handle the message header.

		if (!messageBuffer.startsWith("RTSP/1.0")) {
			// Request message
			Request request = new Request();
			message = request;
			request.setRequestLine(new RequestLineParser(messageBuffer).parse());
		} else {
			// Response message
			Response response = new Response();
			message = response;
			response.setStatusLine(new StatusLineParser(messageBuffer).parse());
		}

		// Starts at 1 to skip the start line. Blank lines and headers without a parser are
		// dropped, but a parse error inside a created parser propagates.
		for (int ii = 1; ii < lines.size(); ++ii) {
			messageBuffer = lines.get(ii);
			if (messageBuffer == null || messageBuffer.trim().equals(""))
				continue;
			HeaderParser hp;
			try {
				hp = ParserFactory.createParser(messageBuffer);
			} catch (ParseException e) {
				// No parser could be created for the header. Skip this header
				// and continue.
				e.getMessage();
				continue;
			}
			message.addHeader(hp.parse());
		}

		return message;

	}

	/**
	 * Split a message into its lines, joining continuation lines onto the
	 * line before them.
	 * 
	 * @param message
	 *            A message string
	 * @return the lines of the message, each ending with its CRLF.
	 */
	private LinkedList<String> prepareMessage(String message) {

		// The structure that stores the list of lines
		// that make up the message.
		LinkedList<String> luleLineBuffer = new LinkedList<String>();

		// The message must contain a non-whitespace character, otherwise charAt(0) runs past the
		// end.
		StringBuilder buffer = new StringBuilder(message);

		// Allow all empty lines to be skipped.
		while (buffer.charAt(0) == '\r' || buffer.charAt(0) == '\n'
				|| buffer.charAt(0) == ' ' || buffer.charAt(0) == '\t')
			buffer.deleteCharAt(0);

		int ii = 0, buflen = buffer.length();
		while (ii < buflen) {
			int currentCrLf = buffer.indexOf("\r\n", ii);

			// Use the buffer length in case there is no CRLF. This
			// happens when the LAST line
			// of the input is not followed by a CRLF.
			if (currentCrLf == -1)
				currentCrLf = buffer.length();

			// retrieves everything up to and including the next CR-LF
			int lineIndex = currentCrLf + 2;

			String line = buffer.substring(ii, lineIndex);

			// A blank line ends the header section.
			if (line.length() == 0 || line.equals("\r\n"))
				break;
			else if (line.charAt(0) == ' ' || line.charAt(0) == '\t') {
				// A continuation line. Strip off all of the leading whitespace.
				while (line.charAt(0) == ' ' || line.charAt(0) == '\t')
					line = line.substring(1, line.length());
				// A continuation is folded into the previous line, dropping its CRLF: "CSeq:
				// 1\r\n" and " x\r\n" become "CSeq: 1 x\r\n". With no previous line it is kept on
				// its own.
				if (luleLineBuffer.size() != 0) {
					String previousLine = luleLineBuffer.remove(luleLineBuffer
							.size() - 1);
					line = previousLine.substring(0, previousLine.length() - 2)
							+ " " + line;
				}
			}
			luleLineBuffer.add(line);

			ii = currentCrLf + 2;
		}

		return luleLineBuffer;

	}

	/**
	 * Returns the number of characters consumed by the parser since the last
	 * reset.
	 * 
	 * @return charsConsumed -- the number of chars consumed since the last
	 *         reset.
	 * 
	 */
	public int getCharsConsumed() {
		return m_bufferPosition;
	}

	/**
	 * Parse the messageString and return a Message.
	 * 
	 * @param messageString
	 *            message to parse
	 * @return a Message parsed from the messageString
	 * @throws ParseException
	 *             if there was a parsing error
	 */
	public Message parse(String messageString) throws ParseException {
		// Only the first message is returned, and getCharsConsumed() counts only that message.
		// Null means no complete message was found.
		List<Message> messages = parseStream(messageString);

		if (messages == null)
			return null;
		m_bufferPosition = m_firstMessageConsumed;
		return messages.get(0);
	}

	/**
	 * Parse the messageString and return the complete Messages it contains.
	 * 
	 * @param messageString
	 *            message to parse
	 * @return the Messages parsed from the messageString, or null if none
	 * @throws ParseException
	 *             if there was a parsing error
	 */
	public List<Message> parseStream(String messageString) throws ParseException {

		// Reset per call; counts characters of complete messages only, so the caller keeps the
		// unconsumed tail.
		m_bufferPosition = 0;

		StringBuilder message = new StringBuilder(messageString);

		List<Message> messageList = new LinkedList<Message>();

		// Where we want to start reading from.
		int readFrom = 0;

		while (message.length() != 0) {

			int seppos = -1;

			int startPos = 0;

			// Allow all empty lines to be skipped.
			while (message.length() != 0) {
				char c = message.charAt(0);
				if (c == '\r' || c == '\n' || c == ' ' || c == '\t') {
					startPos++;
					message.deleteCharAt(0);
				} else
					break;
			}

			if (message.length() == 0)
				break;

			int bodyStartPos = -1;

			// A blank line ends the headers. For a match at 40, the headers are 0..41 including
			// the last CRLF and the body starts at 44.
			int candidateSepIndex = message.indexOf("\r\n\r\n");
			if (candidateSepIndex != -1) {
				seppos = candidateSepIndex + 2;
				bodyStartPos = candidateSepIndex + 4;
			}

			// Headers are incomplete; stop without consuming them.
			if (seppos == -1) {

				break;
			}

			readFrom = bodyStartPos;

			String messageHeadersString = message.substring(0, seppos);

			LinkedList<String> messageLines = prepareMessage(messageHeadersString);

			Message sipMessage = parseHeaders(messageLines);

			final ContentLengthHeader contentLength = sipMessage
					.getContentLength();

			// A missing or zero Content-Length means the message ends at the blank line.
			if (contentLength != null && contentLength.getContentLength() != 0) {

				int len = contentLength.getContentLength();

				String body = getMessageBody(message, readFrom, len);

				// The body is incomplete, so this message is left unconsumed and parsing stops.
				if (body != null) {
					sipMessage.setMessageContent(body);
					readFrom += body.length();
				} else
					break;
			}

			// Got a message.
			// Bump up the index after the message.
			m_bufferPosition += startPos;
			// Leading whitespace plus headers and body: 2 skipped characters, 44 of headers and 10
			// of body give 56.
			m_bufferPosition += readFrom;

			// The rest of the text is parsed for the next message on the next pass.
			message = new StringBuilder(message.subSequence(readFrom, message
					.length()));
			// the parsed message is added to the list
			if (messageList.isEmpty())
				m_firstMessageConsumed = m_bufferPosition;
			messageList.add(sipMessage);
			readFrom = 0;
		}

		// Returns the list containing all the messages parsed
		return (messageList.size() == 0 ? null : messageList);
	}

}
