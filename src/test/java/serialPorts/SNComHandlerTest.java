/*
 * Tests SNComHandler.fetch, which returns a status and a message in a two-element array, against a
 * Modem process that answers with the far-end data given to it. The cases are: clean data is
 * queued as Ready, data containing ERROR becomes Error, a silent far end times out, a dial that
 * never connects gives up, and an unknown port throws.
 */
package serialPorts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gnu.io.NoSuchPortException;

import org.junit.Test;

public class SNComHandlerTest
    {
    @Test
    public void queuesTheFarEndsDataAsReady() throws Exception
        {
        try ( Modem modem = new Modem( "sn.modem", "TEMP=21.5 HUM=40" ) )
            {
            String[] reply = SNComHandler.fetch( modem.path, "5550100" );
            assertEquals( "Ready", reply[0] );
            assertTrue( reply[1], reply[1].startsWith( "TEMP=21.5 HUM=40" ) );
            }
        }

    @Test
    public void queuesDataWithErrorInItAsError() throws Exception
        {
        try ( Modem modem = new Modem( "sn.modem", "LINE NOISE ERROR" ) )
            {
            String[] reply = SNComHandler.fetch( modem.path, "5550100" );
            assertEquals( "Error", reply[0] );
            // The error message ends with the dialed number and then the port path.
            assertEquals( "Error! Recieved Data Not Clean 5550100 " + modem.path, reply[1] );
            }
        }

    /**
     * The 60-second limit fails the test instead of letting it hang if fetch never times out.
     */
    @Test( timeout = 60000 )
    public void farEndThatStaysSilentOnTheLineTimesOut() throws Exception
        {
        try ( Modem modem = new Modem( "sn.modem", "TEMP=21.5 HUM=40", "stays" ) )
            {
            String[] reply = SNComHandler.fetch( modem.path, "5550100" );
            assertEquals( "Error", reply[0] );
            assertEquals( "Error! Timed Out Waiting For Response", reply[1] );
            }
        }

    /**
     * This test gets a larger limit than the silent-line case, since fetch must give up on dialing
     * before it returns.
     */
    @Test( timeout = 300000 )
    public void dialThatNeverConnectsGivesUp() throws Exception
        {
        // the stand-in without far-end data says RINGING and then nothing; the handler keeps the port open after it gives up
        try ( Modem modem = new Modem( "dial.modem" ) )
            {
            String[] reply = SNComHandler.fetch( modem.path, "5550100" );
            assertEquals( "Error", reply[0] );
            assertEquals( "Error! Could Not Dial", reply[1] );
            }
        }

    /**
     * The expected exception is gnu.io's NoSuchPortException, not the javax.comm one.
     */
    @Test( expected = NoSuchPortException.class )
    public void unknownPortIsRefused() throws Exception
        {
        SNComHandler.fetch( "target/no.modem", "5550100" );
        }
    }
