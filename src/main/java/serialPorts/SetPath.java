package serialPorts;

import gnu.io.NativeResourceException;
import gnu.io.SerialManager;

/**
 * makes the native serial library available to the port classes
 */
public class SetPath
    {
    /**
     * load the native serial library
     */
    public static void loadNativeLib()
        {
        // The instance is not kept: the call only loads the native library, and a failure is
        // printed rather than thrown.
        try
            {
            SerialManager.getInstance();
            }
        catch ( NativeResourceException err )
            {
            System.out.println( "could not load the native serial library: " + err.getMessage() );
            }
        }
    }
