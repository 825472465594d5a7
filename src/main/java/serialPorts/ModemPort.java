package serialPorts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

/**
 * modem usage
 * this class will be used to send commands to the serial modem to dial a phone number
 */
public class ModemPort
    {
    private String applicationName = "Modem Through Java Application";
    /**
     * Multiplied by 1000 when the port is opened, so 30 becomes a 30000 ms wait for the owner to
     * release the port.
     */
    private int timeOutInSeconds = 30;
    private CommPort commPort;
    private String portName = "/dev/cu.modem";
    private int baud = 9600;
    private CommPortIdentifier cpid = null;
    /**
     * Sent by sendToPort() with no argument; every sendToPort(String) replaces it with the command
     * just sent.
     */
    private String messageString = "atdt5550100";
    private SerialPort serialPort = null;
    private PrintStream ps = null;
    private BufferedReader inputStream;

    /**
     * constructor uses the default port name and command.
     */
    public ModemPort()
        {
        }

    /**
     * constructor use the modem port passed in
     * @param portName String,the name of the port to use
     * @param messageToSend String,the command to send in AT format
     */
    public ModemPort ( String portName, String messageToSend )
        {
        this.portName = portName;
        this.messageString = messageToSend;
        }

    /**
     * method used to open the modem port to prepare it forsending the messages
     * @return boolean indicator if it succeeded or not
     */
    public boolean openPort()
        {
        boolean returnedValue = true;
        // When no identifier comes back, nothing is opened and the method returns false.
        cpid = Utils.getPortByName( portName );
        if ( cpid == null )
            {
            return false;
            }
        try
            {
            // initPort hands back the incoming status unchanged unless the streams cannot be
            // obtained.
            returnedValue = initPort( returnedValue );
            }
        catch ( PortInUseException err )
            {
            System.out.println( "this port is in use by another application named: " + err.currentOwner + " please release it before running again" );
            returnedValue = false;
            }
        catch ( UnsupportedCommOperationException err )
            {
            System.out.println( "you have tried to set a property to a port that does not support this property maybe you are using paralel port instead of serial" );
            returnedValue = false;
            }
        return returnedValue;
        }

    /**
     * initialize the serial port for the input and output
     * @param returnedValue boolean,passed in status object to be edited
     * @return boolean successful or not
     * @throws PortInUseException  testing for another client hogging the port
     * @throws UnsupportedCommOperationException testing for valid serial port
     */
    private boolean initPort( boolean returnedValue ) throws PortInUseException, UnsupportedCommOperationException
        {
        //open the port with the given name and timeout
        commPort = cpid.open( applicationName, timeOutInSeconds * 1000 );
        // The cast assumes the identifier names a serial port.
        serialPort = ( SerialPort ) commPort;
        //set the properties for the port to port defaults
        serialPort.setDTR( true );
        serialPort.setRTS( true );
        // 9600 baud by default, 8 data bits, 1 stop bit, no parity; setBaud only takes effect on
        // the next openPort.
        serialPort.setSerialPortParams( baud,
                                        SerialPort.DATABITS_8,
                                        SerialPort.STOPBITS_1,
                                        SerialPort.PARITY_NONE );
        //initialize all of the output and  input streams for the port
        try
            {
            initStreams();
            }
        catch ( IOException err )
            {
            System.out.println("could not get the ports output and input streams");
            returnedValue = false;
            }
        return returnedValue;
        }

    /**
     * based on opened port , this method will initialize the ports input and output streams.
      * @throws IOException on errors while getting the streams
     */
    private void initStreams() throws IOException
        {
        // PrintStream never throws IOException, so a failed write goes unreported here; the
        // IOException in sendMessage can only come from reading.
        ps = new PrintStream( serialPort.getOutputStream() );
        inputStream = new BufferedReader( new InputStreamReader( serialPort.getInputStream() ) );
        }

    /**
     * this method will be used to send data string to the port through the output stream
     * @param whatToSend  the string to send to the port ex:"atdt5550100"
     * @return boolean representing the successfulness of the operation
     */
    public boolean sendToPort( String whatToSend )
        {
          boolean returnedValue = true;
        try
            {
            sendMessage( whatToSend );
            }
        catch ( IOException err )
            {
            System.out.println( "error occurred while trying to send data to the serial port through the print writer object" );

            returnedValue = false;
            }
        return returnedValue;
        }

    /**
     * writes the command to the port, then checks the echo and the following line
     * @param whatToSend  String the command to send
     * @throws IOException on errors while reading the response
     */
    private void sendMessage( String whatToSend ) throws IOException
        {
        String junk = "";
        // Stored first, so a later sendToPort() resends this same command.
        setMessageString(whatToSend);
        ps.print( messageString );
        // The modem acts on the command once the carriage return arrives.
        ps.print( "\r\n" );

        // receive consumes exactly one line, which is expected to be the modem's echo of the
        // command.
        if ( !receive( messageString ) )
            {
            System.err.println( "WARNING: Modem did not echo command." );
            }
        // Blocks until a line arrives; the line after the echo is expected to be empty, and any
        // text there only produces a warning.
        junk = inputStream.readLine();
         if ( ( junk.length() != 0 ) )
            {
            System.err.print( "Warning unexpected response: " );
            System.err.println( junk );
            }
        }
    /**
     * send the messageString to the port using the outputStream as controlled by the
     * sendToPort( String whatToSend ) method
     * @return  boolean representing the successfulness of the operation
     */
    public boolean sendToPort()
        {

          // Resends the constructor's command, or the last one sent if any was sent since.
          return sendToPort( messageString );
        }
    /**
     * method that recives a string to be found in the return lines that are expected
     * @param whatToExpect String expected output
     * @return boolean,true if the expected string was found
     */
    public boolean receive( String whatToExpect )
        {

        try
            {
            // Each call consumes one line, so the calls must match the lines the modem sends, or
            // later checks read the wrong line.
            return isThisReturnedValue( whatToExpect );
            }
        catch ( IOException err )
            {
            System.out.println( "error occurred while  to receive data from the serial port through the reader object" );
            return false;
            }
        }
    /**
     * method that check that a string output line contains the expected value.
     * @param whatToExpect String,the expected value to be found in the next line out
     * @return boolean,true if the next line contains the expected value
     * @throws IOException on errors while reading the line
     */
    private boolean isThisReturnedValue( String whatToExpect ) throws IOException
        {
        //get next line and node the line printed on modem for debugging
        String response = inputStream.readLine();
        // Also printed when the line does not match, so every consumed line shows in the output.
        System.out.println( "modem> " + response );
        //return if the expected value was found in the returned line
        return response.indexOf( whatToExpect ) >= 0;
        }

    /**
     * close the serial port and release all associated streams
     * @return boolean representing  success or not
     */
    public boolean closePort()
        {
        boolean returnedValue = true;
        //wait before closing
        try
            {
            // Closing always takes 5 seconds unless interrupted; an interrupt only cuts the wait
            // short.
            Thread.sleep( 5000 );
            }
        catch ( InterruptedException e )
            {
            }
        //close the input and output streams and the port
        try
            {
            // Streams are closed before the port; if one close throws, the ones after it stay
            // open.
            inputStream.close();
            ps.close();
            serialPort.close();
            }
        catch ( IOException err )
            {
            System.out.println( "error occurred while trying to closethe reader and writer objects" );
            returnedValue = false;
            }
        return returnedValue;
        }

    /**
     * reveal the current state of the hardware handshaking signals for debugging
     */
    public void printLightStatus()
        {
        // Only valid after a successful openPort, since serialPort is null before that.
        boolean CDStatus = serialPort.isCD();
        boolean CTSStatus = serialPort.isCTS();
        boolean DSRStatus = serialPort.isDSR();
        boolean DTRStatus = serialPort.isDTR();
        System.out.println( "CDStatus= " + CDStatus + " CTSStatus= " + CTSStatus + " DSRStatus= " + DSRStatus + " DTRStatus= " + DTRStatus );
        }
    /**
     * Method that uses the AT commands to dial a phone number
     * and use it to call the number.
     * @param phoneNumber   String the phone number to dial
     */
    public void dialToPhone( String phoneNumber )
        {
        // If the port cannot be opened, nothing is sent and the caller gets no indication.
        if ( openPort() )
            {
            // Echo goes on first so that the echo check in every later sendMessage can match; each
            // extra receive reads the modem's result line.
            setLocalEchoOn();
            receive( "OK" );
            resetModem();
            receive( "OK" );

            // The number goes in as given, dashes included.
            sendToPort( "ATDT" + phoneNumber );
            // The result is not checked; the port stays open for hangUp.
            receive( "RINGING" );
            // dialToPhone does not close the port.
            //this will be done in the hangUp method.
            }
        }

    /**
     * reset the modem using the AT command
     */
    private void resetModem()
        {
        sendToPort( "ATZ" );

        }

    /**
     * turn the modem's local echo on using the AT command
     */
    private void setLocalEchoOn()
        {
        sendToPort( "ATE1" );
        }

    /**
     * method to hang up a call using the AT command
     */
    public void hangUp()
        {
        // hangUp closes the port, so it takes at least the 5 second wait in closePort.
        sendToPort( "ATH0" );
        receive( "OK" );
        closePort();
        }

    public static void main( String[] args )
        {
        // Runs before any port is looked up.
        SetPath.loadNativeLib();
        try
            {

            ModemPort mp = new ModemPort( "/dev/cu.modem", "atdt5550100" );
            mp.dialToPhone( "555-0100" );
            //the port did not open: there is no call to pick up or hang up
            if ( mp.ps == null )
                {
                return;
                }
            System.out.println( "the call is made please pickup the handset and press enter" );
            // Blocks until a byte arrives on standard input, normally when enter is pressed.
            System.in.read();
            mp.hangUp();
            }
        catch ( IOException err )
            {
            err.printStackTrace();

            }
        }

    public int getBaud()
        {
        return baud;
        }

    /**
     * Read only when the port is opened.
     */
    public void setBaud( int baud )
        {
        this.baud = baud;
        }

    public String getMessageString()
        {
        return messageString;
        }

    public void setMessageString( String messageString )
        {
        this.messageString = messageString;
        }

    public String getPortName()
        {
        return portName;
        }

    public void setPortName( String portName )
        {
        this.portName = portName;
        }

    public String getApplicationName()
        {
        return applicationName;
        }

    /**
     * Passed as the owner name when opening, which is what another program sees in
     * PortInUseException.currentOwner.
     */
    public void setApplicationName( String myApplicationName )
        {
        this.applicationName = myApplicationName;
        }

    public int getTimeOutInSeconds()
        {
        return timeOutInSeconds;
        }

    /**
     * Read only when the port is opened.
     */
    public void setTimeOutInSeconds( int timeOut )
        {
        this.timeOutInSeconds = timeOut;
        }
    }
