/*
 * Plain holder for one product line of an order. It keeps the name, image, basket_count, price and
 * ppriceid as strings, plus the OrderZengping items attached to that product.
 * OrderDetailModel.getOrderDetail fills it through the six-argument constructor.
 */
package ch999.app.UI.common.model;

import java.util.ArrayList;
import java.util.List;

public class OrderProduct
{

	public String getPpriceid() {
		return ppriceid;
	}

	public void setPpriceid(String ppriceid) {
		this.ppriceid = ppriceid;
	}

	String ppriceid;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	String price;
	String product_name;
	String product_img;
	String basket_count;
	/**
	 * Empty by default, so a no-argument instance returns a non-null list; the six-argument
	 * constructor replaces it with whatever list it is given.
	 */
	List<OrderZengping> zengping = new ArrayList<OrderZengping>();
	
	public OrderProduct()
	{
		
	}
	 /**
	  * Argument order differs from field order: zengping comes fourth, and price and ppriceid come
	  * last.
	  */
	 public OrderProduct(String product_name,String product_img,String basket_count,List<OrderZengping> zengping,String price,String ppriceid)
    {
        this.product_name=product_name;
        this.product_img=product_img;
        this.basket_count=basket_count;
        this.zengping=zengping;
        this.price=price;
        this.ppriceid = ppriceid;
    }
	public String getProduct_name()
	{
		return product_name;
	}
	public void setProduct_name(String product_name)
	{
		this.product_name=product_name;
	}
	public String getProduct_img()
	{
		return product_img;
	}
	public void setProduct_img(String product_img)
	{
		this.product_img=product_img;
	}
	public String getBasket_count()
	{
		return basket_count;
	}
	public void setBasket_count(String basket_count)
	{
		this.basket_count=basket_count;
	}
	public List<OrderZengping> getZengping()
	{
		return zengping;
	}
	public void setZengping(List<OrderZengping> zengping)
	{
		this.zengping=zengping;
	}
}
