/*
 * Opens and closes the port cu.modem in an endless loop, printing a count before each try and done
 * after each success.
 */
package serialPorts;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

public class OpenCloseTest
    {
    public static void main ( String[] args )
        {
        int i = 0;
        while ( true )
            {
            try
                {
                System.out.println( "i=" + i++ );
                CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier( "cu.modem" );
                // Any exception here is swallowed, so a failed open or close simply starts the
                // next try.
                SerialPort serialPort = ( SerialPort ) portId.open( "cu.modem", 200 );
                serialPort.close();
                System.out.println( "done" );
                }
            catch ( Exception ie )
                {
                }
            }
        }
    }
