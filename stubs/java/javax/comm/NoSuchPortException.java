/*
 * Stand-in for the Java Communications API (javax.comm): thrown as gnu.io's NoSuchPortException is.
 */
package javax.comm;

public class NoSuchPortException extends Exception
    {
    }
