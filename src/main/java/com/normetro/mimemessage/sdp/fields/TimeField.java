package com.normetro.mimemessage.sdp.fields;

/**
 * The time field specifies the start and stop times for a conference session.
 * 
 * The time field has the following syntax: t=<start time> <stop time>
 */
public class TimeField extends SDPField
{
	public static final String NAME = "t";

	public String m_field;
	public long m_startTime;
	public long m_stopTime;

	public TimeField()
	{
		super(NAME);
	}

	/**
	 * Creates a new instance of TimeField
	 * 
	 * @param fieldData
	 *            time value
	 */
	public TimeField(String fieldData)
	{
		super(NAME);
		// Returned verbatim by encodeBody. The start and stop times stay 0 and are not parsed from
		// it.
		m_field = fieldData;
	}

	/**
	 * Returns the body of the field.
	 */
	@Override
	public String encodeBody()
	{
		if (m_field != null)
		{
			return m_field;
		}

		// Example: start 0 and stop 0 give "0 0". The result is cached, so later setter calls do
		// not change it.
		m_field = Long.toString(m_startTime) + " " + Long.toString(m_stopTime);

		return m_field;
	}

	/**
	 * Returns the start time.
	 * 
	 * @return The start time.
	 */
	public long getStartTime()
	{
		return m_startTime;
	}

	/**
	 * Returns the stop time.
	 * 
	 * @return The stop time.
	 */
	public long getStopTime()
	{
		return m_stopTime;
	}

	/**
	 * Sets the start time.
	 * 
	 * @param start
	 *            time.
	 */
	public void setStartTime(long start)
	{
		if (start < 0)
		{
			throw new IllegalArgumentException("TimeField::setStartTime: negative start time: " + start);
		}

		m_startTime = start;
	}

	/**
	 * Sets the stop time.
	 * 
	 * @param stop
	 *            time.
	 */
	public void setStopTime(long stop)
	{
		if (stop < 0)
		{
			throw new IllegalArgumentException("TimeField::setStopTime: negative stop time: " + stop);
		}

		m_stopTime = stop;
	}
}
