package sound.filterDesign;

/**
	a pole of the transfer function
*/

public class Pole
	extends Root
{
	public Pole( double real, double imag )
	{
		super( real, imag );
	}

	/**
	 * Copies the coordinates, so the new pole moves independently.
	 */
	public Pole( Pole r )
	{
		super( r.real, r.imag );
	}
}

//eof
