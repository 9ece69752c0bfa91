package com.normetro.http.header.impl;

import com.normetro.http.address.URI;
import com.normetro.http.address.URIImpl;
import com.normetro.http.header.ParametersHeader;
import com.normetro.http.util.NameValueList;
import com.normetro.http.util.QuotedObject;

import java.text.ParseException;
import java.util.Iterator;

/**
 * @short A utility class that implements a generic ParametersHeader
 *        which handles parsing of the following format:
 *   <body> *(<separator> <parameter>)
 *   <parameter> ::= <name> ("=" <value>)?
 *
 * <h4><b>Package:</b> com.normetro.http.header.impl
 *
 *
 */
public abstract class ParametersHeaderImpl extends HTTPHeader
	implements ParametersHeader
{
	/**
	 * The list is public and is replaced outright by removeParameters and setParameters, so a
	 * reference kept from getParameters can stop reflecting this header.
	 */
	public NameValueList m_parameters;

	/**
	 * Kept so that removeParameters can rebuild the list with the same separator the constructor
	 * chose.
	 */
	public String m_separator;

	/**
	 * Both constructors without a separator use ";", matching the grammar above.
	 */
	public ParametersHeaderImpl()
	{
		super();
		m_separator = ";";
		m_parameters = new NameValueList( "hdrParams", m_separator );
	}


	public ParametersHeaderImpl( String name )
	{
		super( name );
		m_separator = ";";
		m_parameters = new NameValueList( "hdrParams", m_separator );
	}


	/**
	 * The separator is handed to the list as given and also kept for removeParameters.
	 */
	public ParametersHeaderImpl( String name, String separator )
	{
		super( name );
		m_separator = separator;
		m_parameters = new NameValueList( "hdrParams", separator );
	}



	/**
	 * Clone this header field.
	 *
	 * @return a copy of this ParametersHeaderImpl object
	 */
	@Override
	public Object clone()
	{
		ParametersHeaderImpl phClone = (ParametersHeaderImpl) super.clone();
		if( null != m_parameters )
		{
			// The list is cloned separately so the copy and this header do not share parameters.
			phClone.m_parameters = (NameValueList) m_parameters.clone();
		}
		return ( phClone );
	}



	/**
	 * Encode the body of this header.
	 *
	 * @return a String representation of the body of this field.
	 */
	@Override
	abstract public String encodeBody();



	/**
	 * Get the value of a parameter, as a String.  If no value of given name
	 * is found, a null String is returned.
	 * @param name the parameter name whose value is to be found.
	 * @return the value, as aString
	 */
	@Override
	public String getParameter( String name )
	{
		// Only for parameters stored as String; any other stored type fails this cast with
		// ClassCastException.
		return (String) m_parameters.getValue( name );
	}



	/**
	 * Get the value of a parameter as a boolean.  If no value of given
	 * name is found, or for any error, a false is returned.
	 * @param name the parameter name whose value is to be found.
	 * @return a boolean representation of parameter.
	 */
	@Override
	public boolean getParameterAsBoolean( String name )
	{
		Object param;
		boolean b;

		param = getParameterValue( name );
		// A missing parameter gives false, the same result as an unrecognised value type.
		if( param == null )
		{
			return (false);
		}

		if( param instanceof Boolean )
		{
			// the high-level, easy way
			b = ( (Boolean)param ).booleanValue();
		}
		else if( param instanceof String )
		{
			// the low-level, not-so-easy way
			b = ( ( new Boolean( (String) param ) ).booleanValue() );
		}
		else if( param instanceof QuotedObject )
		{
			// the quoted, totally different way ;)
			b = ( (QuotedObject)param ).getAsBoolean();
		}
		else
		{
			// the stinky way
			b=false;
		}

		return (b);
	}



	/**
	 * Get the value of a parameter as a float.  If no value of given
	 * name is found, or it is not a valid float, then -1 is returned.
	 * @param name the parameter name whose value is to be found.
	 * @return a float representation of parameter.
	 */
    @Override
	public float getParameterAsFloat( String name )
	{
		Object param;
		float value;

		// -1 stands for both a missing and an unparsable value, so a stored -1 cannot be told
		// apart from either.
		param = getParameterValue( name );
		if( param == null )
		{
			return (-1);
		}
		else
		{
			try
			{
				if( param instanceof String )
				{
					// For example "0.5" gives 0.5f; surrounding whitespace is accepted.
					value = Float.parseFloat( (String)param );
				}
				else if( param instanceof QuotedObject )
				{
					value = ( (QuotedObject)param ).getAsFloat();
				}
				else
				{
					// Any other stored value must be a Number; a ClassCastException is not caught
					// here.
					value =  ( (Number)param ).floatValue();
				}
			}
			catch( NumberFormatException e )
			{
				value =  -1;
			}
		}

		return (value);
	}



	/**
	 * Get the value of a parameter as a hex integer.  If no value of given
	 * name is found, or it is not a valid integer, then -1 is returned.
	 * @param name the parameter name whose value is to be found.
	 * @return an integer representation of parameter.
	 */
    @Override
	public int getParameterAsHexInt( String name )
	{
		int value;
		Object param = getParameterValue( name );

		if( param == null )
		{
			return (-1);
		}

		try
		{
			if( param instanceof String )
			{
				// Base 16 without a prefix: "ff" gives 255, while "0x1F" does not parse and gives
				// -1.
				value = Integer.parseInt( (String)param, 16 );
			}
			else if( param instanceof QuotedObject )
			{
				value = ( (QuotedObject)param ).getAsHexInt();
			}
			else
			{
				// Any other stored value must be an Integer.
				value = (Integer) param;
			}
		}
		catch( NumberFormatException e )
		{
			value =  -1;
		}

		return (value);
	}



	/**
	 * Get the value of a parameter as an integer.  If no value of given
	 * name is found, or it is not a valid integer, a -1 is returned.
	 * @param name the parameter name whose value is to be found.
	 * @return an integer representation of parameter.
	 */
    @Override
	public int getParameterAsInt( String name )
	{
		int  i;
		Object param;

		param = getParameterValue( name );
		if( param == null )
		{
			return (-1);
		}
		else
		{
			try
			{
				if( param instanceof String )
				{
					// Decimal only: "12" gives 12, while "2147483648" overflows an int and gives
					// -1.
					i = Integer.parseInt( (String)param );
				}
				else if( param instanceof QuotedObject )
				{
					i = ( (QuotedObject)param ).getAsInt();
				}
				else
				{
					i = (Integer)param;
				}
			}
			catch( NumberFormatException e )
			{
				i = -1;
			}
		}
		return (i);
	}



	/**
	 * Get the value of a parameter as a long.  If no value of given name
	 * is found, or it is not a valid integer, a -1 is returned.
	 * @param name the parameter name whose value is to be found.
	 * @return an long representation of parameter.
	 */
    @Override
	public long getParameterAsLong( String name )
	{
		long  i;
		Object param;

		param = getParameterValue( name );
		if( param == null )
		{
			return (-1);
		}
		else
		{
			try
			{
				if( param instanceof String )
				{
					i = Long.parseLong( (String)param );
				}
				else if( param instanceof QuotedObject )
				{
					i = ( (QuotedObject)param ).getAsLong();
				}
				else
				{
					// The value must be a Number here, such as an Integer stored by
					// setParameter(String, int).
					i = ( (Number)param ).longValue();
				}
			}
			catch( NumberFormatException e )
			{
				i = -1;
			}
		}
		return (i);
	}



	/**
	 * Get the value of a parameter as a String.  If no value of given
	 * name is found, or if the value is not a string, then a null
	 * string is returned.
	 * @param name the parameter name whose value is to be found.
	 * @return a String representation of parameter.
	 */
    @Override
	public String getParameterAsString( String name )
	{
		Object param;
		String value;

		param = getParameterValue( name );
		if( param == null )
		{
			return (null);
		}
		if( param instanceof String )
		{
			value = (String)param;
		}
		else if( param instanceof QuotedObject )
		{
			value = (String) ( (QuotedObject)param ).getValue();
		}
		else
		{
			// Booleans and numbers give null, not their text.
			value = null;
		}
		return (value);
	}



	/**
	 * Get the value of a parameter as a URI.  If the value is not a
	 * valid URI format, then a null URI is returned.
	 * @param name the parameter name whose value is to be found.
	 * @return a URI representation of parameter.
	 */
    @Override
	public URI getParameterAsURI( String name )
	{
		Object param;
		URI uri = null;

		try
		{
			param = getParameterValue( name );
			if( param instanceof URI )
			{
				uri = (URI)param;
			}
			else if( param instanceof QuotedObject )
			{
				uri = ( (QuotedObject)param ).getAsURI();
			}
			else
			{
				// Anything that is neither a URI nor a QuotedObject is parsed from its String
				// form; a parse failure gives null.
				uri = new URIImpl( (String)param );
			}
		}
		catch( ParseException e )
		{
			uri = null;
		}

		return (uri);
	}



	/**
	 * Get an Iterator over the names of the parameters in this header.
	 *
	 * @return an Iterator over all parameter names
	 */
    @Override
	public Iterator<String> getParameterNames()
	{
		return ( m_parameters.getNames() );
	}



	/**
	 * Get the value of a parameter.  If no value of given name
	 * is found, a null object is returned.
	 * @param name the parameter name whose value is to be found.
	 * @return an Object representation of parameter value.
	 */
    @Override
	public Object getParameterValue( String name )
	{
		return ( m_parameters.getValue( name ) );
	}



	/**
	 * Get the NameValueList of parameters from this header.
	 *
	 * @return a NameValueList of parameters
	 */
    @Override
	public NameValueList getParameters()
	{
		return ( m_parameters );
	}



	/**
	 * Get the value of a quoted parameter.
	 * @param name the parameter name whose value is to be found.
	 * @return the value held by the quoted parameter.
	 * @throws Error if the parameter is not a quoted object
	 */
    @Override
	public Object getQuotedParameter( String name )
	{
		Object param = m_parameters.getValue( name );

		// Anything other than a QuotedObject is rejected.
		if( !(param instanceof QuotedObject) )
		{
			throw new Error( "ParametersHeader::getQuotedParameter: Not a quoted string" );
		}
		else
		{
			return (((QuotedObject)param).getValue());
		}
	}



	/**
	 * Get the value of a quoted parameter as a String.
     *
	 * @param name the parameter name whose value is to be found.
	 * @return a String representation of parameter
     * @throws Error if the parameter is not a quoted string
	 */
    @Override
	public String getQuotedParameterAsString( String name )
	{
		Object value;
		QuotedObject qo;

		value = m_parameters.getValue( name );

		/*
		 * Only a QuotedObject holding a String is accepted.
		 */
		if( value instanceof QuotedObject )
		{
			qo = (QuotedObject) value;

			if( qo.getValue() instanceof String )
			{
				return ( (String) qo.getValue() );
			}
		}

		// Reached both for a value that is not quoted and for a QuotedObject holding a non-String.
		throw new Error( "ParametersHeader::getQuotedParameterAsString: Not a quoted string" );
	}



	/**
	 * Test whether the parameter exists.
	 *
	 * @param name the parameter name to check
	 * @return true if the parameter exists false otherwise
	 */
    @Override
	public boolean hasParameter( String name )
	{
		return ( m_parameters.hasName( name ) );
	}



	/**
	 * Test whether the header has parameters.
	 *
	 * @return a boolean indicating if this header has any parameters
	 */
    @Override
	public boolean hasParameters()
	{
		return ( !m_parameters.isEmpty() );
	}



	/**
	 * Remove a parameter.
	 * @param name the parameter name to be removed
	 */
    @Override
	public void removeParameter( String name )
	{
		m_parameters.removeName( name );
	}



	/**
	 * Remove all parameters from this header.
	 */
    @Override
	public void removeParameters()
	{
		// A new list replaces the old one instead of emptying it, so a list fetched earlier keeps
		// its entries.
		m_parameters = new NameValueList( "hdrParams", m_separator );
	}



	/**
	 * Add a parameter.
	 * @param name the parameter name to be set
	 * @param value the value of the parameter being set
	 */
    @Override
	public void setParameter( String name, float value )
	{
		m_parameters.setValue( name, value );
	}



	/**
	 * Add a parameter.
	 * @param name the parameter name to be set
	 * @param value the value of the parameter being set
	 */
    @Override
	public void setParameter( String name, int value )
	{
		m_parameters.setValue( name, value );
	}



	/**
	 * Add a parameter.
	 * @param name the parameter name to be set
	 * @param value the value of the parameter being set
	 */
    @Override
	public void setParameter( String name, Object value )
	{
		m_parameters.setValue( name, value );
	}



	/**
	 * Add a parameter.
	 * @param name the parameter name to be set
	 * @param value the value of the parameter being set
	 */
    @Override
	public void setParameter( String name, String value )
	{
		m_parameters.setValue( name, value );
	}



	/**
	 * Add a parameter.
	 * @param name the parameter name to be set
	 * @param value the value of the parameter being set
	 */
    @Override
	public void setParameter( String name, boolean value )
	{
		m_parameters.setValue( name, value );
	}



	/**
	 * Set the NameValueList of parameters into this header.
	 *
	 * @param parameters a NameValueList of parameters
	 */
    @Override
	public void setParameters( NameValueList parameters )
	{
		// Stored by reference, not copied: later changes through either reference affect this
		// header.
		m_parameters = parameters;
	}



	/**
	 * Set a parameter.  Sets a quoted paramter into this header.
	 *
	 * @param name the parameter name to be set
	 * @param value the value of the parameter being set
	 */
    @Override
	public void setQuotedParameter( String name, QuotedObject value )
	{
		m_parameters.setValue( name, value );
	}

}
