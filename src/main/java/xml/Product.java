/*
 * Holds one product's name, price and id, fixed at construction. The cart reader builds these and
 * the cart example prints them.
 */
package xml;

public class Product
{
    private String name;
    private float price;
    private int productId;

    public Product(String name, float price, int productId)
    {
        this.name = name;
        this.price = price;
        this.productId = productId;
    }

    public String getName()
    {
        return name;
    }

    public float getPrice()
    {
        return price;
    }

    public int getProductId()
    {
        return productId;
    }
}
