package serialPorts;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the modem stand-in (stubs/modem.py) linked at target/NAME for a test, and points
 * gnu.io's port lookup at it.
 */
class Modem implements AutoCloseable
    {
    final String path;
    private final Process process;

    Modem( String name, String... farEndData ) throws Exception
        {
        path = "target/" + name;
        List<String> command = new ArrayList<>( Arrays.asList( "python3", "stubs/modem.py", path ) );
        command.addAll( Arrays.asList( farEndData ) );
        process = new ProcessBuilder( command ).start();
        // it says so once the terminal is linked
        new BufferedReader( new InputStreamReader( process.getInputStream() ) ).readLine();
        // Set only after the modem process is ready, replacing any earlier value, so gnu.io's
        // lookup goes to this path.
        System.setProperty( "gnu.io.rxtx.SerialPorts", path );
        }

    public void close() throws Exception
        {
        // Waiting for exit means the next test's modem process cannot meet this one.
        process.destroy();
        process.waitFor();
        }

    /**
     * @param job Runnable what to run
     * @return what the job printed on System.out
     */
    static String output( Runnable job )
        {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so everything printed is in the buffer when the job returns.
        System.setOut( new PrintStream( printed, true ) );
        try
            {
            job.run();
            }
        finally
            {
            // Restored even when the job throws, so later tests print normally.
            System.setOut( out );
            }
        // Decoded with the platform's default charset.
        return printed.toString();
        }
    }
