/*
 * Keeps products in the order they were added, duplicates included. getProducts returns the live
 * Vector, not a copy.
 */
package xml.cart;

import java.util.Vector;

import xml.Product;

public class Cart
{
    private Vector products = new Vector();

    public void addProduct(Product product)
    {
        products.addElement(product);
    }

    public Vector getProducts()
    {
        return products;
    }
}
