/*
 * Both logging methods print the message unchanged to standard output.
 */
package serialPorts;

/**
 * Stub class for Logger
 */
class SNLogger
    {
    public void debugInfo(String message)
        {
        System.out.println(message);
        }

    public void log(String message)
        {
        System.out.println(message);
        }

    }
