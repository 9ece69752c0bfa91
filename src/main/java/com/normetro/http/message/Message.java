package com.normetro.http.message;

import com.normetro.http.header.ContentLengthHeader;
import com.normetro.http.header.ContentTypeHeader;
import com.normetro.http.header.ExtensionHeader;
import com.normetro.http.header.Header;
import com.normetro.http.header.impl.ContentLengthHeaderImpl;
import com.normetro.http.header.impl.ContentTypeHeaderImpl;
import com.normetro.http.header.impl.HTTPHeader;
import com.normetro.http.header.impl.HTTPHeaderList;
import com.normetro.http.header.impl.HeaderFactoryImpl;
import com.normetro.http.util.QuotedObject;
import com.normetro.mimemessage.MIMEMessage;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * <p>The <b/>Message<b/> class represents a received Message
 *    or a message to be sent. It keeps track of the
 *    elements of a message like its Headers Content etc. Message classes
 *    from other packages extend this class.</p>
 *
 * <h4><b>Package:</b> com.normetro.http.message
 */
public abstract class Message
{
    /**
     * Charset for byte/String conversion when no Content-Type charset applies.
     */
    public final static String DEFAULT_ENCODING = "UTF-8";
	/**
	 * Kept in insertion order. Headers with a list class in ListMap are held once, as a single
	 * HTTPHeaderList, not as separate entries.
	 */
	public List<HTTPHeader> m_headerList = new LinkedList<HTTPHeader>();
	public Object m_messageContent = null;
	/**
	 * Tracked apart from the list: encode skips any Content-Length in the list and writes this one
	 * after all other headers.
	 */
	public ContentLengthHeader m_contentLengthHeader = new ContentLengthHeaderImpl();

	/** check whether a header is contained in the message.
	 *
	 * @param hdr header which is being searched for
	 * @return boolean whether the header was found
	 * @see Header
	 */
	private boolean contains( Header hdr )
	{
		ListIterator<HTTPHeader> hdrIter;

		hdrIter = m_headerList.listIterator();
		while( ( hdrIter ).hasNext() )
		{
			Header sHdr = hdrIter.next();
			if( true == sHdr.equals( hdr ) )
			{
				return true;
			}
		}
		return false;
	}

	private Header findHeader( String name )
	{
		HTTPHeader h = null;

		ListIterator<HTTPHeader> iter;
		iter = m_headerList.listIterator();
		while( ( iter ).hasNext() )
		{
			h = iter.next();
			if( h.getName().equalsIgnoreCase( name ) )
			{
				return h;
			}
		}
		return null;
	}

	/** Add a header to the Message. Note that this method can be used by the user
	 * to add any kind of header.
	 *
	 * @param h header to be added
	 */
	public void addHeader( Header h )
	{
		// Appends without replacing, so repeated names are allowed; the header must be an
		// HTTPHeader.
		attachHeader( (HTTPHeader)h, false, false );
	}

	public void addHeader( String name, String value )
	{
		HTTPHeader h = null;
		if( null == name || null == value )
			throw new NullPointerException( "MessageImpl.addHeader: null header or value" );
		try
		{
			// keeps the handler valid when no call declares ParseException
			if( false )
			{
				throw (ParseException) null;
			}
			// Content-Length and Content-Type get their own classes, as in a parsed message
			h = (HTTPHeader) new HeaderFactoryImpl().createHeader( name, value );
			attachHeader( h, false, false );
		}
		catch( ParseException ex )
		{
			throw new Error( "MessageImpl.addHeader: " + ex.getCause() );
		}
	}

	/** Add the headers from a list of headers
	 *
	 * @param headerList list of headers to add
	 */
	public void addHeaderList( List<Header> headerList )
	{
		ListIterator<Header> iterator;

		iterator = headerList.listIterator();
		while( iterator.hasNext() )
		{
			Header h = iterator.next();
			if( h instanceof ContentLengthHeader )
			{
				// Taken as the tracked Content-Length instead of joining the list, so encode
				// writes it only once.
				m_contentLengthHeader = (ContentLengthHeader) h;
			}
			else
			{
				attachHeader( (HTTPHeader)h, false, false );
			}
		}
	}

