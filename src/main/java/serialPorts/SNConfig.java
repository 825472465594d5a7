package serialPorts;

/**
 * Stub class for the configuration of the server
 */
class SNConfig
    {
    }
