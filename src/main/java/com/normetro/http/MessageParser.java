package com.normetro.http;

import com.normetro.http.header.ContentLengthHeader;
import com.normetro.http.message.Message;
import com.normetro.http.message.Request;
import com.normetro.http.message.Response;
import com.normetro.http.parser.HeaderParser;
import com.normetro.http.parser.ParserFactory;
import com.normetro.http.parser.RequestLineParser;
import com.normetro.http.parser.StatusLineParser;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * MessageParser parses HTTP Messages.
 * The parser can parse as many HTTP Messages from a stream as possible
 */
public class MessageParser {

	public static final String LOG_TAG = "MessageParser";
	public int m_bufferPointer;

	/*
	 * Return the body of the message as a string
	 */
	private String getMessageBody(StringBuilder buffer, int nOffset, int nBodyLength) throws ParseException {
		String strReturn;

		// Check: is there a message body?
		if (nBodyLength == 0) { // if not
			strReturn = null;
		} else { // if there is a body

			if ((nOffset + nBodyLength) <= buffer.length()) {
				// the body is all here
				strReturn = buffer.substring(nOffset, nOffset + nBodyLength);
			} else {
				throw new ParseException("MessageParser::getMessageBody: " +
						"No enough bytes: expecting: " +
						(nOffset + nBodyLength) + " got: " + buffer.length(), 0);
			}// if-else
		}// if-else

		return strReturn;
	}// getMessageBody

	/**
	 * Parse the list of strings and return a HTTP Request or a HTTP Response.
	 */
	private Message parseHeaders(LinkedList<String> headers) throws ParseException {
		Message message = null;

		int nSize = headers.size();
		int nIndex = 0;

		// what's on the first line? a Request or a Response ?
		String strMessageMarker = (String) headers.get(nIndex);

		// is it HTTP/1.0 or HTTP/1.1 => this is a status line
		if (strMessageMarker.startsWith("HTTP/1.0")
				|| strMessageMarker.startsWith("HTTP/1.1")) { // if so, it this is a response
			Response response;

			// create a new Response.
			response = new Response();

			// create a parser and add message to it:
			StatusLineParser statusLineParser = new StatusLineParser(strMessageMarker);

			response.setStatusLine(statusLineParser.parse());

			// now we have a Response
			message = response;
		} else { // this is a Request
			// create a new Request.
			Request request = new Request();

			// create a parser and add message to it:
			RequestLineParser requestLineParser = new RequestLineParser(strMessageMarker);

			request.setRequestLine(requestLineParser.parse());

			// now we have a Request
			message = request;
		}// if-else

		// here, either way, we have a HTTP message : a Request or a Response, whatever.

		// extract all header arguments from the list of headers, interpret them and add them to the message
		for (int nHeaderIndex = nIndex + 1; nHeaderIndex < nSize; nHeaderIndex++) {

			HeaderParser headerParser;
			String strHeader = (String) headers.get(nHeaderIndex);
			// Blank lines and headers with no parser are skipped, not reported.
			if (strHeader == null || strHeader.trim().equals("")) {
				continue;
			}
			try {
				headerParser = ParserFactory.createParser(strHeader);
			} catch (ParseException ex) {
				// if no parser can be created for this header we will continue
				continue;
			}

			message.addHeader(headerParser.parse());
		}// for

		// that's all, we have the HTTP Message
		return message;
	}// parseHeaders

	/*
	 * Pre-processes the messageString to concatenate multiline header fields to single-line header fields.
	 */

