/*
 * Holds an SDP description in three groups: generic fields, session-level fields (a, b, i, c and k
 * lines seen before the first "m" line), and media descriptions. Each media description starts at
 * an "m" line and takes every field after it until the next "m" line. parse fills these groups
 * from m_message, while the no-argument constructor and the add methods build a message directly.
 * encode merges the generic and session-level fields into one sequence ordered by fieldRank, then
 * appends the media descriptions in order.
 */
package com.normetro.mimemessage;

import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SDPMessage extends MIMEMessage
{
    public List<SDPField> m_genericFields;
    public List<SDPField> m_sessionLevelFields;
    public List<MediaDescription> m_mediaDescriptions;
    
    /**
     * Creates empty lists so that the add methods and encode work without parse; the String
     * constructor leaves all three lists null until parse runs.
     */
    public SDPMessage()
    {
        m_genericFields = new LinkedList<SDPField>();
        m_sessionLevelFields = new LinkedList<SDPField>();
        m_mediaDescriptions = new ArrayList<MediaDescription>();
    }

    public SDPMessage(String message)
    {
        super(message);
    }

    /**
     * Needs m_genericFields to exist, so it must be called after the no-argument constructor or
     * after parse.
     */
    public void addGenericField(SDPField field)
    {
        m_genericFields.add(field);
    }

    public void addGenericFields(List<SDPField> fields)
    {
        for(SDPField currField: fields)
            m_genericFields.add(currField);
    }

    public void addMediaDescription(MediaDescription description)
    {
        if(m_mediaDescriptions == null)
            m_mediaDescriptions = new LinkedList<MediaDescription>();
        m_mediaDescriptions.add(description);
    }

    public void addMediaDescriptions(List<MediaDescription> descriptions)
    {
        if(m_mediaDescriptions == null)
            m_mediaDescriptions = new LinkedList<MediaDescription>();
        for(MediaDescription currDesc:descriptions)
            m_mediaDescriptions.add(currDesc);
    }

    public void addSessionLevelField(SDPField field)
    {
        if(m_sessionLevelFields == null)
            m_sessionLevelFields = new LinkedList<SDPField>();
        m_sessionLevelFields.add(field);
    }

    public void addSessionLevelFields(List<SDPField> fields)
    {
        if(m_sessionLevelFields == null)
            m_sessionLevelFields = new LinkedList<SDPField>();
        for(SDPField currField: fields)
            m_sessionLevelFields.add(currField);

    }

    @Override
    public String encode()
    {
        // A message built from a String returns an empty string here until parse has run.
        if(m_genericFields == null || m_mediaDescriptions == null)
            return "";
        StringBuilder sbSDPMessage = new StringBuilder();
        
        // Before each generic field, pending session-level fields with a strictly lower rank are
        // written first, and session-level fields are never reordered among themselves. Example:
        // generic v,o,s,t with session c,a gives v o s c t a, because c (rank 7) is below t (rank
        // 9) while a (rank 9) is not.
        int nextSession = 0;
        for(SDPField currField:m_genericFields)
        {
            while(null != m_sessionLevelFields && nextSession < m_sessionLevelFields.size()
                    && fieldRank(m_sessionLevelFields.get(nextSession)) < fieldRank(currField))
                sbSDPMessage.append(m_sessionLevelFields.get(nextSession++).encode());
            sbSDPMessage.append(currField.encode());
        }
        if(null != m_sessionLevelFields)
        {
            // Session-level fields not placed before any generic field follow all generic fields,
            // in list order.
            for(SDPField currField:m_sessionLevelFields.subList(nextSession, m_sessionLevelFields.size()))
                sbSDPMessage.append(currField.encode());
        }
        if(null != m_mediaDescriptions)
        {
            for(MediaDescription currMediaDesc:m_mediaDescriptions)
                sbSDPMessage.append(currMediaDesc.encode());
        }
        return sbSDPMessage.toString();
    }

    /**
     * A one-letter name gets its index in "vosiuepcb" (v is 0, c is 7, b is 8). Every other name,
     * such as t, a or a longer name, gets 9, so all of these tie after b.
     */
    private static int fieldRank(SDPField field)
    {
        String name = field.getName();
        int rank = name.length() == 1 ? "vosiuepcb".indexOf(name) : -1;
        return rank < 0 ? 9 : rank;
    }

    /**
     * Returns the first generic field whose name matches exactly, or null; session-level and media
     * fields are not searched.
     */
    public SDPField getGenericField(String name)
    {
        for(SDPField currField:m_genericFields)
        {
            if(currField.getName().equals(name))
                return currField;
        }
        return null;
    }

    public List<MediaDescription> getMediaDescriptions()
    {
        return m_mediaDescriptions;
        
    }

    public List<SDPField> getSessionLevelFields()
    {
        return m_sessionLevelFields;
    }

    /**
     * Replaces any earlier content with three new lists. Fewer than five lines, or no "m" line,
     * causes a ParseException.
     */
    public void parse() throws  ParseException
    {
        List<String>headers;

        headers = prepareHeaders(m_message);
        if(headers==null)
            return;
        if(headers.size()<5)
            throw new ParseException("SDPMessage:: parse: Insufficient number of fields: "
                    +headers.size(), 0);
        m_genericFields = new LinkedList<SDPField>();
        m_sessionLevelFields = new LinkedList<SDPField>();
        m_mediaDescriptions = new ArrayList<MediaDescription>();
        
        for(String currHeader: headers)
        {
            SDPField newField = SDPField.parseField(currHeader);
            String currName =  newField.getName();
            // There is a media Description
            if(currName.equals("m"))
            {
                MediaDescription newMediaDesc = new MediaDescription();
                newMediaDesc.addField(newField);
                m_mediaDescriptions.add(newMediaDesc);
            }
            else
            {
                if(m_mediaDescriptions.size()==0)
                {
                    // Before the first "m" line, only a, b, i, c and k go to the session-level
                    // list; v, o, s, t and every other name are generic fields.
                    if(currName.equals("a") || currName.equals("b") ||currName.equals("i") || currName.equals("c") || currName.equals("k")){
                        m_sessionLevelFields.add(newField);
                    }else{
                            m_genericFields.add(newField);
                    }
                }
                else
                {
                    // Once a media description exists, every non-"m" field, session-level letters
                    // included, belongs to the most recent one.
                    MediaDescription lastMediaDesc;
                    
                    lastMediaDesc = m_mediaDescriptions.get(m_mediaDescriptions.size()-1);
                    lastMediaDesc.addField(newField);
                }
            }
        }
        if(m_mediaDescriptions.size()==0)
            throw new ParseException("SDPMessage::createMediaDescriptions: No media description found", 0);
        
    }
    
    /**
     * Keeps one media section's fields in insertion order; when parse builds it, its first field
     * is the "m" line.
     */
    public static class MediaDescription {
        public List<SDPField> m_mediaFields;
        
        public MediaDescription()
        {
            m_mediaFields = new LinkedList<SDPField>();
        }
        
        public void addField(SDPField field)
        {
            m_mediaFields.add(field);
        }
        
        public void addFields(List<SDPField> fields)
        {
            for(SDPField currField:fields)
                m_mediaFields.add(currField);
        }
        
        public String encode()
        {
            StringBuilder encodedString = new StringBuilder();
            
            for(SDPField currField:m_mediaFields)
                encodedString.append(currField.encode());
            return encodedString.toString();
        }
        
        /**
         * Exact, case-sensitive match; returns a new list, empty rather than null when nothing
         * matches.
         */
        public List<SDPField> getFields(String name)
        {
            List<SDPField> currFields = new LinkedList<SDPField>();
            
            for(SDPField curr :m_mediaFields)
            {
                if(curr.getName().equals(name))
                    currFields.add(curr);
            }
            return currFields;      
        }
    }
}
