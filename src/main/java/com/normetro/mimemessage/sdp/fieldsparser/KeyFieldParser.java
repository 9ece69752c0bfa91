package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.KeyField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * This class parses the key field.
 */
public class KeyFieldParser extends FieldParser
{
    /**
     * Create a new instance of a parser for a key field.
     *
     * @param   lex            The token lexer.
     */
    public KeyFieldParser( Lexer lex )
    {
        super( lex );
    }

    /**
     * Create a new instance of a parser for a key field.
     *
     * @param   lexBuffer        Parsed string.
     */
    public KeyFieldParser( String lexBuffer )
    {
        super( lexBuffer );
    }

    /**
     * Parse the buffer.
     *
     * @return          The parsed key field.
     * @exception       ParseException if the field could not be parsed.
     */
    @Override
    public SDPField parse() throws ParseException
    {
        fieldName( 2060 );

        KeyField field = new KeyField();

        // The method comes first. With no ':' after it, only the method is set.
        Token token = m_lexer.match( Lexer.ID );

        field.setMethod( token.getTokenValue() );

        if( m_lexer.lookAhead( 0 ) == ':' )
        {
            m_lexer.match( ':' );
            m_lexer.SPorHT();

            // For the "uri" method, the URI runs up to the next space and a key token follows it.
            if( token.getTokenValue().equals( "uri" ) )
            {
                String uri = m_lexer.getNextToken( ' ' );
                field.setURI( uri );
                m_lexer.SPorHT();
            }

            // A key token must be present after ':'.
            token = m_lexer.match( Lexer.ID );
            field.setKey( token.getTokenValue() );
        }

        m_lexer.trailingWS();

        return field;
    }

}
