/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves here.
 * Only the members that serialPorts calls; the work is handed on to nrjavaserial's gnu.io.
 */
package javax.comm;

import java.util.HashMap;
import java.util.Map;

public class CommPortIdentifier
    {
    // like the real API, one identifier a name: gnu.io's own lookup drops a port that is open
    private static final Map<String, CommPortIdentifier> known = new HashMap<>();

    private final gnu.io.CommPortIdentifier id;

    private CommPortIdentifier( gnu.io.CommPortIdentifier id )
        {
        this.id = id;
        }

    public static synchronized CommPortIdentifier getPortIdentifier( String portName ) throws NoSuchPortException
        {
        CommPortIdentifier cpid = known.get( portName );
        if ( cpid == null )
            {
            try
                {
                cpid = new CommPortIdentifier( gnu.io.CommPortIdentifier.getPortIdentifier( portName ) );
                }
            catch ( gnu.io.NoSuchPortException err )
                {
                throw new NoSuchPortException();
                }
            known.put( portName, cpid );
            }
        return cpid;
        }

    public CommPort open( String appName, int timeout ) throws PortInUseException
        {
        try
            {
            return new SerialPort( id.open( appName, timeout ) );
            }
        catch ( gnu.io.PortInUseException err )
            {
            throw new PortInUseException( err.currentOwner );
            }
        }
    }
