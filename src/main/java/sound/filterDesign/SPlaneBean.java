package sound.filterDesign;

import java.util.Vector;

/**
	holds the zeros and poles of a transfer function in the s-plane
*/

public class SPlaneBean
{
	Vector zeros = new Vector();
	Vector poles = new Vector();

	public Vector getZeros()
	{
		return zeros;
	}

	public Vector getPoles()
	{
		return poles;
	}

	public void changeRoot( int index, boolean isZero, double real, double imag )
	{
		// The stored Root itself changes, so every holder sees it; a bad index throws.
		Root r = (Root)( isZero ? zeros : poles ).elementAt( index );
		r.real = real;
		r.imag = imag;
	}
}

//eof