	/** internal helper method that will add a header into the right place or
	 * concatenate a list with that of its class
	 *
	 * @param hdr header being added
	 * @param replaceFlag if true, an existing header of the same name is removed first
	 * @param atFront value which tells if the header is being added at
	 * the start or rear of the LinkedList
	 */
	public void attachHeader( HTTPHeader hdr, boolean replaceFlag, boolean atFront )
	{
		if( hdr == null )
		{
			throw new NullPointerException( "MessageImpl.attachHeader: null header" );
		}

		HTTPHeaderList hdrList;
		if( replaceFlag )
		{
			// Removes only the first header with this name.
			this.removeHeader( hdr.getName() );
		}

		if( hdr instanceof HTTPHeaderList )
		{
			// The first header with this name must itself be a list, or this cast fails.
			hdrList = (HTTPHeaderList) getHeader( hdr.getName() );
			if( hdrList != null )
			{
				// The incoming list is merged into the existing one, at the front or the back; the
				// incoming list object itself is not kept.
				hdrList.concatenate( (HTTPHeaderList) hdr, atFront );
			}
			else
			{
				m_headerList.add( (HTTPHeaderList) hdr );
			}
		}
		else if( ListMap.hasList( (HTTPHeader) hdr ) == true &&
				 HTTPHeaderList.class.isAssignableFrom( hdr.getClass() ) != true )
		{
			hdrList = (HTTPHeaderList) getHeader( hdr.getName() );
			if( hdrList != null )
			{
				hdrList.add( hdr );
			}
			else
			{
				hdrList = ListMap.getList( (HTTPHeader) hdr );
				hdrList.add( hdr );
				m_headerList.add( hdrList );
			}
		}
		else
		{
			m_headerList.add( hdr );
			if( hdr instanceof ContentLengthHeader )
			{
				// Kept in the list, where encode skips it, and also tracked as the one encode
				// writes.
				m_contentLengthHeader = (ContentLengthHeader) hdr;
			}
		}
	}

	/**
	 * Clone the Message.  This returns a copy that is not the same
	 * object but is the same class and contains the same elements as
	 * the original.
	 *
	 * @return the cloned object
	 */
    @Override
	public Object clone()
	{
		ListIterator<HTTPHeader> iterator;
		Message mClone;
		HTTPHeader nextHdr;

		try
		{
			mClone = (Message)super.clone();
			// The tracked header must be a ContentLengthHeaderImpl.
			mClone.m_contentLengthHeader = (ContentLengthHeader)((ContentLengthHeaderImpl)m_contentLengthHeader).clone();
			if( m_headerList != null )
			{
				// Each header is cloned and reattached through attachHeader, so list groupings are
				// rebuilt in the same way.
				mClone.m_headerList = new LinkedList<HTTPHeader>();
				iterator = m_headerList.listIterator();
				while( iterator.hasNext() )
				{
					nextHdr = iterator.next();
					mClone.attachHeader( (HTTPHeader) nextHdr.clone(), false, false );
				}
			}

			// A byte body is copied; a String body or no body is shared, as it cannot change. Any
			// other value ends in Error.
			if( m_messageContent instanceof byte[] )
				mClone.m_messageContent = ( (byte[])m_messageContent ).clone();
			else if( m_messageContent == null || m_messageContent instanceof String )
				; // Do nothing.
			else
				throw new Error( "MessageImpl.encode: Unknown message content object type" );

			return mClone;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( "MessageImpl.clone: Cannot clone a MessageImpl object" );
		}
	}

