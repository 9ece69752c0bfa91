/*
 * Defines the shared base for MIME bodies: each subclass keeps the raw text in m_message, builds
 * its own structure in parse(), and rebuilds text in encode(), which toString returns.
 * parseMessage is the factory that chooses a subclass from the content type and subtype,
 * constructs it, and parses it before returning it. prepareHeaders turns a header block into
 * CRLF-terminated lines, and both the part and SDP parsers use it.
 */
package com.normetro.mimemessage;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

public abstract class MIMEMessage
{
    public static final String CRLF = "\r\n";
    /**
     * Raw, unparsed text given to the constructor; subclasses read it in parse(), and TextMessage
     * returns it unchanged from encode().
     */
    public String m_message=null;
    
    public MIMEMessage()
    {
    }
    
    public MIMEMessage(String message)
    {
        this.m_message = message;
    }
    
    public abstract void parse()throws  ParseException;
    public abstract String encode();
    public String toString()
    {
        return encode();
    }
    /**
     * Type names are matched ignoring case; any type other than multipart, or application with
     * subtype sdp, becomes a TextMessage.
     */
    public static MIMEMessage parseMessage(
            String message, String contentType, String contentSubType, String boundary)
            throws ParseException
    {
        MIMEMessage result;
        if ((null == message) ||
            (null == contentType) ||
            (null == contentSubType))
        {
            throw new IllegalArgumentException("MIMEMessage::parseMessage: null parameter");
        }
        if (contentType.equalsIgnoreCase("multipart"))
        {
            // Only multipart bodies need a boundary; for every other type the boundary argument is
            // ignored and may be null.
            if (null == boundary)
            {
                throw new ParseException("MIMEMessage::parseMessage: Invalid boundary", 0);
            }
            // Boundaries of more than 70 characters are rejected.
            if (boundary.length()>70)
            {
                throw new ParseException("MIMEMessage::parseMessage: boundaries can be maximum 70 character long: "+boundary.length(), 0);
            }
            result = new MultipartMessage(message, boundary);
        }
        else if (contentType.equalsIgnoreCase("text"))
        {
            result = new TextMessage(message);
        }
        else if (contentType.equalsIgnoreCase("application") &&
                contentSubType.equalsIgnoreCase("sdp"))
        {
            result = new SDPMessage(message);
        }
        else
        {
            /**
             * By default, other contentTypes like application/xml, image/gif
             * are threated as text
             */
            result = new TextMessage(message);
        }
        // Parsing happens before the object is returned, so a ParseException from the subclass
        // reaches the caller instead of a half-built message.
        result.parse();
        return result;
    }
    
    /**
     * Leading CR, LF, space and tab are stripped, and then each line including its CRLF becomes
     * one entry, with CRLF added to an unterminated last line. Empty lines are skipped, and a line
     * starting with space or tab is joined to the previous entry with a single space. Example: "A:
     * 1\r\n  x\r\nB: 2" gives ["A: 1 x\r\n", "B: 2\r\n"], and empty input gives an empty list.
     */
    public List<String> prepareHeaders(String headers)
    {
        LinkedList<String> headerList=null;
        int endIndex;
        
        StringBuilder sbHeaders = new StringBuilder(headers);
        while(sbHeaders.length() > 0 && (sbHeaders.charAt(0)=='\r' ||
            sbHeaders.charAt(0)=='\n' || 
            sbHeaders.charAt(0)==' ' ||
            sbHeaders.charAt(0)=='\t'))
            sbHeaders.deleteCharAt(0);
        headerList = new LinkedList<String>();
        for(int currPos=0;currPos<sbHeaders.length();)
        {
            endIndex =sbHeaders.indexOf(CRLF, currPos);
            String currHeader;
            if(-1 == endIndex)
            {
                endIndex = sbHeaders.length();
                currHeader = sbHeaders.substring(currPos,endIndex) + CRLF;
            }
            else
            {
                endIndex += 2;
                currHeader = sbHeaders.substring(currPos,endIndex);
            }
            currPos = endIndex;
            if(0 == currHeader.length())
                break;
            // Skip empty line;
            if(currHeader.equals(""+'\r'+'\n'))
                continue;
            if(currHeader.charAt(0)==' ' || currHeader.charAt(0) == '\t')
            {
                while(currHeader.charAt(0)==' ' || currHeader.charAt(0) == '\t' )
                    currHeader = currHeader.substring(1, currHeader.length());
                // A continuation line with no earlier entry is kept as its own entry, with its
                // leading whitespace removed.
                if(headerList.size() != 0)
                {
                    String lastHeader = headerList.remove(headerList.size() -1);

                    // Drops the two-character CRLF of the previous entry so that the joined header
                    // stays on one line.
                    lastHeader = lastHeader.substring(0, lastHeader.length()-2);
                    currHeader = lastHeader + " " + currHeader;
                }
            }
            headerList.add(currHeader);
        }
        return headerList;
    }
}
