package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.MediaDescriptionField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Handle a media description field.
 *
 */
public class MediaDescriptionFieldParser extends FieldParser
{
    /**
     * Creates a new instance of MediaDescriptionFieldParser
     *
     * @param   lex             The token lexer.
     */
    public MediaDescriptionFieldParser( Lexer lex )
    {
        super( lex );
    }

    /**
     * Creates a new instance of MediaDescriptionFieldParser
     *
     * @param   lexBuffer       The string that contains the media description field.
     */
    public MediaDescriptionFieldParser( String lexBuffer )
    {
        super( lexBuffer );
    }

    /**
     * Parse the buffer.
     *
     * @return          The parsed media description field.
     * @exception       ParseException if the field could not be parsed.
     */
    @Override
    public SDPField parse() throws ParseException
    {
        // Example: "m=audio 49170 RTP/AVP 0 8" gives media audio, port 49170, protocol RTP/AVP and
        // formats "0" and "8".
        fieldName( 2056 );

        MediaDescriptionField field = new MediaDescriptionField();

        Token token = m_lexer.match( Lexer.ID );
        field.setMedia( token.getTokenValue() );

        m_lexer.SPorHT();

        // A non-numeric port throws NumberFormatException, which is not turned into a
        // ParseException.
        int port = Integer.parseInt( m_lexer.number() );
        field.setPort( port );

        m_lexer.SPorHT();

        // The port count is optional and is read only when '/' follows the port.
        if ( m_lexer.lookAhead( 0 ) == '/' )
        {
            m_lexer.match( '/' );
            int n = Integer.parseInt( m_lexer.number() );
            field.setPortCount( n );

            m_lexer.SPorHT();
        }

        field.setProtocol( m_lexer.getNextToken( ' ' ) );

        m_lexer.SPorHT();

        String fmt = m_lexer.match( Lexer.ID ).getTokenValue();
        do
        {
            field.addFormat( fmt );

            // The format list ends at the first character that is not a space, or at an empty
            // token.
            if( m_lexer.lookAhead( 0 ) != ' ' )
            {
                break;
            }

            m_lexer.SPorHT();

            fmt = m_lexer.match( Lexer.ID ).getTokenValue();
        }while( fmt.length() != 0 );

        m_lexer.trailingWS();

        return field;
    }
}
