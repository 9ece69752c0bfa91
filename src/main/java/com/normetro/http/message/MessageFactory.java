package com.normetro.http.message;

import com.normetro.http.header.impl.StatusLine;

/**
 * Creates HTTP messages; {@link com.normetro.http.HttpFactory} loads it.
 */
public class MessageFactory
{
	/** The standard reason phrase of a status code, null for an unknown code. */
	public static String reasonPhrase( int statusCode )
	{
		switch( statusCode )
		{
			case 200: return "OK";
			case 400: return "Bad Request";
			case 401: return "Unauthorized";
			case 403: return "Forbidden";
			case 404: return "Not Found";
			case 405: return "Method Not Allowed";
			case 500: return "Internal Server Error";
			case 501: return "Not Implemented";
			case 503: return "Service Unavailable";
			default: return null;
		}
	}

	/**
	 * A response to the request, with the request's HTTP version.
	 */
	public Response createResponse( int statusCode, Request request )
	{
		Response response = new Response();
		StatusLine line = new StatusLine();
		line.setHTTPVersion( request.getHTTPVersion() );
		line.setStatusCode( statusCode );
		line.setReasonPhrase( reasonPhrase( statusCode ) );
		response.setStatusLine( line );
		return response;
	}
}
