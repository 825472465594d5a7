/*
 * Builds an AWT window that shows the magnitude surface of one zero at the origin and one pole at
 * -0.5+1j on an Hs3DCanvas, with choices for draw mode, palette, grid points and background, plus
 * axes and rotate checkboxes. Every control reports to itemStateChanged, which pushes the mode,
 * palette and axes settings to the canvas on each event but resends grid, background or rotation
 * only for the control that fired. The pole editor opens at start on pole 0. When the editor
 * hides, the canvas is given the bean's roots again, so an edit is drawn only after the dialog
 * closes.
 */
package sound.filterDesign;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
	the sound.filterDesign example: the magnitude surface of a bean's zeros
	and poles with its display controls, and the dialog that edits the pole
*/

public class FilterExample
	implements ItemListener
{
	/**
	 * Indexed by the background choice's selected index, so its order must match the items black,
	 * white, gray added in the constructor.
	 */
	static final Color[] BACKGROUNDS = { Color.black, Color.white, Color.darkGray };

	SPlaneBean bean = new SPlaneBean();
	Hs3DCanvas canvas = new Hs3DCanvas();
	EditRootFrame editor = new EditRootFrame( bean );
	Choice mode = new Choice(), palette = new Choice(), grid = new Choice(), background = new Choice();
	Checkbox axes = new Checkbox( "axes", true ), rotate = new Checkbox( "rotate" );

	public FilterExample()
	{
		bean.getZeros().addElement( new Zero( 0, 0 ) );
		bean.getPoles().addElement( new Pole( -0.5, 1 ) );
		canvas.newInfo( bean.getZeros(), bean.getPoles(), 2, 2 );

		Panel p = new Panel();
		add( p, mode, new String[] { "surface", "mesh", "wireframe" } );
		add( p, palette, new String[] { "banded", "hue", "inverted hue" } );
		// These items must stay integer strings, since itemStateChanged passes the selected one
		// through Integer.parseInt.
		add( p, grid, new String[] { "20", "10", "40" } );
		add( p, background, new String[] { "black", "white", "gray" } );
		p.add( axes );
		p.add( rotate );
		axes.addItemListener( this );
		rotate.addItemListener( this );

		Frame f = new Frame( "Hs3DCanvas" );
		f.add( p, BorderLayout.NORTH );
		f.add( canvas, BorderLayout.CENTER );
		f.pack();
		f.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// Closing the main window ends the whole JVM, which also ends the editor
					// dialog.
					System.exit( 0 );
				}
			}
		);
		// when the dialog has changed the root and hidden, draw the bean's roots again
		editor.addComponentListener(
			new ComponentAdapter() {
				public void componentHidden(ComponentEvent e) {
					canvas.newInfo( bean.getZeros(), bean.getPoles(), 2, 2 );
				}
			}
		);
		f.setVisible( true );
		// Opens the editor on pole 0, the -0.5+1j root. The false marks it as a pole, where
		// EditRootFrameTest passes true for a zero.
		editor.wake( 0, false, (Root)bean.getPoles().elementAt( 0 ) );
	}

	void add( Panel p, Choice c, String[] items )
	{
		for( int i = 0; i < items.length; i++ )
			c.add( items[i] );
		c.addItemListener( this );
		p.add( c );
	}

	public void itemStateChanged( ItemEvent e )
	{
		// surfOn and wireOn both come from the one mode choice: surface sets surfOn only, mesh
		// sets wireOn only, and wireframe sets neither.
		canvas.surfOn( mode.getSelectedIndex() == 0 );
		canvas.wireOn( mode.getSelectedIndex() == 1 );
		canvas.palette( palette.getSelectedIndex() );
		canvas.axisOn( axes.getState() );
		// Grid, background and rotation are sent only when their own control fired, so changing
		// another control does not resend them.
		if( e.getSource() == grid )
			canvas.newNpoints( Integer.parseInt( grid.getSelectedItem() ) );
		if( e.getSource() == background )
			canvas.newBgcolor( BACKGROUNDS[background.getSelectedIndex()] );
		if( e.getSource() == rotate )
			canvas.rotOn( rotate.getState() );
	}

	public static void main( String[] args )
	{
		new FilterExample();
	}
}

//eof
