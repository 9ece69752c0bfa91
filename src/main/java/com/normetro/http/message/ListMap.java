package com.normetro.http.message;

import com.normetro.http.header.impl.HTTPHeader;
import com.normetro.http.header.impl.HTTPHeaderList;

import java.util.HashMap;

/** <p> A static mapping between header classes and the classes of the
 *      lists that hold headers of that class.</p>
 *
 * <h4><b>Package:</b> com.normetro.http.message
 *
 *
 */
public class ListMap
{
        /**
         * Package used to resolve the class names in the table below.
         */
        public static final String HTTP_HEADERS_PACKAGE = "com.normetro.http.header.impl";

	// Key: header class, value: the list class for that header
	public static HashMap<Class<?>, Class<?> > m_headerListTable = new HashMap<Class<?>, Class<?> >();
	static
	{
			// The table holds a single pair, so only ExtensionHeaderImpl headers are gathered into
			// lists. Lookups use the exact class, so subclasses do not match.
			m_headerListTable.put(
							// Header class
							getClassFromName(HTTP_HEADERS_PACKAGE+".ExtensionHeaderImpl"),
							// List class
							getClassFromName(HTTP_HEADERS_PACKAGE+".ExtensionHeaderList"));
    }

		/**
		 * A class that cannot be loaded becomes an Error, which fails ListMap's static
		 * initialisation.
		 */
		public static Class<?> getClassFromName(String name)
		{
				try
				{
						return ( Class.forName(name) );
				}
				catch( Exception e )
				{
						throw new Error("ListMap::getClassFromName: " + e);
				}
		}

		public static Class<?> getListClass( Class<?> headerClass )
		{
				return (m_headerListTable.get( headerClass ));
		}

	/** get a list which corresponds to the Header you want to make into a list
	 *
	 * @param h Header to be made into a list
	 * @return a HTTPHeaderList for the header
	 */
	public static HTTPHeaderList getList( HTTPHeader h )
	{
		try
		{
			Class headerClass = h.getClass();
			Class listClass = m_headerListTable.get( headerClass );
			// Needs an accessible no-argument constructor on the list class; callers check hasList
			// first.
			HTTPHeaderList headerList = (HTTPHeaderList) listClass.newInstance();
			headerList.setHeaderName( h.getName() );
			return headerList;
		}
		catch( java.lang.InstantiationException e )
		{
			e.printStackTrace();
		}
		catch( java.lang.IllegalAccessException e )
		{
			e.printStackTrace();
		}
		// Reflection failures are printed and reported as null.
		return null;
	}

	/** check whether a header can be made into a list.
	 *
	 * @param h Header to check
	 * @return true if the header can be made into a list
	 */
	public static boolean hasList( HTTPHeader h )
	{
		Class headerClass = h.getClass();
			return m_headerListTable.get( headerClass ) != null ;
	}

	public static boolean hasList( Class<?> headerClass )
	{
			return (m_headerListTable.get( headerClass ) != null);
	}
}
