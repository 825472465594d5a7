/*
 * Stand-in for the Java Communications API (javax.comm): a serial port, handed on to nrjavaserial's gnu.io.
 */
package javax.comm;

/**
 * In javax.comm, SerialPort is abstract and a driver supplies it. Here it is concrete, and each
 * call goes to the wrapped gnu.io port.
 */
public class SerialPort extends CommPort
    {
    public static final int DATABITS_8 = gnu.io.SerialPort.DATABITS_8;
    public static final int STOPBITS_1 = gnu.io.SerialPort.STOPBITS_1;
    public static final int PARITY_NONE = gnu.io.SerialPort.PARITY_NONE;

    private final gnu.io.SerialPort serial;

    SerialPort( gnu.io.SerialPort serial )
        {
        super( serial );
        this.serial = serial;
        }

    public void setSerialPortParams( int baud, int dataBits, int stopBits, int parity ) throws UnsupportedCommOperationException
        {
        try
            {
            serial.setSerialPortParams( baud, dataBits, stopBits, parity );
            }
        catch ( gnu.io.UnsupportedCommOperationException err )
            {
            throw new UnsupportedCommOperationException();
            }
        }

    public void setDTR( boolean on )
        {
        serial.setDTR( on );
        }

    public void setRTS( boolean on )
        {
        serial.setRTS( on );
        }

    public boolean isCD()
        {
        return serial.isCD();
        }

    public boolean isCTS()
        {
        return serial.isCTS();
        }

    public boolean isDSR()
        {
        return serial.isDSR();
        }

    public boolean isDTR()
        {
        return serial.isDTR();
        }
    }
