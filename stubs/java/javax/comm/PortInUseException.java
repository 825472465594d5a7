/*
 * Stand-in for the Java Communications API (javax.comm): the port is open by another owner.
 */
package javax.comm;

public class PortInUseException extends Exception
    {
    public String currentOwner;

    PortInUseException( String currentOwner )
        {
        this.currentOwner = currentOwner;
        }
    }
