package serialPorts;

/**
 * Stub class for Logger
 */
class SNLogger
    {
    public void debugInfo(String message)
        {
        }

    public void log(String message)
        {
        }

    }
