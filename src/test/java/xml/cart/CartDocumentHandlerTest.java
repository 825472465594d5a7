/*
 * Parses cart documents through CartDocumentHandler with the JDK's SAX parser and checks the
 * Products it collects. read wraps the product elements in a DTD that declares Cart as Products
 * and each Product as Name, Price and ProductId. parse takes a whole document as it stands, so one
 * test can go without a DTD.
 */
package xml.cart;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

import xml.Product;

public class CartDocumentHandlerTest
{
    static Vector read(String products) throws Exception
    {
        String document = "<?xml version=\"1.0\"?>\n<!DOCTYPE Cart [\n<!ELEMENT Cart (Product*)>\n"
            + "<!ELEMENT Product (Name, Price, ProductId)>\n<!ELEMENT Name (#PCDATA)>\n"
            + "<!ELEMENT Price (#PCDATA)>\n<!ELEMENT ProductId (#PCDATA)>\n]>\n<Cart>\n" + products + "</Cart>\n";
        return parse(document);
    }

    static Vector parse(String document) throws Exception
    {
        CartDocumentHandler handler = new CartDocumentHandler();
        // The document is encoded as UTF-8 bytes to match the encoding that an XML declaration
        // without an encoding attribute implies.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(document.getBytes("UTF-8")), handler);
        return handler.getCart().getProducts();
    }

    static String product(String name, String price, String id)
    {
        return "  <Product>\n    <Name>" + name + "</Name>\n    <Price>" + price + "</Price>\n    <ProductId>" + id + "</ProductId>\n  </Product>\n";
    }

    @Test
    public void readsEachProduct() throws Exception
    {
        Vector products = read(product("Tea", "3.25", "7") + product("Mug", "8", "12"));
        assertEquals(2, products.size());
        Product tea = (Product) products.elementAt(0);
        assertEquals("Tea", tea.getName());
        // 3.25 is exact as a float, so a zero tolerance is enough.
        assertEquals(3.25f, tea.getPrice(), 0);
        assertEquals(7, tea.getProductId());
        assertEquals("Mug", ((Product) products.elementAt(1)).getName());
    }

    @Test
    public void readsAnIndentedDocumentWithoutDtd() throws Exception
    {
        // The indentation is kept and no DTD declares which whitespace is ignorable. The &amp;
        // entity must come back as a plain & in the name.
        Product tea = (Product) parse("<Cart>\n" + product("Tea &amp; cakes", "3.25", "7") + "</Cart>\n").elementAt(0);
        assertEquals("Tea & cakes", tea.getName());
        assertEquals(7, tea.getProductId());
    }

    @Test
    public void skipsAProductMissingAValue() throws Exception
    {
        // Tea has an empty ProductId and Pot has an empty Price. Only Mug, with all three values,
        // is kept.
        Vector products = read(product("Tea", "3.25", "") + product("Mug", "8", "12") + product("Pot", "", "13"));
        assertEquals(1, products.size());
        Product mug = (Product) products.elementAt(0);
        assertEquals("Mug", mug.getName());
        assertEquals(12, mug.getProductId());
    }
}
