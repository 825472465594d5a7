package serialPorts;

/**
 * Stub class for queRequest
 */
class SNComThread
    {
    public void queRequest(String requestId, String data, String status)
        {

        }

    }
