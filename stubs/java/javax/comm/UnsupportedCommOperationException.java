/*
 * Stand-in for the Java Communications API (javax.comm): thrown as gnu.io's UnsupportedCommOperationException is.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception
    {
    }