	/** return the String message representation of the Message
	 * @return String representation of the Message
	 */
	public String encode()
	{
		StringBuilder result = new StringBuilder();
		ListIterator<HTTPHeader> iterator;
		HTTPHeader h = null;

		iterator = m_headerList.listIterator();
		while( iterator.hasNext() )
		{
			h = iterator.next();
			if( h instanceof ContentLengthHeader ) // do not encode it
			{
				continue;
			}
			result.append( h.encode() );
		}
		// Content-Length is always written last, even without a body, followed by the blank line
		// that ends the headers.
		result.append( m_contentLengthHeader.toString() );
		result.append( "\r\n" );
		if( null == m_messageContent )
		{
			return ( ( result.toString() ) );
		}
		if( m_messageContent instanceof byte[] )
		{
			try
			{
				// Decoded as UTF-8 whatever charset Content-Type names, unlike getRawContent.
				result.append( new String( (byte[])m_messageContent, DEFAULT_ENCODING ) );
			}
			catch( UnsupportedEncodingException ex )
			{
				throw new Error( "MessageImpl.encode: " + ex.getCause() );
			}
		}
		else if( m_messageContent instanceof String )
		{
			result.append( (String)m_messageContent );
		}
		else
		{
			throw new Error( "MessageImpl.encode: Unknown message content object type" );
		}
		return ( ( result.toString() ) );
	}

	/** test for equality of the Message.
	 *
	 * @param obj Message which is being tested for equivalence
	 * @return boolean equality of this and obj
	 */
    @Override
	public boolean equals( Object obj )
	{
		// Exact class match: two different Message subclasses are never equal.
		if( !obj.getClass().equals( this.getClass() ) )
		{
			return false;
		}

		Message l_hmsg = (Message) obj;

		int suz, iuz;

		suz = this.m_headerList.size();
		iuz = l_hmsg.m_headerList.size();
		if( suz != iuz )
		{
			return false;
		}

		// Each header of obj must match a distinct header here, so repeated headers count.
		List<HTTPHeader> unmatched = new LinkedList<HTTPHeader>( this.m_headerList );
		ListIterator<HTTPHeader> iterator = l_hmsg.m_headerList.listIterator();

		while( iterator.hasNext() )
		{
			if( !unmatched.remove( iterator.next() ) )
			{
				return false;
			}
		}

		// Byte bodies are compared by content, other bodies with equals; two missing bodies match.
		if( l_hmsg.m_messageContent instanceof byte[] && m_messageContent instanceof byte[] )
		{
			if( !Arrays.equals( (byte[])l_hmsg.m_messageContent, (byte[])m_messageContent ) )
			{
				return false;
			}
		}
		else if( l_hmsg.m_messageContent == null ? m_messageContent != null
				 : !l_hmsg.m_messageContent.equals( m_messageContent ) )
		{
			return false;
		}

		return true;
	}

	/** get the message content as an Object (byte array or string)
	 *
	 * @return the message body as an Object
	 * @see #getMIMEContent()
	 * @see #setMessageContent( String )
	 */
	public Object getContent()
	{
		return m_messageContent;
	}

	/**
	 * Get the Content-Length header.
	 *
	 * @return ContentLengthHeader with the content length
	 * @see ContentLengthHeader
	 */
	public ContentLengthHeader getContentLength()
	{
		return m_contentLengthHeader;
	}

	/**
	 * Get the HTTP version for the message.
	 * @return a String representing this message's HTTP version
	 */
	abstract public String getHTTPVersion();

	/** Get the first Header of the Message with the given name, ignoring case.
	 *
	 * @param name String representing the name of the header being retrieved
	 * @return the Header found, or null if there is none
	 * @see Header
	 */
	public Header getHeader( String name )
	{
		return findHeader( name );
	}

