/*
 * A Serializable holder of a count, an average price as a double, a brand id and a num. The
 * average is stored as given and is never computed here from count or num.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;

public class AvgData implements Serializable{

	private int count;
	private double avgprice;
	private int brandID;
	private int num;

	public void setCount(int count) {
		this.count = count;
	}

	public void setAvgprice(double avgprice) {
		this.avgprice = avgprice;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getCount() {
		return count;
	}

	public double getAvgprice() {
		return avgprice;
	}

	public int getBrandID() {
		return brandID;
	}

	public int getNum() {
		return num;
	}
}
