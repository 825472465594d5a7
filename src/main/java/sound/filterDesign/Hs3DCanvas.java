/*
 * Draws a surface over a square region of the complex plane whose height is the magnitude given by
 * a set of zeros and poles, clipped at cnst, and lets the user turn it in 3D. newInfo copies the
 * zeros and poles, and calculate fills flat X, Y and Z grids plus a color value per point. update
 * paints into an offscreen image as filled sorted quads, a colored mesh or a plain wireframe, with
 * optional axes. Mouse drags call Rotation, while an optional background thread keeps applying
 * small fixed rotations through rotatePoints and rotateAxis. Both paths change the same point and
 * Axis arrays in place.
 */
package sound.filterDesign;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.Vector;

// A canvas for displaying z-depth mesh and wireframe graphics.

public class Hs3DCanvas extends Canvas 
    implements Runnable, MouseListener, MouseMotionListener, 
    	       Serializable {

    /**
     * Every projection adds width/2 and height/2, so screen coordinates are centered on this fixed
     * size rather than on the current canvas size.
     */
    int width = 600, height = 600;

// z-point plane coordinates
    double[] X, Y, Z; 
// color magnitude coordinates
    double[] mag; 
// x, y polygon coordiantes
    int[] sx, sy; 

    /**
     * Zbuffer holds each cell's depth key, and Fbuffer holds the point index of that cell's
     * corner; swap keeps the two paired while sorting.
     */
    double[] Zbuffer;
    int[] Fbuffer;

// x, y zero coordinates
    Vector zeros;
// x, y pole coordinates
    Vector poles;

    /**
     * Points per grid side; every per-point array is flat and indexed as j + NPOINTS*i.
     */
    int NPOINTS;
    /**
     * cnst is both the height at which Z is clipped and the scale for the color functions.
     */
    double xmax, ymax, K, cnst;

// mouse x, y coordinates
    int xNew, yNew;
    /**
     * Previous mouse position relative to the canvas center, used to turn a drag into a rotation
     * step.
     */
    int xOld, yOld;

// end points of the x, y and z coordinate axes
    double[] Axis; 
// coordinate x, y, z rotation angles (rad)
    double xan, yan, zan; 
// rotation radius
    double radius; 
// zooming (scaling) factors for the surface and the axes
    double zoom, zoom2, cnst2; 

// color palette: 0-banded, 1-hue, 2-inverted hue
    int PALETTE; 
    boolean AXIS, WIRE, VALUE, SURF;

    Dimension offDimension;
    Image offImage;
    Graphics offGraphics;

    /**
     * The run loop keeps going only while this field refers to the running thread.
     */
    transient Thread thread;

// Some initial values.
  public Hs3DCanvas() {
    
// Initializes canvas and variables.

    setSize(width,height);
    setCursor( new Cursor(Cursor.CROSSHAIR_CURSOR) );
    setBackground( Color.black );
    setForeground( Color.white );

    addMouseListener(this);
    addMouseMotionListener(this);

    NPOINTS	= 20;
    X		= new double[NPOINTS*NPOINTS];
    Y		= new double[NPOINTS*NPOINTS];
    Z		= new double[NPOINTS*NPOINTS];
    mag		= new double[NPOINTS*NPOINTS];
    sx		= new int[4];
    sy		= new int[4];

    // A grid of NPOINTS points per side has NPOINTS-1 cells per side, so for 20 points there are
    // 361 cells.
    Zbuffer	= new double[(NPOINTS-1)*(NPOINTS-1)];
    Fbuffer	= new int[(NPOINTS-1)*(NPOINTS-1)];

    AXIS	= true;
    WIRE	= false;
    VALUE	= false;
    SURF	= true;
    PALETTE	= 0;
    xan 	= 0.1;
    yan 	= 0.1;
    zan 	= 0.05;
    radius 	= 100;
    zoom	= 50;
    zoom2 	= 250;
    cnst	= 4.0;
    cnst2	= 4.0;

    // Axis holds three x,y,z triples, the tips of the X, Y and Z axes; this sets them to the unit
    // vectors.
    Axis = new double[9];

    Axis[8] = 1;
    Axis[4] = 1;
    Axis[0] = 1;

    Axis[7] = Axis[6] = Axis[5] = 0;
    Axis[3] = Axis[2] = Axis[1] = 0;

    // The thread is only created here; startThread starts it.
    thread = new Thread(this);
  }

    public void run() {
	// runs until stopThread() detaches this thread
	while (thread == Thread.currentThread()) {
	    try 	{
		// Each pass turns the current coordinates again by xan, yan and zan, so the rotation
		// builds up for as long as the thread runs.
		rotatePoints();
		rotateAxis();
		repaint();
		Thread.sleep(0);
	    } 	catch (InterruptedException e) { }
	}
    }

    public void paint(Graphics g) {
	// Routing paint through update draws the full offscreen frame without clearing the screen
	// first.
	update(g);
    }


  public void update( Graphics g ) {

	Dimension dimension = getSize();
	// The offscreen image is made on the first paint and remade whenever the canvas size changes.
	if(offGraphics == null || dimension.width != offDimension.width
			|| dimension.height != offDimension.height) {
	   offDimension = dimension;
           offImage = createImage(dimension.width, dimension.height);
	   offGraphics = offImage.getGraphics();
        }
	offGraphics.setColor(getBackground());
	offGraphics.fillRect(0, 0, width, height);

	// SURF takes priority; if SURF is off, WIRE selects the colored mesh, and with both off only
	// the plain wireframe is drawn.
	if ( SURF )
	    drawSurface( offGraphics );
	else if ( WIRE )
		 drawMesh( offGraphics );
	     else
		drawWireframe( offGraphics );
	g.drawImage(offImage, 0, 0, this);
  }

  public void drawSurface( Graphics g ) {
    int j, k;

    for ( int i=0; i<(NPOINTS-1); i++ ) {
        for ( j=0; j<(NPOINTS-1); j++ ) {
	   // The sum of the four corner Z values serves as the cell's depth, which ranks cells the
	   // same way their mean would.
	   Zbuffer[j + (NPOINTS-1)*i] = Z[j + NPOINTS*i]
			+ Z[j+1 + NPOINTS*(i+1)]
			+ Z[j + NPOINTS*(i+1)]
			+ Z[j + NPOINTS*i +1];
	   // Storing the corner index lets i and j be recovered after sorting: for NPOINTS 20, cell
	   // i=2, j=3 stores 43, and 43%20=3 and 43/20=2.
	   Fbuffer[j + (NPOINTS-1)*i] = j+NPOINTS*i;
        }
    }

    QuickSort( Zbuffer, 0, Zbuffer.length-1 );

    // Cells are drawn from the largest depth sum to the smallest, so cells with smaller Z are
    // painted last and end up in front.
    for ( k=(Zbuffer.length-1); k>-1; k-- ) {
	j	= Fbuffer[k] % (NPOINTS);
	int i	= Fbuffer[k] / (NPOINTS);

      	// Only X and Y are projected, scaled by zoom and shifted to the center; Z serves only for
      	// ordering.
      	sx[0] = (int) Math.rint(zoom*X[j + i*NPOINTS])+width/2;
      	sy[0] = (int) Math.rint(zoom*Y[j + i*NPOINTS])+height/2;

	sx[1] = (int) Math.rint(zoom*X[j + (i+1)*NPOINTS])+width/2;
	sy[1] = (int) Math.rint(zoom*Y[j + (i+1)*NPOINTS])+height/2;

	sx[2] = (int) Math.rint(zoom*X[j+1 + (i+1)*NPOINTS])+width/2;
	sy[2] = (int) Math.rint(zoom*Y[j+1 + (i+1)*NPOINTS])+height/2;

      	sx[3] = (int) Math.rint(zoom*X[j+i*NPOINTS+1])+width/2;
      	sy[3] = (int) Math.rint(zoom*Y[j+i*NPOINTS+1])+height/2;

	// Each cell's color comes from the mean mag of its four corners; a PALETTE value other than 0,
	// 1 or 2 leaves the previous color in use.
	switch ( PALETTE ) {
	case 0 : g.setColor(findColor( (mag[j+i*NPOINTS] +
                                mag[j+i*NPOINTS+1] +
                                mag[j+(i+1)*NPOINTS] +
                                mag[j+1+(i+1)*NPOINTS])/4 ));
            	 break;
	case 1 : g.setColor(findColor2( (mag[j+i*NPOINTS] +
                                mag[j+i*NPOINTS+1] +
                                mag[j+(i+1)*NPOINTS] +
                                mag[j+1+(i+1)*NPOINTS])/4 ));
            	 break;
	case 2 : g.setColor(findColor3( (mag[j+i*NPOINTS] +
                                mag[j+i*NPOINTS+1] +
                                mag[j+(i+1)*NPOINTS] +
                                mag[j+1+(i+1)*NPOINTS])/4 ));
            	 break;
	}

	g.fillPolygon(sx, sy, 4);

	if ( WIRE ) {
		g.setColor(Color.black);
      		g.drawPolygon(sx, sy, 4);
	}
	// Drawing the axes partway through the pass lets the cells painted after it cover them; with
	// 361 cells this happens at k=181.
	if ( k == (Zbuffer.length/2)+1 && AXIS )
		drawAxis( g );
    }
  }

  public void drawMesh( Graphics g) {
   int j, k;

    for ( int i=0; i<(NPOINTS-1); i++ ) {
        for ( j=0; j<(NPOINTS-1); j++ ) {
	   Zbuffer[j + (NPOINTS-1)*i] = Z[j + NPOINTS*i]
			+ Z[j+1 + NPOINTS*(i+1)]
			+ Z[j + NPOINTS*(i+1)]
			+ Z[j + NPOINTS*i +1];
	   Fbuffer[j + (NPOINTS-1)*i] = j+NPOINTS*i;
        }
    }

    QuickSort( Zbuffer, 0, Zbuffer.length-1 );

    for ( k=(Zbuffer.length-1); k>-1; k-- ) {
	j	= Fbuffer[k] % (NPOINTS);
	int i	= Fbuffer[k] / (NPOINTS);

      	sx[0] = (int) Math.rint(zoom*X[j + i*NPOINTS])+width/2;
      	sy[0] = (int) Math.rint(zoom*Y[j + i*NPOINTS])+height/2;

	sx[1] = (int) Math.rint(zoom*X[j + (i+1)*NPOINTS])+width/2;
	sy[1] = (int) Math.rint(zoom*Y[j + (i+1)*NPOINTS])+height/2;

	sx[2] = (int) Math.rint(zoom*X[j+1 + (i+1)*NPOINTS])+width/2;
	sy[2] = (int) Math.rint(zoom*Y[j+1 + (i+1)*NPOINTS])+height/2;

      	sx[3] = (int) Math.rint(zoom*X[j+i*NPOINTS+1])+width/2;
      	sy[3] = (int) Math.rint(zoom*Y[j+i*NPOINTS+1])+height/2;

	g.setColor(findColor( (mag[j+i*NPOINTS] +
                                mag[j+i*NPOINTS+1] +
                                mag[j+(i+1)*NPOINTS] +
                                mag[j+1+(i+1)*NPOINTS])/4 ));

      	g.drawPolygon(sx, sy, 4);

	if ( k == Zbuffer.length/2+1 && AXIS )
		drawAxis( g );
    }

  }

  public void drawWireframe( Graphics g) {

	int istart, jstart;

	// -1-rgb is the bitwise complement of the background, so black gives white; new Color(int)
	// ignores the alpha byte, so the color is opaque.
	g.setColor(new Color(-1-getBackground().getRGB()));

	// Each pass draws two edges from point (i,j), toward (i+1,j) and toward (i,j+1), which leaves
	// the last row and last column open.
	for ( int i=0; i<(NPOINTS-1); i++ ) {
		for ( int j=0; j<(NPOINTS-1) ; j++ ) {
			g.drawLine((int) Math.rint(zoom*X[j+i*NPOINTS])+width/2,
			(int) Math.rint(zoom*Y[j+i*NPOINTS])+height/2,
			(int) Math.rint(zoom*X[j+(i+1)*NPOINTS])+width/2,
			(int) Math.rint(zoom*Y[j+(i+1)*NPOINTS])+height/2);
			g.drawLine((int) Math.rint(zoom*X[j+i*NPOINTS])+width/2,
			(int) Math.rint(zoom*Y[j+i*NPOINTS])+height/2,
			(int) Math.rint(zoom*X[j+1+i*NPOINTS])+width/2,
			(int) Math.rint(zoom*Y[j+1+i*NPOINTS])+height/2);
		}
	}

	// istart is the first point of the last row, and jstart is the last point of the first row;
	// this loop closes those two borders.
	istart = NPOINTS*(NPOINTS-1);
	jstart = NPOINTS-1;
	for ( int i=0; i<(NPOINTS-1); i++ ) {
		g.drawLine((int) Math.rint(zoom*X[istart+i])+width/2,
		(int) Math.rint(zoom*Y[istart+i])+height/2,
		(int) Math.rint(zoom*X[istart+i+1])+width/2,
		(int) Math.rint(zoom*Y[istart+i+1])+height/2);
		g.drawLine((int) Math.rint(zoom*X[jstart+i*NPOINTS])+width/2,
		(int) Math.rint(zoom*Y[jstart+i*NPOINTS])+height/2,
		(int) Math.rint(zoom*X[jstart+(i+1)*NPOINTS])+width/2,
		(int) Math.rint(zoom*Y[jstart+(i+1)*NPOINTS])+height/2);
	}

	if ( AXIS )
	drawAxis(g);

  }


  public void drawAxis( Graphics g ) {

	g.setColor(new Color(-1-getBackground().getRGB()));

	// Each axis runs from the center to its tip, scaled by zoom2, with its label drawn at the tip.
	g.drawLine(width/2,height/2,
		(int) Math.rint(Axis[0]*zoom2)+width/2,
		(int) Math.rint(Axis[1]*zoom2)+height/2);
	g.drawString(" X ",
		(int) Math.rint(Axis[0]*zoom2)+width/2,
		(int) Math.rint(Axis[1]*zoom2)+height/2);
	g.drawLine(width/2,height/2,
		(int) Math.rint(Axis[3]*zoom2)+width/2,
		(int) Math.rint(Axis[4]*zoom2)+height/2);
	g.drawString(" Y ",
		(int) Math.rint(Axis[3]*zoom2)+width/2,
		(int) Math.rint(Axis[4]*zoom2)+height/2);
	g.drawLine(width/2,height/2,
		(int) Math.rint(Axis[6]*zoom2)+width/2,
		(int) Math.rint(Axis[7]*zoom2)+height/2);
	g.drawString(" Z ",
		(int) Math.rint(Axis[6]*zoom2)+width/2,
		(int) Math.rint(Axis[7]*zoom2)+height/2);

  }


  /**
   * Sorts list[i..j] into ascending order, partitioning around the middle element. The swaps
   * always act on Zbuffer and Fbuffer, so list must be Zbuffer for the index permutation to stay
   * correct.
   */
  public void QuickSort( double list[], int i, int j ) {

    int idx1 = i, idx0 = j;

    // An empty or one-element range is already sorted.
    if (j <= i) return;

    double midbin = list[(i+j)/2]; 

    while(idx1 <= idx0) {
      while ((idx1 < j) && (list[idx1] < midbin))
        idx1++;
      while ((idx0 > i) && (list[idx0] > midbin))
        idx0--;
       if (idx1 <= idx0) {
         swap(Zbuffer, idx1, idx0);
         idx1++;
         idx0--;
      }
    }
    // After partitioning, i..idx0 holds values at most midbin and idx1..j values at least midbin,
    // so each side is sorted separately.
    if ( i < idx0 )
        QuickSort( list, i, idx0 );
    if (idx1 < j )
        QuickSort( list, idx1, j );

 }

 /**
  * Each swap is mirrored in Fbuffer so each depth keeps the cell index it was computed for.
  */
 private void swap( double list[], int idx0, int idx1 ) {

 double tempVal;
 int tempIdx;

    tempVal	= list[idx0];
    list[idx0]	= list[idx1];
    list[idx1]	= tempVal;

    tempIdx	= Fbuffer[idx0];
    Fbuffer[idx0]	= Fbuffer[idx1];
    Fbuffer[idx1]	= tempIdx;
 }


  public void mouseDragged(MouseEvent mouseevent) {
    xNew = mouseevent.getX()-width/2;
    yNew = mouseevent.getY()-height/2;
    // The change since the last event drives one rotation step, and the stored position is updated
    // even when Rotation ignores the step.
    Rotation(xNew-xOld, yNew-yOld);
    xOld = xNew;
    yOld = yNew;
    repaint();
  }


  public void mouseMoved(MouseEvent mouseevent) {	}
  public void mouseClicked(MouseEvent mouseevent) { }
  public void mouseEntered(MouseEvent mouseevent) { }
  public void mouseExited(MouseEvent mouseevent) { }

  public void mousePressed(MouseEvent mouseevent) {

	// Anchors the drag so the first mouseDragged delta is measured from the press point.
	xOld = mouseevent.getX()-width/2;
	yOld = mouseevent.getY()-height/2;
  }

  public void mouseReleased(MouseEvent mouseevent) { }


  public Color findColor2( double mag ) {
        // Hue runs from 0 to 1 as mag goes from 0 to cnst; HSBtoRGB keeps only the fractional part
        // of the hue, so larger values wrap around the color wheel.
        return new Color(Color.HSBtoRGB((float)(mag/cnst),1,1));
  }

  public Color findColor3( double mag ) {
        return new Color(Color.HSBtoRGB(1-(float)(mag/cnst),1,1));
  }


  /**
   * Picks a band by mag times cnst: below 1 it is blue, below 5 green, up to 20 red, and above 20
   * white. Each shade starts at 0x38 and grows with mag; for example, cnst 4 and mag 0.5 give
   * 0.5*40*4+0x38=136 in the green byte.
   */
  public Color findColor( double mag ) {
    int color;
    if ( mag < (1/cnst) ) {
    	color = ((int)(mag*200*cnst) + 0x38);
    }
    else if ( mag < (5/cnst) ) {
    	color = (int)(mag*40*cnst) + 0x38;
    	color = (color << 8);
    }
    else if ( mag > (20/cnst) ) {
    	color = 0xFFFFFF;
    }
    else {
    	color = (int)(mag*10*cnst) + 0x38;
    	color = (color << 16);
    }
    return new Color(color);
  }


  /**
   * zeros and poles must already be set by newInfo. Calling this rebuilds a flat grid and discards
   * any earlier rotation.
   */
  public void calculate() {

    double x, y;

    for ( int i=0; i<NPOINTS; i++ ) {
      // Spreads NPOINTS samples evenly over -xmax to xmax: for 20 points and xmax 1, i=0 gives -1
      // and i=19 gives 1.
      x = 2*xmax*(i)/(NPOINTS-1) - xmax;
      for ( int j=0; j<NPOINTS; j++ ) {
        y = 2*ymax*(j)/(NPOINTS-1) - ymax;
        double mag = 1;

        int k = 0;

        while ( k < zeros.size() ) {

            double x0 = ((Zero)zeros.elementAt(k)).getReal();
            double y0 = ((Zero)zeros.elementAt(k)).getImag();

            // Multiplies in the squared distance to the zero. A zero off the real axis also
            // multiplies in its conjugate, so each listed zero with a nonzero imaginary part
            // stands for a pair.
            mag *= (x0-x)*(x0-x) + (y0-y)*(y0-y);
		
            if ( y0 != 0.0 ) {
                y0*=(-1);
                mag *= (x0-x)*(x0-x) + (y0-y)*(y0-y);
            }
            k++;
        }

        k = 0;

        while ( k < poles.size() ) {

            double x0 = ((Pole)poles.elementAt(k)).getReal();
            double y0 = ((Pole)poles.elementAt(k)).getImag();

            // Poles divide by their squared distances in the same way; a grid point lying on a
            // pole gives an infinite mag, which the clipping below turns into cnst.
            mag /= (x0-x)*(x0-x) + (y0-y)*(y0-y);
		
            if ( y0 != 0.0 ) {
                y0*=(-1);
                mag /= (x0-x)*(x0-x) + (y0-y)*(y0-y);
            }
            k++;
        }

        // The square root turns the product of squared distances into a product of distances.
        mag = Math.sqrt(mag); 
        X[j + NPOINTS*i] = x;
        Y[j + NPOINTS*i] = y;

        if ( mag <= cnst )
        	Z[j + NPOINTS*i] = mag;
        else
        	Z[j + NPOINTS*i] = cnst;

        // Stored color values are mag/cnst up to 4*cnst and become cnst above that.
        if ( mag <= (4*cnst) )
        	mag/=cnst;
        else
        	mag = cnst;
        this.mag[j + NPOINTS*i] = mag;
      }
    }
  }


  /**
   * Turns each point about the x axis by xan, then y by yan, then z by zan, each step using the
   * coordinates just updated.
   */
  public void rotatePoints() {

    double y1, z1, x1;

    for ( int i=0; i<NPOINTS; i++ ) {
      for ( int j=0; j<NPOINTS; j++ ) {
        y1 = Y[j + NPOINTS*i]*Math.cos(xan) - Z[j + NPOINTS*i]*Math.sin(xan);
        z1 = Y[j + NPOINTS*i]*Math.sin(xan) + Z[j + NPOINTS*i]*Math.cos(xan);
        Y[j + NPOINTS*i] = y1;
        Z[j + NPOINTS*i] = z1;

        x1 = X[j + NPOINTS*i]*Math.cos(yan) - Z[j + NPOINTS*i]*Math.sin(yan);
        z1 = X[j + NPOINTS*i]*Math.sin(yan) + Z[j + NPOINTS*i]*Math.cos(yan);
        X[j + NPOINTS*i] = x1;
        Z[j + NPOINTS*i] = z1;

        x1 = X[j + NPOINTS*i]*Math.cos(zan) - Y[j + NPOINTS*i]*Math.sin(zan);
        y1 = X[j + NPOINTS*i]*Math.sin(zan) + Y[j + NPOINTS*i]*Math.cos(zan);
        X[j + NPOINTS*i] = x1;
        Y[j + NPOINTS*i] = y1;
      }
    }

  }

  /**
   * Applies the same three rotations to the axis tips so the axes stay lined up with the surface.
   */
  public void rotateAxis() {

    double y1, z1, x1;

    for ( int i=0; i<3; i++ ) {
        y1	= Axis[1+i*3]*Math.cos(xan) - Axis[2+i*3]*Math.sin(xan);
        z1	= Axis[1+i*3]*Math.sin(xan) + Axis[2+i*3]*Math.cos(xan);
        Axis[1+i*3]	= y1;
        Axis[2+i*3]	= z1;

        x1	= Axis[i*3]*Math.cos(yan) - Axis[2+i*3]*Math.sin(yan);
        z1	= Axis[i*3]*Math.sin(yan) + Axis[2+i*3]*Math.cos(yan);
        Axis[i*3]	= x1;
        Axis[2+i*3]	= z1;

        x1	= Axis[i*3]*Math.cos(zan) - Axis[1+i*3]*Math.sin(zan);
        y1	= Axis[i*3]*Math.sin(zan) + Axis[1+i*3]*Math.cos(zan);
        Axis[i*3]	= x1;
        Axis[1+i*3]	= y1;
    }
  }

  /**
   * Rotates about the in-plane axis (y,-x)/R, at right angles to the drag, by an angle whose
   * tangent is R/radius. For example, x=60 and y=80 give R=100; with radius 100 that is 45 degrees
   * about (0.8,-0.6,0).
   */
  public void Rotation(int x, int y) {
	double A, R;
        double xt, yt, zt;
  	double u1, u2;
	double cosA, sinA;

        // Drags with no change along x or along y are ignored; this also avoids dividing by R when
        // it is zero.
        if ( x==0 || y==0 ) return;

	R = Math.sqrt(x*x + y*y);
	A = Math.sqrt(radius*radius + R*R);
	cosA = radius/A;
	sinA = R/A;
	u1	= y/R;
	u2 	= -x/R;

	for ( int i=0; i<NPOINTS; i++ ) {
	    for ( int j=0; j<NPOINTS; j++ ) {

       		// Standard axis-angle rotation matrix with the axis's z component equal to zero.
       		xt = X[j+NPOINTS*i]*(cosA + u1*u1*(1-cosA));
       		xt += Y[j+NPOINTS*i]*(u1*u2*(1-cosA));
       		xt += Z[j+NPOINTS*i]*(u2*sinA);

       		yt = X[j+NPOINTS*i]*(u1*u2*(1-cosA));
       		yt += Y[j+NPOINTS*i]*(cosA + u2*u2*(1-cosA));
       		yt += Z[j+NPOINTS*i]*(-u1*sinA);

       		zt = -X[j+NPOINTS*i]*(u2*sinA);
       		zt += Y[j+NPOINTS*i]*(u1*sinA);
       		zt += Z[j+NPOINTS*i]*cosA;

		X[j+NPOINTS*i]=xt;
		Y[j+NPOINTS*i]=yt;
		Z[j+NPOINTS*i]=zt;
	    }
	}
	// The axis tips get the same matrix as the points.
	for ( int i=0; i<3; i++ ) {

       		xt = Axis[3*i]*(cosA + u1*u1*(1-cosA));
       		xt += Axis[1+3*i]*(u1*u2*(1-cosA));
       		xt += Axis[2+3*i]*(u2*sinA);

       		yt = Axis[3*i]*(u1*u2*(1-cosA));
       		yt += Axis[1+3*i]*(cosA + u2*u2*(1-cosA));
       		yt += Axis[2+3*i]*(-u1*sinA);

       		zt = -Axis[3*i]*(u2*sinA);
       		zt += Axis[1+3*i]*(u1*sinA);
       		zt += Axis[2+3*i]*cosA;

		Axis[3*i]	= xt;
		Axis[1+3*i]	= yt;
		Axis[2+3*i]	= zt;
	}

} 


  public void newInfo( Vector z, Vector p, double xmax, double ymax ) {

	// Uses the larger extent for both directions, so the sampled region is square.
	this.xmax = Math.max(xmax,ymax);
	this.ymax = this.xmax;

	// cnst uses the xmax argument rather than the larger extent; zoom=200/cnst maps xmax to 100
	// pixels, so xmax 2 gives cnst 4 and zoom 50.
	this.cnst = 2*xmax;
	this.zoom = 200/cnst;

	zeros 	= new Vector();
	poles	= new Vector();

    synchronized( this ) {
        // A null or empty vector leaves its list empty, which contributes a factor of 1 to every
        // magnitude.
        if ( p != null && p.size() > 0 ) {
            for ( int i=0; i<p.size(); i++ ) {
            poles.addElement( new Pole( (Pole)p.elementAt(i)));
            }
        }

        if ( z != null && z.size() > 0 ) {
            for ( int i=0; i<z.size(); i++ ) {
            zeros.addElement( new Zero((Zero)z.elementAt(i)));
            }
        }
    }

        // Resets the axes because calculate rebuilds an unrotated grid.
        Axis[8] = 1;
        Axis[4] = 1;
        Axis[0] = 1;

        Axis[7] = Axis[6] = Axis[5] = 0;
        Axis[3] = Axis[2] = Axis[1] = 0;


	calculate();
	repaint();
  }

  public void newBgcolor( Color col ) {

	setBackground(col);
	repaint();
  }

  /**
   * Reallocates every per-point and per-cell array for the new grid size, then recomputes the
   * grid, which needs zeros and poles from newInfo.
   */
  public void newNpoints( int N ) {

	this.NPOINTS=N;

    	X		= new double[NPOINTS*NPOINTS];
    	Y		= new double[NPOINTS*NPOINTS];
    	Z		= new double[NPOINTS*NPOINTS];
    	mag		= new double[NPOINTS*NPOINTS];

    	Zbuffer	= new double[(NPOINTS-1)*(NPOINTS-1)];
    	Fbuffer	= new int[(NPOINTS-1)*(NPOINTS-1)];

        Axis[8] = 1;
        Axis[4] = 1;
        Axis[0] = 1;

        Axis[7] = Axis[6] = Axis[5] = 0;
        Axis[3] = Axis[2] = Axis[1] = 0;

	calculate();
	repaint();
  }

  /**
   * Clearing the field ends the run loop after its current pass; the thread is not interrupted.
   */
  public void stopThread() {
	if ( thread != null ) {
	    thread = null;
	}
  }

  /**
   * A Thread can be started only once, so calling this again before stopThread throws
   * IllegalThreadStateException.
   */
  public void startThread() {
	if ( thread == null )
	    thread = new Thread(this);
	thread.start();
  }

  public void valueOn( boolean on ) {
	this.VALUE = on;
	repaint();
  }

  public void wireOn( boolean on ) {
	this.WIRE = on;
	repaint();
  }

  public void axisOn( boolean on ) {
	this.AXIS = on;
	repaint();
  }

  public void surfOn( boolean on ) {
	this.SURF = on;
	repaint();
  }

  /**
   * Values 0, 1 and 2 choose findColor, findColor2 and findColor3 in drawSurface.
   */
  public void palette( int idx ) {
	this.PALETTE = idx;
	repaint();
  }

  public void rotOn( boolean on ) {
	if ( on )
		startThread();
	else
		stopThread();
}

}
