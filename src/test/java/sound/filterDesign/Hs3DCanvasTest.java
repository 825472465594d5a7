package sound.filterDesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

public class Hs3DCanvasTest
{
	// a zero at 0 and a pole at -0.5+1j (with its conjugate), over -2..2 on a 20 point grid
	static Hs3DCanvas canvas()
	{
		Vector zeros = new Vector(), poles = new Vector();
		zeros.addElement( new Zero( 0, 0 ) );
		poles.addElement( new Pole( -0.5, 1 ) );
		Hs3DCanvas canvas = new Hs3DCanvas();
		canvas.newInfo( zeros, poles, 2, 2 );
		return canvas;
	}

	@Test
	public void surfaceIsTheMagnitudeClippedAtItsHeight()
	{
		Hs3DCanvas c = canvas();
		// s = -2-2j: |s| / (|s-p| |s-p*|)
		assertEquals( -2, c.X[0], 1e-12 );
		assertEquals( -2, c.Y[0], 1e-12 );
		// |s|² = 8, |s-p|² = 1.5² + 3² = 11.25, |s-p*|² = 1.5² + 1² = 3.25.
		assertEquals( Math.sqrt( 8 ) / Math.sqrt( 11.25 * 3.25 ), c.Z[0], 1e-12 );
		// the grid point next to the pole is far above the height 2*xmax
		assertEquals( 4, c.Z[14 + 20*7], 0 );
	}

	@Test
	public void drawsSurfaceMeshAndWireframe() throws Exception
	{
		Hs3DCanvas c = canvas();
		Frame f = new Frame();
		f.add( c );
		f.pack();
		// First drawn with the default settings, surface on.
		int[] surface = drawn( c );
		c.surfOn( false );
		c.wireOn( true );
		int[] mesh = drawn( c );
		c.wireOn( false );
		int[] wireframe = drawn( c );
		f.dispose();
		// coloured by magnitude: filled, then outlined; the wireframe is drawn in the inverse of the background
		assertTrue( surface[0] > mesh[0] && mesh[0] > 0 );
		assertEquals( 0, wireframe[0] );
		assertTrue( wireframe[1] > 0 );
	}

	// counts the coloured pixels and the white ones that the canvas draws on black
	// on the event thread, where the paints that surfOn and wireOn ask for also use the canvas's off-screen image
	static int[] drawn( Hs3DCanvas c ) throws Exception
	{
		BufferedImage image = new BufferedImage( 600, 600, BufferedImage.TYPE_INT_RGB );
		EventQueue.invokeAndWait( () -> c.update( image.getGraphics() ) );
		int[] n = new int[2];
		for( int x = 0; x < 600; x++ )
			for( int y = 0; y < 600; y++ )
			{
				// Alpha is masked off so only the colour is compared.
				int rgb = image.getRGB( x, y ) & 0xFFFFFF;
				if( rgb == 0xFFFFFF )
					n[1]++;
				else if( rgb != 0 )
					n[0]++;
			}
		return n;
	}

	@Test
	public void turnsByDragAndByItself() throws Exception
	{
		Hs3DCanvas c = canvas();
		double x = c.X[0], length = Math.sqrt( c.X[0]*c.X[0] + c.Y[0]*c.Y[0] + c.Z[0]*c.Z[0] );
		// Pressing at the centre and dragging 10 right and 20 down turns the points.
		c.mousePressed( new MouseEvent( c, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 300, 1, false ) );
		c.mouseDragged( new MouseEvent( c, MouseEvent.MOUSE_DRAGGED, 0, 0, 310, 320, 0, false ) );
		assertNotEquals( x, c.X[0], 1e-3 );
		// A turn keeps each point's distance from the origin.
		assertEquals( length, Math.sqrt( c.X[0]*c.X[0] + c.Y[0]*c.Y[0] + c.Z[0]*c.Z[0] ), 1e-9 );

		x = c.X[0];
		c.rotOn( true );
		// While on, rotation advances by itself without any mouse events.
		Thread.sleep( 200 );
		c.rotOn( false );
		// This wait lets a step already under way finish before the value is read.
		Thread.sleep( 100 );
		assertNotEquals( x, c.X[0], 1e-3 );
		x = c.X[0];
		Thread.sleep( 100 );
		assertEquals( x, c.X[0], 0 );
	}
}
