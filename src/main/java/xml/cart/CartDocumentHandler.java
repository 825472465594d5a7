/*
 * Builds a Cart from SAX parse events. characters gathers an element's text into a buffer that is
 * reset whenever an element starts or ends. endElement keeps each non-blank text in a vector, and
 * each closing Product element turns those texts into a Product added to the cart. Call getCart
 * after parsing finishes.
 */
package xml.cart;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import xml.Product;

public class CartDocumentHandler extends DefaultHandler
{
    private Cart cart = new Cart();
    /**
     * Holds the non-blank texts gathered since the last closing Product element.
     */
    private Vector stringVector = new Vector();
    private StringBuffer text = new StringBuffer();

    public CartDocumentHandler() {}

    public Cart getCart()
    {
        return cart;
    }    

    public void startElement(String uri, String localName, String name, Attributes attributes)
    {
        text = new StringBuffer();
    }

    // An element's text may come in several chunks; the whitespace between elements is no value
    public void endElement(String uri, String localName, String name)
    { 
        if(text.toString().trim().length() > 0) stringVector.addElement(text.toString());
        text = new StringBuffer();
        // Matches on the qualified name only, so texts from other elements keep accumulating.
        if(!name.equals("Product")) return;
        addProduct();
    }

    // Collected text is expected in the order: name, price, product id
    public void addProduct()
    {    
        String[] strings = new String[stringVector.size()];
        stringVector.copyInto(strings);
        // The vector is cleared before the length check, so a Product with fewer than three texts
        // is dropped rather than carried into the next one. Any texts after the third are ignored.
        stringVector = new Vector();
        if(strings.length < 3) return;
        String name = strings[0];
	float price = Float.parseFloat(strings[1]);
        // A price or id that is not numeric throws NumberFormatException out of the parse.
        int productId = Integer.parseInt(strings[2]);      
        Product product = new Product(name, price, productId);
        cart.addProduct(product);
    }

    public void characters(char[] buf, int offset, int len) 
    {
        text.append(buf, offset, len);
    }

    public void ignorableWhitespace(char[] buf, int offset, int len) 
    { }
    
    public void processingInstruction(String target, String data) 
    { }
}
