/*
 * Parses an order's product list, with root "stats" equal to 1, into ProductInfo objects. It
 * creates one object per IMEI rather than one per product line.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FixOrderDetailProduct {
	private List<ProductInfo> lstFixProduct;

	public FixOrderDetailProduct(List<ProductInfo> lstFixProduct) {
		super();
		this.lstFixProduct = lstFixProduct;
	}
	
	/**
	 * Returns null for another status or for any JSONException, so a single bad entry discards the
	 * whole list.
	 */
	public static FixOrderDetailProduct GetFixOrderDetailProduct(String jsonData){
		
		try {
			
			JSONObjectProcess jsonObjFix = new JSONObjectProcess(jsonData);
			
			if(jsonObjFix != null && jsonObjFix.getInt("stats") == 1){
				List<ProductInfo> lstProductInfo = new ArrayList<ProductInfo>();
				
				JSONArrayProcess jsonArrFix = jsonObjFix.getJSONArray("orderProductList");
				
				for(int i = 0; i < jsonArrFix.length(); i ++){
					
					JSONArrayProcess imeis=jsonArrFix.getJSONObject(i).getJSONArray("imei");
					
					// A product with two IMEIs yields two entries that differ only in IMEI. An
					// empty or null "imei" array adds nothing for that product.
					for (int j = 0; (imeis!=null)&&j < imeis.length(); j++) {
						
						
						// The zeros and "" fill ProductInfo constructor slots that this response
						// does not supply; the price is narrowed from double to float.
						lstProductInfo.add(new ProductInfo(0,0,jsonArrFix.getJSONObject(i).getString("product_img"),
								jsonArrFix.getJSONObject(i).getString("product_name"),
								jsonArrFix.getJSONObject(i).getString("product_color"),
								(float)jsonArrFix.getJSONObject(i).getDouble("price"), 0, 0, "", imeis.getString(j), jsonArrFix.getJSONObject(i).getString("fenqi")));
					}
					
				}
				
				return new FixOrderDetailProduct(lstProductInfo);
				
			}
			else{
				return null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}

	public List<ProductInfo> getLstFixProduct() {
		return lstFixProduct;
	}

	public void setLstFixProduct(List<ProductInfo> lstFixProduct) {
		this.lstFixProduct = lstFixProduct;
	}
	

}
