/*
 * Parses review-related server replies into ReviewModel objects, each holding ppid, product_name,
 * product_color, bpic, basket, ispingjia, productid and cid plus a list of Key_value_Model tags.
 * GetReviewModel reads one record from productdetail, GetReviewModels reads many from the product
 * array, and GetNewTag reads only a tag list from result; all three need stats to equal 1 and
 * return null otherwise or after a JSONException.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ReviewModel
{
    private int ppid;
    private String product_name;
    private String product_color;
    private String bpic;
    private int basket;
    private int ispingjia;
    private int productid;
    private int cid;
    /**
     * Never null when built by the parsers in this class: an empty tag array gives an empty list.
     */
    private List<Key_value_Model> lstTag;
    
	public ReviewModel(int ppid,String product_name,String product_color,String bpic,
			int basket,int ispingjia,int productid,int cid,
			List<Key_value_Model> lstTag)
	{
		this.ppid=ppid;
		this.product_name=product_name;
	    this.product_color=product_color;
	    this.bpic=bpic;
	    this.basket=basket;
	    this.ispingjia=ispingjia;
	    this.productid=productid;
	    this.cid=cid;
	    this.lstTag=lstTag;
	}
    
    /**
     * Reads one record: each entry of productdetail's tag array gives an int id and a value_
     * string, so a tag array with two entries gives a two-element lstTag in array order.
     */
    public static ReviewModel GetReviewModel(String json)
    {
    	ReviewModel rew=null;
    	try {
			JSONObjectProcess jsonObj =new JSONObjectProcess(json);
    		if(jsonObj.getInt("stats")==1){
    			JSONObjectProcess jsonObjReviewModel=jsonObj.getJSONObject("productdetail");
    			List<Key_value_Model> lstKeyValueModel=new ArrayList<Key_value_Model>();
    			for(int i=0;i<jsonObjReviewModel.getJSONArray("tag").length();i++)
    			{
    				lstKeyValueModel.add(new Key_value_Model(jsonObjReviewModel.getJSONArray("tag").getJSONObject(i).getInt("id"),
    						                                 jsonObjReviewModel.getJSONArray("tag").getJSONObject(i).getString("value_")));
    			}
    			rew=new ReviewModel(jsonObjReviewModel.getInt("ppid"),
    					jsonObjReviewModel.getString("product_name"),
    					jsonObjReviewModel.getString("product_color"),
    					jsonObjReviewModel.getString("bpic"),
    					jsonObjReviewModel.getInt("basket"),
    					jsonObjReviewModel.getInt("ispingjia"),
    					jsonObjReviewModel.getInt("productid"),
    					jsonObjReviewModel.getInt("cid"),
    					lstKeyValueModel);
    		}else
    		{
    			rew=null;
    		}
    	} catch(JSONException ex) {
    		ex.printStackTrace();
    		// The exception is printed and any partial result is dropped, so a failure on any one
    		// field yields null rather than a half-filled model.
    		rew=null;
    	}
		return rew;
    }
    /**
     * Unlike GetReviewModel, a stats of 1 with an empty product array returns an empty list, not
     * null; null means stats was not 1 or parsing failed.
     */
    public static List<ReviewModel> GetReviewModels(String json)
    {
    	List<ReviewModel> lstReviewModel=null;
    	try {
			JSONObjectProcess jsonObj =new JSONObjectProcess(json);
    		if(jsonObj.getInt("stats")==1){
    			lstReviewModel=new ArrayList<ReviewModel>();
    			// The product array is read from the top level of the reply, not from a data
    			// object.
    			JSONArrayProcess jsonArr= jsonObj.getJSONArray("product");
    			for(int i=0;i<jsonArr.length();i++)
    			{
    				JSONObjectProcess jsonObjReviewModel=jsonArr.getJSONObject(i);
    				List<Key_value_Model> lstKeyValueModel=new ArrayList<Key_value_Model>();
        			// Each product gets its own fresh tag list, so tags never carry over from one
        			// entry to the next.
        			for(int j=0;j<jsonObjReviewModel.getJSONArray("tag").length();j++)
        			{
        				lstKeyValueModel.add(new Key_value_Model(jsonObjReviewModel.getJSONArray("tag").getJSONObject(j).getInt("id"),
        						                                 jsonObjReviewModel.getJSONArray("tag").getJSONObject(j).getString("value_")));
        			}
        			lstReviewModel.add(new ReviewModel(jsonObjReviewModel.getInt("ppid"),
        					jsonObjReviewModel.getString("product_name"),
        					jsonObjReviewModel.getString("product_color"),
        					jsonObjReviewModel.getString("bpic"),
        					jsonObjReviewModel.getInt("basket"),
        					jsonObjReviewModel.getInt("ispingjia"),
        					jsonObjReviewModel.getInt("productid"),
        					jsonObjReviewModel.getInt("cid"),
        					lstKeyValueModel));
        			
    			}
    		}
    	} catch(JSONException ex) {
    		ex.printStackTrace();
    		// One bad entry drops every product parsed before it; the method returns null instead
    		// of a partial list.
    		lstReviewModel=null;
    	}
		return lstReviewModel;
    }
    /**
     * Reads only tags, from the top-level result array; as with GetReviewModels, a stats of 1 with
     * no entries gives an empty list and a parse failure gives null.
     */
    public static List<Key_value_Model> GetNewTag(String json)
    {
    	List<Key_value_Model> lstKeyValueModel=null;
    	try {
			JSONObjectProcess jsonObj =new JSONObjectProcess(json);
    		if(jsonObj.getInt("stats")==1){
    			JSONArrayProcess jsonArrTag=jsonObj.getJSONArray("result");
    			lstKeyValueModel=new ArrayList<Key_value_Model>();
    			for(int i=0;i<jsonArrTag.length();i++)
    			{
    				lstKeyValueModel.add(new Key_value_Model(jsonArrTag.getJSONObject(i).getInt("id"),
    						                                 jsonArrTag.getJSONObject(i).getString("value_")));
    			}
    		}
    	}
    	catch ( JSONException ex) {
    		ex.printStackTrace();
    		lstKeyValueModel=null;
    	}
		return lstKeyValueModel;
    }

	public int getPpid()
	{
		return ppid;
	}

	public void setPpid(int ppid)
	{
		this.ppid = ppid;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_color() {
		return product_color;
	}

	public void setProduct_color(String product_color) {
		this.product_color = product_color;
	}

	public String getBpic() {
		return bpic;
	}

	public void setBpic(String bpic) {
		this.bpic = bpic;
	}

	public int getBasket() {
		return basket;
	}

	public void setBasket(int basket) {
		this.basket = basket;
	}

	public int getIspingjia() {
		return ispingjia;
	}

	public void setIspingjia(int ispingjia) {
		this.ispingjia = ispingjia;
	}

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public List<Key_value_Model> getLstTag() {
		return lstTag;
	}

	public void setLstTag(List<Key_value_Model> lstTag) {
		this.lstTag = lstTag;
	}
    
    
    
}
