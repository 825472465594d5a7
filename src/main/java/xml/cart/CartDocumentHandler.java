package xml.cart;

import java.util.Vector;

import org.xml.sax.helpers.DefaultHandler;

import xml.Product;

public class CartDocumentHandler extends DefaultHandler
{
    private Cart cart = new Cart();
    private Vector stringVector = new Vector();

    public CartDocumentHandler() {}

    public Cart getCart()
    {
        return cart;
    }    

    public void startElement()
    {}

    public void endElement(String uri, String localName, String name)
    { 
        if(!name.equals("Product")) return;
        addProduct();
    }

    // Collected text is expected in the order: name, price, product id
    public void addProduct()
    {    
        String[] strings = new String[stringVector.size()];
        stringVector.copyInto(strings);
        stringVector = new Vector();
        if(strings.length < 3) return;
        String name = strings[0];
	float price = new Float(strings[1]).floatValue();
        int productId = (new Integer(strings[2])).intValue();      
        Product product = new Product(name, price, productId);
        cart.addProduct(product);
    }

    public void characters(char[] buf, int offset, int len) 
    {
        stringVector.addElement(new String(buf, offset, len));
    }

    public void ignorableWhitespace(char[] buf, int offset, int len) 
    { }
    
    public void processingInstruction(String target, String data) 
    { }
}
