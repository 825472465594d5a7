package xml.cart;

import java.io.File;
import java.util.Enumeration;

import javax.xml.parsers.SAXParserFactory;

import xml.Product;

/**
 * The xml.cart example: reads the cart file named on the command line
 * (cart.xml beside this file is a sample) and prints each product.
 */
public class CartExample
{
    public static void main(String[] args) throws Exception
    {
        CartDocumentHandler handler = new CartDocumentHandler();
        // args[0] must name the cart file; without an argument this throws before any parsing.
        SAXParserFactory.newInstance().newSAXParser().parse(new File(args[0]), handler);
        Enumeration products = handler.getCart().getProducts().elements();
        while(products.hasMoreElements())
        {
            Product product = (Product) products.nextElement();
            // One product a line, in file order: name, price and id separated by spaces.
            System.out.println(product.getName() + " " + product.getPrice() + " " + product.getProductId());
        }
    }
}
