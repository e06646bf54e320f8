/*
 * Parses one page of an order list reply into OrdeerModel entries plus two page counters. When
 * stats is not 1, GetOrderlistModelInfo returns a fresh model with zero counters and a null list.
 * After a caught JSONException it returns the model with whatever was set before the failure. For
 * each order, the orderProduct array is walked once to collect parallel image and ppriceid arrays,
 * and geturl picks the first product's image as the order's picture.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 订单类
 * 
 */
public class OrderlistModel {

	/**
	 * Returned by geturl in place of an image when an order has no products.
	 */
	static final String s = "defult";

	/**
	 * Number of entries in the parsed orderlist array; it is set before any order is built, so it
	 * can be non-zero even if a later entry fails.
	 */
	private int length;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	// 总页数
	private int allPages;
	private int profitPages;

	private List<OrdeerModel> orderModellist;
	String products;

	public String getProducts() {
		return products;
	}

	public int getProfitPages() {
		return profitPages;
	}

	public void setProfitPages(int profitPages) {
		this.profitPages = profitPages;
	}

	public int getAllPages() {
		return allPages;
	}

	public void setAllPages(int allPages) {
		this.allPages = allPages;
	}

	public List<OrdeerModel> getorderModellist() {
		return orderModellist;
	}

	public void setorderModellists(List<OrdeerModel> orderModellist1) {
		this.orderModellist = orderModellist1;
	}

	public static OrderlistModel GetOrderlistModelInfo(String jsonData) {
		OrderlistModel orderlistModel = new OrderlistModel();
		try {
			JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);
			if (jsonObjInfo.getInt("stats") == 1) {
				orderlistModel.setProfitPages(jsonObjInfo.getJSONObject("data")
						.getInt("profitpages"));
				orderlistModel.setAllPages(jsonObjInfo.getJSONObject("data")
						.getInt("allpages"));

				JSONArrayProcess jsonArrInfo = jsonObjInfo
						.getJSONObject("data").getJSONArray("orderlist");
				orderlistModel.setLength(jsonArrInfo.length());
				List<OrdeerModel> lstmoneys = new ArrayList<OrdeerModel>();
				for (int i = 0; i < jsonArrInfo.length(); i++) {

					JSONArrayProcess jsonArrInfo1 = jsonArrInfo
							.getJSONObject(i).getJSONArray("orderProduct");
					// Both arrays are sized from the same orderProduct array, so index j in
					// imglist and ppidlist refers to the same product.
					String[] imglist = new String[jsonArrInfo1.length()];
					String[] ppidlist = new String[jsonArrInfo1.length()];
					for (int j = 0; j < jsonArrInfo1.length(); j++) {
						imglist[j] = jsonArrInfo1.getJSONObject(j).getString(
								"product_img");
						ppidlist[j] = jsonArrInfo1.getJSONObject(j).getString(
								"ppriceid");

					}

					// Concatenation turns the product count into text; for example, three products
					// give "3". Both boolean arguments are false for every order built here.
					OrdeerModel OrdeerModel1 = new OrdeerModel(jsonArrInfo
							.getJSONObject(i).getString("sub_number"),
							jsonArrInfo.getJSONObject(i).getString("realcost"),
							jsonArrInfo.getJSONObject(i).getString("sub_check"),
							jsonArrInfo.getJSONObject(i).getString("sub_date"),
							"", false, false, imglist, ""
									+ jsonArrInfo.getJSONObject(i)
											.getJSONArray("orderProduct")
											.length(), geturl(jsonArrInfo
									.getJSONObject(i)
									.getJSONArray("orderProduct")), ppidlist);

					lstmoneys.add(OrdeerModel1);
				}
				orderlistModel.setorderModellists(lstmoneys);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderlistModel;
	}

	/**
	 * Returns s for an empty array. Otherwise it returns the first element's product_img as read
	 * by getStringOrNull, or null if that read throws JSONException, so callers may get s, a
	 * string or null.
	 */
	public static String geturl(JSONArrayProcess Array) {
		String url;
		if (Array.length() == 0) {
			url = s;
		} else {
			try {
				url = Array.getJSONObject(0).getStringOrNull("product_img");
			} catch (JSONException e) {
				e.printStackTrace();
				url = null;
			}
		}
		return url;

	}

}
