package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.RTPInfoHeaderImpl;
import com.normetro.rtsp.header.impl.RTPInfoHeaderList;
import com.normetro.rtsp.header.impl.RTSPHeaderList;

import java.text.ParseException;

/**
 *  RTP-Info  =  "RTP-Info" ":" 1#stream-url 1*parameter
 *  <p>
 *      Example:
 *  </p>
 *  <code>
 *      RTP-Info: url="rtsp://media.example/bar.avi/streamid=0";
 *                      seq=45102;
 *                      rtptime=12345678,
 *                url="rtsp://media.example/bar.avi/streamid=1";
 *                      seq=30211;
 *                      rtptime=29567112
 *  </code>
 * 
 * @see Header
 */
public class RTPInfoHeaderParser extends ParametersParser
{

   
    /**
     * Create a new RTPInfoHeaderParser
     *
     * @param lexer The lexer
     */
    public RTPInfoHeaderParser(Lexer lexer)
    {
        super(lexer);
    }

    /**
     * Create a new RTPInfoHeaderParser
     *
     * @param rtpInfo The string to parse
     */
    public RTPInfoHeaderParser(String rtpInfo)
    {
        super(rtpInfo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Header parse() throws ParseException
    {
        RTSPHeaderList rtpInfoList;
        RTPInfoHeaderImpl rtpInfo;

        ///////////////////////////////////////////////////////////////////////
        // Parse the "RTP-Info" ":"
        ///////////////////////////////////////////////////////////////////////
        rtpInfoList = new RTPInfoHeaderList();
        headerName(2094);

        // Stream entries are read until the CR that ends the line.
        while (m_lexer.lookAhead(0) != '\r')
        {
            rtpInfo = new RTPInfoHeaderImpl();
            do
            {
                // Fills rtpInfo with one entry's ';'-separated parameters; a following ',' starts
                // the next stream entry.
                super.parseComplexNameValueList(rtpInfo);
                rtpInfoList.add(rtpInfo);
                if (m_lexer.lookAhead(0) == ',')
                {
                    m_lexer.match(',');
                    // A new instance per stream keeps the url, seq and rtptime of each stream in
                    // separate list entries.
                    rtpInfo = new RTPInfoHeaderImpl();
                } else
                {
                    break;
                }
            } while (true);
        }
        // Trailing whitespace is consumed only after the last entry.
        m_lexer.trailingWS();
        return rtpInfoList;
    }

}
