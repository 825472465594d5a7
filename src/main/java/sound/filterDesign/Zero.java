package sound.filterDesign;

/**
	a zero of the transfer function
*/

public class Zero
	extends Root
{
	public Zero( double real, double imag )
	{
		super( real, imag );
	}

	/**
	 * Copies the coordinates, so the new zero moves independently.
	 */
	public Zero( Zero r )
	{
		super( r.real, r.imag );
	}
}

//eof
