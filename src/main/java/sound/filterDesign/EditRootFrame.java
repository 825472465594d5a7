/*
 * Lets the user retype the real and imaginary parts of one pole or zero and sends them back to the
 * SPlaneBean. The frame is built hidden and reused: wake fills the fields from a Root, remembers
 * which root it is, and shows the window. Ok, or Enter in either field, parses both values and
 * calls changeRoot. Cancel or closing the window only hides it.
 */
package sound.filterDesign;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
	a dialog frame to edit a pole-zero location
*/

public class EditRootFrame
	extends Frame
	implements ActionListener
{
	double real, imag;
	/**
	 * Set by wake and passed unchanged to changeRoot to say which root is edited.
	 */
	int rootnumber;
	boolean isZero;

	Label Real, Imag;
	TextField realTxt, imagTxt;
	Button	okButton, cancelButton;

	SPlaneBean source;

	//======================================================================
	// constructor
	//======================================================================
	public EditRootFrame( SPlaneBean source )
	{
		super( "Edit Pole/Zero" );
		this.setSize( 300, 150 );
		this.setVisible( false );
		this.source = source;

		this.setLayout( new GridBagLayout() );
		GridBagConstraints gbc =  new GridBagConstraints();
		Real = new Label( "Real : ", Label.RIGHT );
		Imag = new Label( "Imag : ", Label.RIGHT );
		realTxt = new TextField( 8 );
		imagTxt = new TextField( 8 );
		okButton = new Button( "Ok" );
		cancelButton = new Button( "Cancel" );
		Panel p;

		p = new Panel();
		p.add( Real );
		p.add( realTxt );
		p.add( Imag );
		p.add( imagTxt );
		// The same constraints object is reused, so only gridy changes: fields in row 0, buttons
		// in row 1.
		gbc.gridy = 0;
		this.add( p, gbc );

		p = new Panel();
		p.add( okButton );
		p.add( cancelButton );
		gbc.gridy = 1;
		this.add( p, gbc );
		this.validate();

		okButton.addActionListener( this );
		cancelButton.addActionListener( this );
		// Enter in a field fires here too, and any source but Cancel acts as Ok.
		realTxt.addActionListener( this );
		imagTxt.addActionListener( this );

		this.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// Hides rather than disposes, so wake can show the frame again.
					setVisible( false );
				}
			}
		);

	}			

	public void wake( int index, boolean isZero, Root r )
	{
		this.isZero = isZero;
		this.rootnumber = index;
		realTxt.setText( String.valueOf( r.getReal() ) );
		imagTxt.setText( String.valueOf( r.getImag() ) );
		this.setVisible( true );
	}

	public void actionPerformed( ActionEvent e )
	{
		Object buttonPressed = e.getSource();
		if( buttonPressed == this.cancelButton )
		{
			this.setVisible( false );
		}
		else
		{
			try
			{
				// If either parse fails, changeRoot is skipped and the window stays open for
				// correction.
				this.real = Double.parseDouble(realTxt.getText());
				this.imag = Double.parseDouble(imagTxt.getText());
				source.changeRoot( rootnumber, isZero, real, imag );
				this.setVisible( false );
			}
			catch (NumberFormatException ne )
			{
				// silently ignore the error here.
			}
		}
	}
}

//eof
