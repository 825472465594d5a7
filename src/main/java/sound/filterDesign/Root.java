package sound.filterDesign;

/**
	a pole or zero location in the s-plane
*/

public class Root
{
	/**
	 * Package-private so SPlaneBean.changeRoot can move a root in place.
	 */
	double real, imag;

	public Root( double real, double imag )
	{
		this.real = real;
		this.imag = imag;
	}

	public double getReal()
	{
		return real;
	}

	public double getImag()
	{
		return imag;
	}
}

//eof
