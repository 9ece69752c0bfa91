/*
 * Represents one body part. parse splits m_message at the first blank line, turns each header line
 * into an EntityHeader, and passes the body to MIMEMessage.parseMessage using the type, subtype
 * and boundary from the Content-Type header. Because of this, a multipart part parses its own
 * parts recursively. encode writes the headers, a blank line and the encoded content.
 */
package com.normetro.mimemessage;

import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheadersparser.EntityHeaderParser;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

public class PartMessage extends MIMEMessage
{
    /**
     * Stays null until parse finds at least one header line or setEntityHeaders is called; while
     * it is null, encode writes no header block and no blank line.
     */
    public List<EntityHeader> m_headers;
    public MIMEMessage m_content;
    
    public PartMessage(String message)
    {
        super(message);
    }
    
    public List<EntityHeader> getEntityHeaders()
    {
        return m_headers;
    }
    
    public void setEntityHeaders(List<EntityHeader> headers)
    {
        m_headers =headers;
    }
    
    public MIMEMessage getMessage()
    {
        return m_content;
    }
    
    public void setMessage(MIMEMessage message)
    {
        m_content = message;
    }
    
    public void parse()throws  ParseException
    {
        List<String> headerList;
        int headerEndIndex;
        String contentMajorType,contentMinorType,boundary;
        
        // A part must contain a blank line even when it has no headers; a part with no headers
        // starts with CRLF CRLF, which gives an empty header list.
        headerEndIndex=m_message.indexOf(CRLF+CRLF);
        if(-1 == headerEndIndex)
            throw new ParseException("PartMessage::parse: ",0);
        // The +2 keeps the CRLF of the last header line, so prepareHeaders sees every line
        // terminated.
        headerList = prepareHeaders(m_message.substring(0, headerEndIndex+2));
        contentMajorType =null;
        contentMinorType =null;
        boundary = null;
        if(headerList.size() != 0)
        {
            
          ContentTypeEntityHeader contentTypeHeader =null;
          m_headers = new LinkedList<EntityHeader>();
          for(String header:headerList)
          {
              EntityHeader entHeader = EntityHeaderParser.parseEntityHeader(header);
              m_headers.add(entHeader);
              // If there are several Content-Type headers, the last one decides how the body is
              // parsed.
              if(entHeader instanceof ContentTypeEntityHeader)
                  contentTypeHeader =(ContentTypeEntityHeader) entHeader;
          }
          /*
           * Content-Type header
           */
          if(contentTypeHeader != null)
          {
              contentMajorType = contentTypeHeader.getContentType();
              contentMinorType = contentTypeHeader.getContentSubType();
              boundary = contentTypeHeader.getBoundary();
          }
        }
        // When there is no Content-Type header, or it lacks a type or subtype, the body is parsed
        // as text/plain and the boundary is discarded.
        if((contentMajorType == null) || (contentMinorType==null))
        {
            contentMajorType = "text";
            contentMinorType = "plain";
            boundary = null;
        }
        // The body begins after both CRLFs of the blank-line separator.
        m_content = MIMEMessage.parseMessage(
                m_message.substring(headerEndIndex + 2 + 2),
                    contentMajorType,
                    contentMinorType,
                    boundary);
        
    }
    
    public String encode()
    {
        StringBuilder sbMessage = new StringBuilder();
        
        if(null != m_headers)
        {
            for(EntityHeader header : m_headers)
                sbMessage.append(header.encode());
            sbMessage.append(CRLF);
        }
        // Needs m_content, which is set by parse or setMessage.
        sbMessage.append(m_content.encode());
        return sbMessage.toString();
    }
}
