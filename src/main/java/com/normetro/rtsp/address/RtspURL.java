package com.normetro.rtsp.address;

/**
 * An RTSP URL seen as scheme, host, port and path. A port of -1 means none, and setSecure controls
 * whether the scheme is the secure one.
 */
public interface RtspURL extends URI
{
    /**
     * Sets the security of the connection.
     */
    public void setSecure(boolean bSecure);

    /**
     * Gets the type of connection security.
     *
     * @return true if secure, false otherwise
     */
    public boolean isSecure();

    /**
     * Gets the host.
     *
     * @return Host in the URL
     */
    public String getHost();

    /**
     * Gets the port.
     *
     * @return Port in the URL or <code>-1</code> if absent
     */
    public int getPort();

    /**
     * Gets the path.
     *
     * @return Path in the URL
     */
    public String getPath();

    /**
     * Sets the host.
     *
     * @param host Host to set
     */
    public void setHost(String host);

    /**
     * Sets the port.
     *
     * @param port Port to set
     */
    public void setPort(int port);

    /**
     * Removes the port.
     */
    public void removePort();

    /**
     * Sets the path.
     *
     * @param path Path to set
     */
    public void setPath(String path);

    /**
     * Gets the URL.
     *
     * @return RtspURL in URL format
     */
    public String toString();
}