	/** Get an Iterator variable for
	 * iterating through all the header names.
	 *
	 * @return a ListIterator variable for iterating through all the header names
	 * @see ListIterator
	 */
	public ListIterator<String> getHeaderNames()
	{
		ListIterator<HTTPHeader> headers;
		List<String> names;

		names = new LinkedList<String>();
		headers = m_headerList.listIterator();
		while( headers.hasNext() )
		{
			HTTPHeader h = (HTTPHeader) headers.next();
			names.add( h.getName() );
		}

		return names.listIterator();
	}

	/** return a ListIterator over all the headers of the message
	 *
	 * @return a list iterator of the headers
	 */
	public ListIterator<HTTPHeader> getHeaders()
	{
		return m_headerList.listIterator();
	}

	public ListIterator<Header> getHeaders( String name )
	{
		HTTPHeader thisHdr;
		List<Header> matchList = new LinkedList<Header>();
		ListIterator<HTTPHeader> hdrList = m_headerList.listIterator();
		while( hdrList.hasNext() )
		{
			thisHdr = hdrList.next();
			if( thisHdr.getName().equalsIgnoreCase( name ) )
			{
				matchList.add( thisHdr );
			}
		}
		return ( matchList.listIterator() );
	}

	public MIMEMessage getMIMEContent()
		throws ParseException
	{
		if( m_messageContent == null )
		{
			return ( null );
		}

		// The Content-Type header must be a ContentTypeHeaderImpl.
		ContentTypeHeaderImpl contentTypeHdr = (ContentTypeHeaderImpl)getHeader( "Content-Type" );
		if( contentTypeHdr == null )
		{
			return ( null );
		}

		String contentType, contentSubtype;
		contentType    = contentTypeHdr.getContentType();
		contentSubtype = contentTypeHdr.getContentSubType();

		String msgStr;
		if( m_messageContent instanceof String )
		{
			msgStr = (String)m_messageContent;
		}
		else if( m_messageContent instanceof byte[] )
		{
			// Decoded with the Content-Type charset, or DEFAULT_ENCODING when none is named.
			String enc = contentTypeHdr.getCharset();
			msgStr = new String( (byte[])m_messageContent, Charset.forName( enc != null ? enc : DEFAULT_ENCODING ) );
		}
		else
		{
			return ( null );
		}

		// The boundary may be stored quoted or plain; a missing one is passed on as null.
		Object o = contentTypeHdr.getParameterValue( "boundary" );
		String boundary = null;
		if( o instanceof QuotedObject )
		{
			boundary = ( (QuotedObject)o ).getAsString();
		}
		else
		{
			boundary = (String)o;
		}
		return ( MIMEMessage.parseMessage( msgStr, contentType,
				contentSubtype, boundary ) );
	}

	/** get the content of the message as a byte array.
	 *
	 * @return the raw content of the message body or null if is none
	 * @see #getContent()
	 * @see #setMessageContent( byte[] )
	 */
	public byte[] getRawContent()
	{
		if( m_messageContent == null )
			return null;

		try
		{
			if( m_messageContent instanceof String )
			{
				ContentTypeHeaderImpl contentTypeHdr = (ContentTypeHeaderImpl) findHeader( "Content-Type".toLowerCase( Locale.ROOT ) );

				if( null != contentTypeHdr )
				{
					// A charset named in Content-Type wins, otherwise UTF-8; an unknown charset
					// name ends in Error.
					String enc =  contentTypeHdr.getCharset();

					if( enc != null )
					{
						return ( (String)m_messageContent ).getBytes( enc );
					}
					else
					{
						return ( (String)m_messageContent ).getBytes( DEFAULT_ENCODING );
					}
				}
				else
				{
					return ( (String)m_messageContent ).getBytes( DEFAULT_ENCODING );
				}
			}
			else if( m_messageContent instanceof byte[] )
			{
				// The stored array itself, not a copy: changing it changes the body.
				return ( (byte[])m_messageContent );
			}
			else
			{
				throw new Error( "MessageImpl.getRawContent: unsupported message object content type" );
			}
		}

		catch( java.io.UnsupportedEncodingException ex )
		{
			throw new Error( "MessageImpl.getRawContent: " + ex.getCause() );
		}
	}

