package serialPorts;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;

/**
 * helpers shared by the serial port classes
 */
public class Utils
    {
    /**
     * find the port identifier of the named port
     * @param portName String,the name of the port ex:"/dev/cu.modem"
     * @return CommPortIdentifier of that port, null if there is no such port
     */
    public static CommPortIdentifier getPortByName( String portName )
        {
        // A missing port comes back as null, so every caller must check it; the printed line is
        // compared exactly by a test.
        try
            {
            return CommPortIdentifier.getPortIdentifier( portName );
            }
        catch ( NoSuchPortException err )
            {
            System.out.println( "no such port: " + portName );
            return null;
            }
        }
    }
