package com.normetro.http.header;

import com.normetro.http.address.URI;
import com.normetro.http.util.NameValueList;
import com.normetro.http.util.QuotedObject;

import java.util.Iterator;

/**
 * A header whose body is followed by name=value parameters.
 */
public interface ParametersHeader extends Header {

	public String encodeBody();

	public String getParameter(String name);

	public boolean getParameterAsBoolean(String name);

	public float getParameterAsFloat(String name);

	public int getParameterAsHexInt(String name);

	public int getParameterAsInt(String name);

	public long getParameterAsLong(String name);

	public String getParameterAsString(String name);

	public URI getParameterAsURI(String name);

	public Iterator<String> getParameterNames();

	public Object getParameterValue(String name);

	public NameValueList getParameters();

	public Object getQuotedParameter(String name);

	public String getQuotedParameterAsString(String name);

	public boolean hasParameter(String name);

	public boolean hasParameters();

	public void removeParameter(String name);

	public void removeParameters();

	public void setParameter(String name, float value);

	public void setParameter(String name, int value);

	public void setParameter(String name, Object value);

	public void setParameter(String name, String value);

	public void setParameter(String name, boolean value);

	public void setParameters(NameValueList parameters);

	public void setQuotedParameter(String name, QuotedObject value);
}
