/*
 * Turns a paged product-list JSON reply into two page counts plus a list of ProductInfo objects;
 * GetProductListInfo checks stats, reads profitpages and allpages from the data object, then
 * builds one ProductInfo per productlist entry through the ProductInfo constructor that takes a
 * followId.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商品列表信息
 *
 */
public class ProductListInfo
{
	/**最大可读页*/
	private int profitPages ;
	/**所有页*/
	private int allPages;
	/**商品列表详情*/
	private List<ProductInfo> productInfos;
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
	public List<ProductInfo> getProductInfos() {
		return productInfos;
	}
	public void setProductInfos(List<ProductInfo> productInfos) {
		this.productInfos = productInfos;
	}

	/**
	 * 获取对象数据
	 * @param jsonData
	 * @return
	 */
	public static ProductListInfo GetProductListInfo(String jsonData)
	{
		// Created before parsing, so this method never returns null; when stats is not 1 the page
		// counts stay 0 and the product list stays null, and a JSONException thrown part-way keeps
		// whatever was already set, such as the page counts, while the list is still null.
		ProductListInfo proListInfo = new ProductListInfo();
		try {
			JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);
				if(jsonObjInfo.getInt("stats")==1)
				{
					proListInfo.setProfitPages(jsonObjInfo.getJSONObject("data").getInt("profitpages"));
					proListInfo.setAllPages(jsonObjInfo.getJSONObject("data").getInt("allpages"));
				    JSONArrayProcess jsonArrInfo=jsonObjInfo.getJSONObject("data").getJSONArray("productlist");
				    List<ProductInfo> lstProductInfo=new ArrayList<ProductInfo>();
				    for (int i = 0; i < jsonArrInfo.length(); i++)
				    {
				        // Some optional keys fall back instead of failing: when getIntOrNull
				        // yields null for useexperiencecount or followid, 0 is passed; fenqi comes
				        // from getStringOrNull and may be null; price is read as a double and
				        // narrowed to float, so 1999.5 stays 1999.5f.
				        ProductInfo productInfo=new ProductInfo(jsonArrInfo.getJSONObject(i).getInt("productid"),
			        			jsonArrInfo.getJSONObject(i).getInt("priceid"),
				        		jsonArrInfo.getJSONObject(i).getString("imgurl"),
				        		jsonArrInfo.getJSONObject(i).getString("productName"),
				        		jsonArrInfo.getJSONObject(i).getString("productProfile"),
				        		(float)jsonArrInfo.getJSONObject(i).getDouble("price"),
				        		jsonArrInfo.getJSONObject(i).getIntOrNull("useexperiencecount")==null?0:jsonArrInfo.getJSONObject(i).getInt("useexperiencecount"),
				        		jsonArrInfo.getJSONObject(i).getInt("commentCount"),
				        		jsonArrInfo.getJSONObject(i).getString("cues"),
				        		jsonArrInfo.getJSONObject(i).getIntOrNull("followid")==null?0:jsonArrInfo.getJSONObject(i).getIntOrNull("followid").intValue(),//标示是否已关注
				        		jsonArrInfo.getJSONObject(i).getStringOrNull("fenqi"));
				        lstProductInfo.add(productInfo);
				    }
				    proListInfo.setProductInfos(lstProductInfo);
				}
	        }catch (JSONException e) {
	        	e.printStackTrace();
	        }
		return proListInfo;
	}
}