	public ListIterator<Header> getUnrecognizedHeaders()
	{
		ListIterator<HTTPHeader> headers;
		List<Header> retval;

		retval = new LinkedList<Header>();
		headers = m_headerList.listIterator();
		while( headers.hasNext() )
		{
			Header h = headers.next();
			if( h instanceof ExtensionHeader )
			{
				retval.add( h );
			}
		}

		return ( retval.listIterator() );
	}

	/** Remove the body from the message.
	 *
	 */
	public void removeContent()
	{
		m_messageContent = null;
		try
		{
			// The tracked Content-Length is set to 0 to match the empty body.
			m_contentLengthHeader.setContentLength( 0 );
		}
		catch( IllegalArgumentException ex )
		{
			// Cannot ever happen.
		}
	}

	/** remove the first header with the given name from the list
	 *
	 * @param name of the header being removed
	 */
	public void removeHeader( String name )
	{
		Header header;

		ListIterator<HTTPHeader> iterator;

		iterator = m_headerList.listIterator();
		while( iterator.hasNext() )
		{
			header = (Header) iterator.next();

			if( header.getName().equalsIgnoreCase( name ) )
			{
				// A list is also cleared, so anyone still holding it sees it empty.
				if( header instanceof HTTPHeaderList )
				{
					((HTTPHeaderList)header).clear();
				}
				else if( header instanceof ContentLengthHeader )
				{
					// Removing Content-Length by name also resets the tracked header that encode
					// writes.
					m_contentLengthHeader = new ContentLengthHeaderImpl();
				}
				iterator.remove();
				break;
			}
		}
	}

	/** remove the first or last occurance of the header from the list
	 *
	 * @param name of the header being removed
	 * @param first if true the first occurance is removed, else the last
	 */
	public void removeHeader( String name, boolean first )
	{
		Header header;

		HTTPHeaderList headerList;
		header = findHeader( name );
		// For a list only one element goes; the list entry itself is removed only once it is
		// empty.
		if( header instanceof HTTPHeaderList )
		{
			headerList = (HTTPHeaderList) header;
			if( first )
			{
				headerList.removeFirst();
			}
			else
			{
				headerList.removeLast();
			}

			if( headerList.isEmpty() )
			{
				ListIterator<HTTPHeader> iterator;

				iterator = m_headerList.listIterator();
				while( iterator.hasNext() )
				{
					Header sHeader = (Header) iterator.next();
					if( sHeader.getName().equalsIgnoreCase( name ) )
					{
						iterator.remove();
						break;
					}
				}
			}
		}
		else
		{
			if( header instanceof ContentLengthHeader )
			{
				m_contentLengthHeader = new ContentLengthHeaderImpl();
			}

			ListIterator<HTTPHeader> iterator;
			iterator = m_headerList.listIterator( first ? 0 : m_headerList.size() );
			while( first ? iterator.hasNext() : iterator.hasPrevious() )
			{
				Header sHeader = first ? iterator.next() : iterator.previous();
				if( sHeader.getName().equalsIgnoreCase( name ) )
				{
					iterator.remove();
					break;
				}
			}
		}
	}

