/*
 * Stand-in for the Java Communications API (javax.comm): a port opened through nrjavaserial's gnu.io.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort
    {
    protected final gnu.io.CommPort port;

    protected CommPort( gnu.io.CommPort port )
        {
        this.port = port;
        }

    public InputStream getInputStream() throws IOException
        {
        return port.getInputStream();
        }

    public OutputStream getOutputStream() throws IOException
        {
        return port.getOutputStream();
        }

    public void close()
        {
        port.close();
        }
    }
