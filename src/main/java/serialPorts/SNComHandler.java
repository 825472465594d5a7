package serialPorts;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

/**
 * Handles all communication with the serial port.
 * This inlcudes oppening the port,reseting the modem,
 * dialing the number and getting reply data
 */

public class SNComHandler extends Thread implements SerialPortEventListener
    {

    /**
     * These are static, so each new handler replaces them for all handlers.
     */
    private static SNComThread comThread;
    private static SNLogger comLog;
    private static SNConfig serverConfig;

    /**
     * "Nil" marks an unset value; the run loop waits while num is "Nil".
     */
    private String comName = "Nil";
    private boolean process = false;    //Processing flag
    private String requestId = "Nil";   //Que id
    private String num = "Nil";         //Telephone number
    private boolean running = true;

    private CommPortIdentifier portId;
    private SerialPort serialPort = null;
    private OutputStream outputStream = null;

    private InputStream inputStream = null;

    private String errMessage = "";
    private boolean fatalErr = false;


    /**
     * Cleared by serialEvent on the port's event thread; reset and dial set it true before they
     * wait on it.
     */
    private boolean waitForInput = true;

    public SNComHandler()
        {
        }

    /** Pass all important objects to here and initate the comm; Also get name of the
     * com port
     * @param cThread SNComThread, the structure for communication with other controllers
     * @param sLog SNLogger, for logging
     * @param sConfig SNConfig, configuration of server
     * @param cName String the port name
     * @throws NoSuchPortException the PortID does not match any open ports
     */
    public SNComHandler(SNComThread cThread, SNLogger sLog, SNConfig sConfig, String cName) throws NoSuchPortException
        {
        comThread = cThread;
        comLog = sLog;
        serverConfig = sConfig;
        comName = cName;
        portId = CommPortIdentifier.getPortIdentifier(comName);
        comLog.log("Com Handler Initialised For " + comName);
        }


    /**This run loop deals with getting the job from the comThread and processing
     * it
     */
    public void run()
        {

        int openCount = 0;
        int resetCount = 0;
        int dialCount = 0;
        while (running == true)
            {
            // A fatal error set in one pass is queued and logged at the top of the next pass,
            // once, and the counters start again.
            if (fatalErr == true)
                {
                comThread.queRequest(requestId, errMessage, "Error");
                comLog.log(errMessage + " " + comName + " " + num);
                num = "Nil";
                openCount = 0;
                resetCount = 0;
                dialCount = 0;
                fatalErr = false;
                }
            if (process == false)
                {
                try
                    {
                    Thread.sleep(500);
                    }
                catch (InterruptedException e)
                    {
                    }
                continue;
                }
            comLog.debugInfo("**********We Are Processing***********");
            // A job is flagged but has no number yet, so keep waiting.
            if (num.equals("Nil"))
                {
                try
                    {
                    Thread.sleep(500);
                    }
                catch (InterruptedException e)
                    {
                    }
                continue;

                }
            //Open The Port
            comLog.debugInfo("**********Trying To Open Port***********");
            // openPort returns true at once while serialPort is set, so a failed attempt must be
            // closed for the retry to open the port again.
            if (openPort() == false)
                {
                closePort();
                try
                    {
                    Thread.sleep(500);
                    }
                catch (InterruptedException e)
                    {
                    }
                openCount++;
                // The fourth failed open, about 500 ms apart, ends the job.
                if (openCount > 3)
                    {
                    process = false;
                    errMessage = "Error! Could Not Open Port";
                    fatalErr = true;
                    }
                continue;

                }
            //Reset The Modem
            comLog.debugInfo("**********Trying To Reset Modem***********");
            // The port stays open between reset attempts; the fourth failure ends the job.
            if (reset() == false)
                {
                try
                    {
                    Thread.sleep(500);
                    }
                catch (InterruptedException e)
                    {
                    }
                resetCount++;
                if (resetCount > 3)
                    {
                    process = false;
                    errMessage = "Error! Could Not Reset Modem";
                    fatalErr = true;
                    }
                continue;
                }
            //Dial and wait for carrier
            comLog.debugInfo("**********Trying To Dial***********");
            if (dial() == false)
                {
                comLog.debugInfo("**********" + errMessage + "***********");
                try
                    {
                    Thread.sleep(500);
                    }
                catch (InterruptedException e)
                    {
                    }
                dialCount++;
                // A retry goes through open and reset again; the third failed dial ends the job.
                if (dialCount > 2)
                    {
                    process = false;
                    errMessage = "Error! Could Not Dial";
                    fatalErr = true;
                    }
                continue;
                }
            //OK The Modem is now connected and we should recieve data
            int numBytes = 0;
            // Data arrives in chunks of up to 20 bytes; only the first numBytes characters of each
            // chunk are appended.
            byte [] readBuffer = new byte [20];
            String tmpR = null;
            String sReadBuff = "";
            boolean dLoop = true;
            int waitingCount = 0;
            while (dLoop)
                {
                try
                    {
                    while (inputStream.available() > 0)
                        {
                        numBytes = inputStream.read(readBuffer);
                        tmpR = new String(readBuffer);
                        sReadBuff = sReadBuff + tmpR.substring(0, numBytes);
                        // Cleared whenever data arrives, so the timeout below measures silence,
                        // not total time.
                        waitingCount = 0;
                        }
                    }
                catch (IOException e)
                    {
                    dLoop = false;
                    process = false;
                    }
                //the far end has sent nothing for 20 seconds and not hung up
                try
                    {
                    Thread.sleep(100);
                    }
                catch (InterruptedException e)
                    {
                    }
                waitingCount++;
                // 200 passes of 100 ms give about 20 seconds of silence.
                if (waitingCount > 200)
                    {
                    errMessage = "Error! Timed Out Waiting For Response";
                    dLoop = false;
                    }
                // Checked after the timeout, so a hang-up in the buffer clears a timeout error;
                // the whole buffer, including this text, goes out as the reply.
                if (sReadBuff.indexOf("NO CARRIER") != -1)
                    {
                    errMessage = "";
                    dLoop = false;
                    continue;
                    }
                // Matches "ERROR" anywhere in what was received, data included.
                if (sReadBuff.indexOf("ERROR") != -1)
                    {
                    errMessage = "Error! Recieved Data Not Clean " + num + " " + comName;
                    dLoop = false;
                    continue;
                    }
                // Above 5000 characters, reading stops and what was received goes out as a
                // successful reply.
                if (sReadBuff.length() > 5000)
                    {
                    errMessage = "";
                    dLoop = false;
                    }
                }
            // An empty errMessage is the only sign of success here.
            if (errMessage.equals("") == true)
                {
                comThread.queRequest(requestId, sReadBuff, "Ready");
                comLog.log("Data Recieved  " + requestId + " " + num);
                System.out.println("*********" + sReadBuff + "*********");
                }
            else
                {
                if (fatalErr == false)
                    {
                    comThread.queRequest(requestId, errMessage, "Error");
                    comLog.log(errMessage + " " + comName + " " + num);
                    System.out.println("*********" + errMessage + "*********");
                    }
                }
            //Clean Up
            closePort();

            openCount = 0;
            resetCount = 0;
            dialCount = 0;
            num = "Nil";
            process = false;
            }


        }

    /**Open The Serial Port And Get Streams
     * @return boolean, false if we could not open the port
     */
    private boolean openPort()
        {
        // Does nothing and returns true while the port is already open.
        if (serialPort == null)
            {
            comLog.debugInfo("**********Open Port Routine***********");
            try
                {
                // Waits up to 2000 ms for another owner to release the port.
                serialPort = (SerialPort) portId.open("SimpleReadApp", 2000);
                comLog.debugInfo("**********Port Open***********");
                }
            catch (PortInUseException e)
                {
                return false;
                }


            if (inputStream == null)
                {
                try
                    {
                    inputStream = serialPort.getInputStream();
                    }
                catch (IOException e)
                    {
                    return false;
                    }
                }
            if (outputStream == null)
                {
                try
                    {
                    outputStream = serialPort.getOutputStream();
                    }
                catch (IOException e)
                    {
                    return false;
                    }
                }

            try
                {
                // A port takes one listener; this fails if one is still registered.
                serialPort.addEventListener(this);
                }
            catch (TooManyListenersException e)
                {
                return false;
                }
            // activate the DATA_AVAILABLE notifier
            serialPort.notifyOnDataAvailable(true);

            try
                {
                // 19200 baud, 8 data bits, 1 stop bit, no parity.
                serialPort.setSerialPortParams(19200,
                        SerialPort.DATABITS_8,
                        SerialPort.STOPBITS_1,
                        SerialPort.PARITY_NONE);
                }
            catch (UnsupportedCommOperationException e)
                {
                return false;
                }


            }
        return true;
        }

    private void closePort()
        {
        if (serialPort != null)
            {
            // deactivate the DATA_AVAILABLE notifier
            serialPort.notifyOnDataAvailable(false);
            // The listener is removed before closing, so a later openPort can register it again.
            serialPort.removeEventListener();
            if (inputStream != null)
                {
                try
                    {
                    inputStream.close();
                    inputStream = null;
                    }
                catch (IOException e)
                    {
                    }
                }

            if (outputStream != null)
                {
                try
                    {
                    outputStream.close();
                    outputStream = null;
                    }
                catch (IOException e)
                    {
                    }
                }

            serialPort.close();
            // Cleared so that the next openPort opens the port afresh.
            serialPort = null;
            }

        }

    private boolean reset()
        {
        try
            {
            // The command ends with a carriage return and a line feed.
            outputStream.write("atz".getBytes());
            outputStream.write('\r');
            outputStream.write('\n');

            }


        catch (IOException e)
            {
            return false;
            }

        int waitingCount = 0;
        waitForInput = true;
        while (waitForInput == true)
            {
            try
                {
                Thread.sleep(100);
                }
            catch (InterruptedException e)
                {
                }
            waitingCount++;
            // More than 20 passes of 100 ms, about 2 seconds without a data event, count as a
            // failed reset.
            if (waitingCount > 20)
                {
                return false;
                }
            }

        int numBytes = 0;
        byte [] readBuffer = new byte [20];
        String tmpR = null;
        String sReadBuff = "";
        try
            {
            //the echo may come before the OK, so read on until the OK or the time is up
            while (sReadBuff.indexOf("OK") == -1 && waitingCount <= 40)
                {
                while (inputStream.available() > 0)
                    {
                    numBytes = inputStream.read(readBuffer);
                    tmpR = new String(readBuffer);
                    sReadBuff = sReadBuff + tmpR.substring(0, numBytes);
                    }
                Thread.sleep(100);
                waitingCount++;
                }
            }
        catch (IOException e)
            {
            return false;

            }
        catch (InterruptedException e)
            {
            }

        // After the OK there is a 1 second pause before returning, which puts that gap before the
        // dial command.
        if (sReadBuff.indexOf("OK") != -1)
            {
            try
                {
                Thread.sleep(1000);
                }
            catch (InterruptedException e)
                {}
            return true;
            }
        return false;
        }

    private boolean dial()
        {
        try
            {
            comLog.debugInfo("**********" + num + "***********");
            // The number is sent as given, after "atd".
            outputStream.write("atd".getBytes());
            outputStream.write(num.getBytes());
            outputStream.write('\r');
            outputStream.write('\n');
            }
        catch (IOException e)
            {
            errMessage = "Error! Could Not Write To Port ";
            comLog.debugInfo("**********Error Writing***********");
            return false;
            }

        int waitingCount = 0;
        waitForInput = true;
        while (waitForInput == true)
            {
            try
                {
                Thread.sleep(100);
                }
            catch (InterruptedException e)
                {
                }
            waitingCount++;
            // About 20 seconds for the first byte after dialing.
            if (waitingCount > 200)
                {
                errMessage = "Error! Timed Out Waiting For Response";
                return false;
                }
            }

        int numBytes = 0;
        byte [] readBuffer = new byte [20];
        String tmpR = null;
        String sReadBuff = "";
        boolean dLoop = true;
        while (dLoop)
            {
            try
                {
                while (inputStream.available() > 0)
                    {
                    numBytes = inputStream.read(readBuffer);

                    tmpR = new String(readBuffer);
                    sReadBuff = sReadBuff + tmpR.substring(0, numBytes);
                    waitingCount = 0;
                    }
                // The checks run in this order on the whole buffer, so an earlier match wins even
                // when CONNECT is also there.
                if (sReadBuff.indexOf("NO CARRIER") != -1)
                    {
                    errMessage = "Error! No Carrier";
                    return false;
                    }
                if (sReadBuff.indexOf("BUSY") != -1)
                    {
                    errMessage = "Error! Busy";
                    return false;
                    }
                if (sReadBuff.indexOf("NO DIAL TONE") != -1)
                    {
                    errMessage = "Error! No Dial Tone";
                    return false;
                    }
                // An OK in answer to a dial is taken as a voice call.
                if (sReadBuff.indexOf("OK") != -1)
                    {
                    errMessage = "Error! Voice Call";
                    return false;
                    }

                if (sReadBuff.indexOf("CONNECT") != -1)
                    {
                    return true;
                    }
                }
            catch (IOException e)
                {
                errMessage = "Error! Could Not Read From Com Port";
                return false;
                }
            //the modem has sent nothing for a minute, and no answer that the checks know
            try
                {
                Thread.sleep(100);
                }
            catch (InterruptedException e)
                {
                }
            waitingCount++;
            // 600 passes of 100 ms give about 60 seconds without new data.
            if (waitingCount > 600)
                {
                dLoop = false;
                }
            }
        // The text received so far goes into the error message.
        errMessage = "Error! Invalid Data " + sReadBuff;
        return false;
        }

    /** Interrupt Driven Listener That Gives Us A Flag If We Have Data On The Input Stream
     *
     * @param event SerialPortEvent
     */
    public void serialEvent(SerialPortEvent event)
        {
        switch (event.getEventType())
            {
            // Only the data event clears the flag; every other event type is ignored.
            case SerialPortEvent.DATA_AVAILABLE:
                waitForInput = false;
                break;
            default:
                break;
            }

        }

    /**
     *
     * @return True if processing
     */
    public boolean isProcessing()
        {
        return process;
        }

    /**
     *
     * @param qID the que id
     * @return true if the request id are equal
     */
    public boolean isProcessing(String qID)
        {
        // Compares only the id of the latest request; it stays true after that job ends, since
        // requestId is not cleared.
        return requestId.equals(qID);
        }

    /**Method That Recieves The Job From The Core
     * @param req String the que id
     * @param num String the phone number
     */
    public void processRequest(String req, String num)
        {
        this.requestId = req;
        this.num = num;
        // Set after the id and number, since run starts the job as soon as process is true.
        process = true;
        }

    /** Start: fetches the data of the far end at the given number through the given port
     * @param args String[] the port name and the phone number
     * @throws Exception when the port does not exist or the wait is interrupted
     */
    public static void main(String[] args) throws Exception
        {
        // args[0] is the port name and args[1] the phone number.
        String[] reply = fetch(args[0], args[1]);
        System.out.println(reply[0] + ": " + reply[1]);
        // Needed to end the program, because the handler's run loop never stops.
        System.exit(0);
        }

    /** Starts a handler on the port, hands it one request and waits for its reply
     * @param cName String the port name
     * @param number String the phone number
     * @return String[] the status (Ready or Error) and the data of the reply
     * @throws Exception when the port does not exist or the wait is interrupted
     */
    static String[] fetch(String cName, String number) throws Exception
        {
        SNComThread cThread = new SNComThread();
        SNComHandler handler = new SNComHandler(cThread, new SNLogger(), new SNConfig(), cName);
        handler.start();
        handler.processRequest("1", number);
        // Both conditions are needed: on the fatal path process goes false one pass before the
        // error reply is queued.
        while (handler.isProcessing() || cThread.getReply("1") == null)
            {
            Thread.sleep(100);
            }
        return cThread.getReply("1");
        }

    }
