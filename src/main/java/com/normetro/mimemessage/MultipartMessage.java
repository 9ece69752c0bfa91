/*
 * Splits a multipart body into parts at the delimiter "--" plus the boundary, parses each part as
 * a PartMessage, and can encode them again. Until parse runs, the part list is null and encode
 * returns null.
 */
package com.normetro.mimemessage;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

public class MultipartMessage extends MIMEMessage
{
    /**
     * Already includes the "--" prefix, so parse and encode use it directly as the delimiter line.
     */
    public String m_boundary;
    public List<PartMessage> m_messageList;
    public MultipartMessage(String message, String boundary)
    {
        super(message);        
        this.m_boundary= "--" + boundary;
    }
    
    public List<PartMessage> getPartMessages()
    {
        return m_messageList;
    }
    /*
     *  Parses the given message to get the Multi Part message
     */
    public void parse() throws  ParseException
    {
        int startIndex,endIndex,currPos;
        PartMessage lastPart;
        
        // Any text before the first delimiter is skipped and is not written back by encode.
        startIndex = m_message.indexOf(m_boundary);
        if(-1 == startIndex)
            throw new ParseException("MultipartMessage::parse: Boundary not found", 0);
        currPos = startIndex + m_boundary.length();
        m_messageList = new LinkedList<PartMessage>();
        
        while(currPos < m_message.length())
        {
            endIndex = m_message.indexOf(m_boundary, currPos);
            if(-1 == endIndex)
                throw new ParseException("MultipartMessage::parse: Cannot find boundary ",0);
            // The part text runs from just after one delimiter up to the next one, so it starts
            // with that delimiter's CRLF. PartMessage relies on prepareHeaders to drop that CRLF.
            lastPart = new PartMessage(m_message.substring(currPos, endIndex));
            lastPart.parse();
            m_messageList.add(lastPart);
            currPos = endIndex + m_boundary.length();
            // After a delimiter at least two characters must remain, for "--" or for
            // the next part.
            if(currPos+2 > m_message.length())
                throw new ParseException("MultipartMessage::parse: Incorrect termination",currPos);
            // A "--" directly after a delimiter marks the closing delimiter and ends the loop.
            // Example: with boundary "b", the text "--b\r\nH: v\r\n\r\nx\r\n--b--" yields one
            // part.
            if(m_message.charAt(currPos)=='-' && m_message.charAt(currPos+1)=='-')
                break;            
        }
    }
    
    public String encode()
    {
        StringBuilder sbMessage = new StringBuilder();
        if(null == m_messageList)
            return null;
        sbMessage.append(CRLF);
        for(PartMessage currPart : m_messageList)
        {
            sbMessage.append(m_boundary+CRLF);
            sbMessage.append(currPart.encode());
        }
        // Every part is preceded by a delimiter line, and the output ends with the closing
        // delimiter followed by "--".
        sbMessage.append(m_boundary).append("--").append(CRLF);
        return sbMessage.toString();
    }
}
