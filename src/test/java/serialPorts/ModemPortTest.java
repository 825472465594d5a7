/*
 * Tests ModemPort against a modem process that Modem starts and links at a path under target, and
 * checks what ModemPort prints by capturing System.out. Each test owns its Modem in a
 * try-with-resources block, so the process is destroyed even when an assertion fails.
 */
package serialPorts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;

import javax.comm.CommPortIdentifier;

import org.junit.Test;

public class ModemPortTest
    {
    @Test
    public void dialsAndHangsUp() throws Exception
        {
        try ( Modem modem = new Modem( "cu.modem" ) )
            {
            ModemPort mp = new ModemPort( modem.path, "atdt5550100" );
            String printed = Modem.output( () ->
                {
                mp.dialToPhone( "555-0100" );
                mp.hangUp();
                } );
            // Carriage returns are stripped so that the expected text can use plain newlines.
            // endsWith lets any earlier output through.
            assertTrue( printed, printed.replace( "\r", "" ).endsWith(
                            "modem> ATDT555-0100\nmodem> RINGING\nmodem> ATH0\nmodem> OK\n" ) );
            // hangUp closed the port: it opens again
            CommPortIdentifier.getPortIdentifier( modem.path ).open( "test", 100 ).close();
            }
        }

    @Test
    public void callerSeesWhatTheModemSaidAndAPortInUse() throws Exception
        {
        try ( Modem modem = new Modem( "cu.modem" ) )
            {
            ModemPort mp = new ModemPort( modem.path, "ATZ" );
            assertTrue( mp.openPort() );
            assertTrue( mp.sendToPort() );
            assertTrue( mp.receive( "OK" ) );
            assertTrue( mp.sendToPort( "HELLO" ) );
            // After a line that is not a modem command, the test expects no OK to come back.
            assertFalse( mp.receive( "OK" ) );
            assertTrue( Modem.output( mp::printLightStatus ).startsWith( "CDStatus= " ) );

            // A second ModemPort on the same path is created while mp still holds the port open,
            // so its openPort must fail.
            ModemPort other = new ModemPort( modem.path, "ATZ" );
            other.setTimeOutInSeconds( 1 );
            String printed = Modem.output( () -> assertFalse( other.openPort() ) );
            // The owner named in the message is the application name that mp opened the port
            // under.
            assertTrue( printed, printed.contains( "this port is in use by another application named: Modem Through Java Application" ) );
            // mp is closed only after the clash, so the port stays held for the whole check.
            assertTrue( mp.closePort() );
            }
        }

    @Test
    public void mainEndsWithoutACallWhenThePortIsMissing() throws Exception
        {
        // gnu.io is pointed at target/cu.modem, but no Modem runs. main looks for /dev/cu.modem,
        // Utils.getPortByName prints its message, and main returns without dialing.
        System.setProperty( "gnu.io.rxtx.SerialPorts", "target/cu.modem" );
        String printed = Modem.output( () -> ModemPort.main( new String[0] ) );
        assertEquals( "no such port: /dev/cu.modem\n", printed );
        }

    @Test
    public void openCloseTestOpensAndClosesThePortOverAndOver() throws Exception
        {
        try ( Modem modem = new Modem( "cu.modem" ) )
            {
            // Runs OpenCloseTest in its own JVM with target as the working directory, so the bare
            // name cu.modem resolves to the linked terminal. Its stderr is inherited so that
            // failures still show.
            Process loop = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java",
                                               "-cp", System.getProperty( "java.class.path" ),
                                               "-Dgnu.io.rxtx.SerialPorts=cu.modem", "serialPorts.OpenCloseTest" )
                           .directory( new File( "target" ) ).redirectError( Redirect.INHERIT ).start();
            try
                {
                BufferedReader printed = new BufferedReader( new InputStreamReader( loop.getInputStream() ) );
                // Only the first three open/close rounds are checked. The finally block destroys
                // the child JVM whether or not the lines matched.
                for ( String line : new String[] { "i=0", "done", "i=1", "done", "i=2", "done" } )
                    {
                    assertEquals( line, printed.readLine() );
                    }
                }
            finally
                {
                loop.destroy();
                }
            }
        }
    }
