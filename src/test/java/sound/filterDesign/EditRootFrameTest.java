/*
 * Drives EditRootFrame by calling actionPerformed directly with events whose source is a button or
 * a text field. It checks what the frame writes back into the root and whether the frame is still
 * visible.
 */
package sound.filterDesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import org.junit.Test;

public class EditRootFrameTest
{
	static void press( EditRootFrame frame, Object source )
	{
		frame.actionPerformed( new ActionEvent( source, ActionEvent.ACTION_PERFORMED, "" ) );
	}

	@Test
	public void okMovesTheExamplesPoleAndItRedraws() throws Exception
	{
		FilterExample example = new FilterExample();
		EditRootFrame frame = example.editor;
		assertTrue( frame.isVisible() );
		assertEquals( "-0.5", frame.realTxt.getText() );
		frame.realTxt.setText( "-1.5" );
		frame.imagTxt.setText( "2" );
		press( frame, frame.okButton );
		assertFalse( frame.isVisible() );
		Pole pole = (Pole)example.bean.getPoles().elementAt( 0 );
		assertEquals( -1.5, pole.getReal(), 0 );
		assertEquals( 2, pole.getImag(), 0 );
		// Running an empty task through invokeAndWait waits until the componentHidden listener
		// queued on the event thread has run, so canvas.poles then reflects the edit.
		EventQueue.invokeAndWait( () -> {} );
		assertEquals( -1.5, ( (Pole)example.canvas.poles.elementAt( 0 ) ).getReal(), 0 );
	}

	@Test
	public void enterMovesAZeroCancelAndNonNumbersLeaveIt()
	{
		SPlaneBean bean = new SPlaneBean();
		Zero zero = new Zero( 0, 0 );
		bean.getZeros().addElement( zero );
		EditRootFrame frame = new EditRootFrame( bean );

		frame.wake( 0, true, zero );
		frame.realTxt.setText( "x1" );
		// Text that is not a number leaves the dialog open and the root at 0.
		press( frame, frame.okButton );
		assertTrue( frame.isVisible() );
		assertEquals( 0, zero.getReal(), 0 );

		frame.realTxt.setText( "0.25" );
		// Cancel hides the dialog without applying the 0.25 typed into realTxt.
		press( frame, frame.cancelButton );
		assertFalse( frame.isVisible() );
		assertEquals( 0, zero.getReal(), 0 );

		frame.wake( 0, true, zero );
		frame.realTxt.setText( "0.25" );
		// An event whose source is imagTxt, such as Enter in that field, applies the edit just as
		// OK does.
		press( frame, frame.imagTxt );
		assertFalse( frame.isVisible() );
		assertEquals( 0.25, zero.getReal(), 0 );
		frame.dispose();
	}
}