	private LinkedList<String> prepareMessage(String messageString) {
		LinkedList<String> messageLines; // this will hold the strings of the
											// message
		StringBuilder strMessage;
		int nStartIndex, nEndIndex;
		String strLine;

		strMessage = new StringBuilder(messageString);

		// check if the message startswith space or re-turn or line-feed.
		// and remove them if they are found.

		while (strMessage.charAt(0) == '\r' || strMessage.charAt(0) == '\n'
				|| strMessage.charAt(0) == ' ' || strMessage.charAt(0) == '\t') {
			strMessage.deleteCharAt(0);
		}

		// build a LinkedList of Strings, one header per node.
		messageLines = new LinkedList<String>();

		nStartIndex = 0;

		while (nStartIndex < strMessage.length()) { // while
			// parseStream passes text ending in CRLF, so a terminator is found and nEndIndex + 2
			// stays in range.
			nEndIndex = strMessage.indexOf("\r\n", nStartIndex);
			if(nEndIndex == -1) {
				nEndIndex = strMessage.length();
			}
			
			strLine = strMessage.substring(nStartIndex, nEndIndex + 2);

			// check to see if next line is empty
			if ((strLine.length() == 0) || (strLine.equals("\r\n"))) { // if so
				break;
			}// if

			// check to see if this is a continuation of previous line:
			if (strLine.charAt(0) == ' ' || strLine.charAt(0) == '\t') { // found
																			// a
																			// continuation
				while (strLine.charAt(0) == ' ' || strLine.charAt(0) == '\t') { // remove
																					// all
																					// starting
																					// spaces
					// and tabs.
					strLine = strLine.substring(1, strLine.length());
				}// while

				// A continuation with no previous line is kept as a line of its own.
				if (messageLines.size() != 0) {
					// remove previous header line, and concatenate to it a
					// space + this line
					String strHeaderLine = messageLines
							.remove(messageLines.size() - 1);

					// Drops the previous line's CRLF before joining with one space.
					strLine = strHeaderLine.substring(0, strHeaderLine.length() - 2) + " " + strLine;
				}// if
			}// if

			// add the current string
			messageLines.add(strLine);

			nStartIndex = nEndIndex + 2;
		}// while

		return messageLines;
	} // prepareMessage

	public int getCharsConsumed() {
		return m_bufferPointer;
	} // getCharsConsumed

	/**
	 * Parse the messageString and return the HTTP Message. This messagString
	 * MUST be a single HTTP message.
	 */
	public Message parse(String singleMessageString) throws ParseException {
		List<Message> messages = parseStream(singleMessageString, false);
		return (messages == null ? null : (Message) messages.get(0));
	}// parse

	/**
	 * Repeats: strip leading whitespace, find the blank line ending the headers, parse them, then
	 * read Content-Length chars of body unless headersOnly. Stops at the first block with no
	 * "\r\n\r\n"; that rest is not consumed, and getCharsConsumed tells how far parsing got.
	 * Returns null if nothing was parsed.
	 */
	public List<Message> parseStream(String messageStream, boolean headersOnly) throws ParseException {
		LinkedList<Message> messages = null;

		m_bufferPointer = 0;

		StringBuilder buffer = new StringBuilder(messageStream);

		messages = new LinkedList<Message>();

		while (buffer.length() != 0) { // while
			// Eat up the leading CRLF if any.
			int stripped = 0;
			while (buffer.length() != 0) {
				char tmpChar = buffer.charAt(0);
				if (tmpChar != '\r' && tmpChar != '\n' && tmpChar != ' '
						&& tmpChar != '\t') {
					break;
				}
				stripped++;
				buffer.deleteCharAt(0);
			}

			if(buffer.length() == 0) {
				break;
			}


			// position of the body in the string
			int endOfMessage;

			// locate the pattern (a \r\n\r\n indicating end of the message headers)
			String selectedSMT = "\r\n\r\n";

			// set the Message boundary: the next sequence of chars that *may* be SMT
			endOfMessage = buffer.indexOf("\r\n\r\n");
			if (endOfMessage == -1) {
				// no \r\n\r\n in buffer
				break;
			}// if

			// The + 2 keeps the last header line's CRLF, so prepareMessage sees every line
			// terminated.
			LinkedList<String> headerStrings = prepareMessage(buffer.substring(0, endOfMessage + 2));

			Message message = parseHeaders(headerStrings);

			if (!headersOnly) {
				// get the Content-Length: header
				ContentLengthHeader header = message.getContentLength();

				// An absent or zero Content-Length means no body. An incomplete body throws
				// ParseException.
				if (null != header && header.getContentLength() != 0) {
					int bodyLength = message.getContentLength().getContentLength();
					int startOfBody = endOfMessage + selectedSMT.length();
					String messageBody = getMessageBody(buffer, startOfBody, bodyLength);
					message.setMessageContent(messageBody);
					endOfMessage += messageBody.length();
				}// if
			}

			messages.add(message);

			// Example: "\r\n\r\n" at 30 and a 5-char body give 30 + 5 + 4 = 39. The body spans 34
			// to 38 and the next message starts at 39.
			endOfMessage += 4; // 4 for the two pairs of "\r\n"

			/*
			 * endOfMessage does not include the leading LWS stripped above,
			 * so it is added to the number of consumed characters.
			 */
			m_bufferPointer += endOfMessage + stripped;

			// create a new buffer, ready to reiterate.
			buffer = new StringBuilder(buffer.subSequence(endOfMessage,
					buffer.length()));
		} // while

		return messages.size() == 0 ? null : messages;
	}// parseStream
} // MessageParser