	/** set an entire content with content type into a message
	 *
	 * @param msgCntntType the Object for the message content
	 * @param contentTypeHdr the Content-Type header
	 * @see #getContent "getContent()"
	 * @see #getRawContent() "getRawContent()"
	 */
	public void setContent( Object msgCntntType, ContentTypeHeader contentTypeHdr )
		throws ParseException
	{
		int cntntlength;

		if( msgCntntType == null )
		{
			throw new NullPointerException( "ContentDispositionHeader.setContent: null content" );
		}
		try
		{
			// Content-Type is set first, replacing the first existing header with that name.
			setHeader( (Header) contentTypeHdr );

			if( msgCntntType instanceof String )
			{
				m_messageContent = msgCntntType;
				// Counts bytes in DEFAULT_ENCODING, as setMessageContent(String) does.
				cntntlength = ( (String) msgCntntType ).getBytes( Charset.forName( DEFAULT_ENCODING ) ).length;
			}
			else if( msgCntntType instanceof byte[] )
			{
				m_messageContent = msgCntntType;
				cntntlength = ( (byte[]) msgCntntType ).length;
			}
			else
			{
				// Any other object is stored as its toString text.
				m_messageContent = msgCntntType.toString();
				cntntlength = ( (String) m_messageContent ).length();
			}

			if( cntntlength == -1 )
			{
				throw new IllegalArgumentException( "Cannot get content length" );
			}
			m_contentLengthHeader.setContentLength( cntntlength );
		}
		catch( IllegalArgumentException ex )
		{
			// An IllegalArgumentException becomes a ParseException at offset 0.
			throw new ParseException( "MessageImpl.setContent: " + ex.getCause(), 0 );
		}
	}

	/** copy the length of the given ContentLength field into the message
	 *
	 * @param contentLengthHeader  ContentLength field whose length is used
	 * @see #getContentLength()
	 */
	public void setContentLength( ContentLengthHeader contentLengthHeader )
	{
		try
		{
			// Copies only the number; the given header is not stored.
			m_contentLengthHeader.setContentLength( contentLengthHeader.getContentLength() );
		}
		catch( IllegalArgumentException ex )
		{
			throw new Error( "MessageImpl.setContentLength: " + ex.getCause() );
		}
	}

	/**
	 * Set the HTTP Version for the message.
	 * @param httpVersion a String representing this message's HTTP version
	 */
	abstract public void setHTTPVersion( String httpVersion );

	public void setHeader( Header header )
	{
		HTTPHeader hdr = (HTTPHeader) header;

		if( header == null )
			throw new IllegalArgumentException( "MessageImpl.setHeader: null header" );
		else if( header instanceof HTTPHeaderList && ( (HTTPHeaderList) header ).isEmpty() )
			return;
		else
			attachHeader( hdr, true, false );
	}

	/** set the string content and the content length to its length in bytes.
	 *
	 * @param msgCntnt the String for the message content
	 * @see #getContent "getContent()"
	 * @see #getRawContent() "getRawContent()"
	 * @see #setContent( Object, ContentTypeHeader ) "setContent( Object, ContentTypeHeader )"
	 */
	public void setMessageContent( String msgCntnt )
	{
		int cntntlength;

		if( msgCntnt == null )
		{
			cntntlength = 0;
		}
		else
		{
			// Counts bytes in DEFAULT_ENCODING, as getRawContent does when Content-Type names no
			// charset.
			cntntlength = msgCntnt.getBytes( Charset.forName( DEFAULT_ENCODING ) ).length;
		}
		try
		{
			m_contentLengthHeader.setContentLength( cntntlength );
		}
		catch( IllegalArgumentException ex )
		{
			// This cannot ever happen
		}
		m_messageContent = msgCntnt;
	}

	/** set the raw byte data
	 *
	 * @param msgCntnt the byte[] for the message content
	 * @see #getContent "getContent()"
	 * @see #getRawContent() "getRawContent()"
	 * @see #setContent( Object, ContentTypeHeader ) "setContent( Object, ContentTypeHeader )"
	 */
	public void setMessageContent( byte[] msgCntnt )
	{
		try
		{
			// msgCntnt must not be null; the length is taken before the body is stored.
			m_contentLengthHeader.setContentLength( msgCntnt.length );
		}
		catch( IllegalArgumentException ex )
		{
			// This cannot ever happen
		}
		m_messageContent = msgCntnt;
	}

	@Override
	public abstract String toString();
}
