/*
 * Parses a response whose root "stats" equals 1 into accessory groups. Each "data" entry becomes a
 * FittingInfo with its "categoryname" and a list of ProductInfo built from its "productinfo"
 * array. Each product gets an image URL, product id, price id, name and price; the price is read
 * as a double and narrowed to float.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FittingInfo {
    private String fittingCategoryName;
    private List<ProductInfo> lstFittingProductInfos;
	public String getFittingCategoryName() {
		return fittingCategoryName;
	}
	public void setFittingCategoryName(String fittingCategoryName) {
		this.fittingCategoryName = fittingCategoryName;
	}
	public List<ProductInfo> getLstFittingProductInfos() {
		return lstFittingProductInfos;
	}
	public void setLstFittingProductInfos(List<ProductInfo> lstFittingProductInfos) {
		this.lstFittingProductInfos = lstFittingProductInfos;
	}
    
	/**
	 * Never returns null. A status other than 1 gives an empty list. A JSONException ends parsing
	 * and returns the groups completed so far, dropping the group that was being read.
	 */
	public static List<FittingInfo> GetFittingInfo(String json) {
		
		List<FittingInfo> lstFittingInfo = new ArrayList<FittingInfo>();
		
		try {
			JSONObjectProcess jsonObjFitting = new JSONObjectProcess(json);

			if (jsonObjFitting.getInt("stats") == 1) {
				JSONArrayProcess jsonArrFitting = jsonObjFitting.getJSONArray("data");

				for (int i = 0; i < jsonArrFitting.length(); i++) {
					FittingInfo fittingInfo = new FittingInfo();
					JSONObjectProcess jsonObjFittingInfo = jsonArrFitting.optJSONObject(i);
					fittingInfo.setFittingCategoryName(jsonObjFittingInfo.getString("categoryname"));
					List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
					// The "productinfo" array is looked up again on each pass and for each item.
					// An empty array leaves the group with an empty product list.
					for (int j = 0; j < jsonObjFittingInfo.getJSONArray("productinfo").length(); j++) {
						ProductInfo productInfo = new ProductInfo();
						JSONObjectProcess fittingProductInfo = jsonObjFittingInfo.getJSONArray("productinfo").optJSONObject(j);
						productInfo.setImgUrl(fittingProductInfo.getString("imgurl"));
						productInfo.setProductid(fittingProductInfo.getInt("productid"));
						productInfo.setPriceid(fittingProductInfo.getInt("priceid"));
						productInfo.setProductName(fittingProductInfo.getString("productName"));
						productInfo.setPrice((float)fittingProductInfo.getDouble("price"));
						productInfos.add(productInfo);
					}
					fittingInfo.setLstFittingProductInfos(productInfos);
					lstFittingInfo.add(fittingInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return lstFittingInfo;
	}
    
}
