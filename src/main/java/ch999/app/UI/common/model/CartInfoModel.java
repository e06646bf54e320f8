package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 用于加载购物车中商品的数据显示
 */
public class CartInfoModel {
    private int basket_id;
    private int productid;
    private int priceid;
    private String imgurl;
    private String productName;
    private double price;
    private boolean ismodifynum;
    public boolean isChecked() {
        return isChecked;
    }
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    private int num;
    private double memberPrice;
    private List<ch999ServerModel> ch999server;
    private boolean isChecked;//是否选中
    
    public CartInfoModel(int basket_id, int productid, int priceid,
                             String imgurl, String productName, double price, boolean ismodifynum,
                             int num, double memberPrice,
                             List<ch999ServerModel> ch999server,boolean isChecked) {
        super();
        this.basket_id = basket_id;
        this.productid = productid;
        this.priceid = priceid;
        this.imgurl = imgurl;
        this.productName = productName;
        this.price = price;
        this.ismodifynum = ismodifynum;
        this.num = num;
        this.memberPrice = memberPrice;
        this.ch999server = ch999server;
        this.isChecked=isChecked;
    }
    /**
     * 功能:用json数据转换成购物车数据
     * @param cartInfoJson 购物车数据
     * @return List<CartInfoModel> 返回购物车数据列表
     */
    public static List<CartInfoModel> GetCartInfoLst(String cartInfoJson) {
        try {
        	JSONObjectProcess initJsonObjCartInfo=new JSONObjectProcess(cartInfoJson);
        	// When "stats" is not 1 this returns null, the same as a parse failure.
        	if(initJsonObjCartInfo.getInt("stats")==1){
                JSONArrayProcess jsonArrCartInfoData = initJsonObjCartInfo.getJSONArray("data");
        		return GetCartInfoLst(jsonArrCartInfoData);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 功能:用json数据转换成购物车数据
     *@param  jsonArrCartInfoData 购物车数据
     * @return List<CartInfoModel> 返回购物车数据列表
     */
    public static List<CartInfoModel> GetCartInfoLst(JSONArrayProcess jsonArrCartInfoData) {
    	// Any failing item discards the whole list and returns null, without logging the cause.
    	List<CartInfoModel> lstCartInfo = new ArrayList<CartInfoModel>();
        try {
            for (int i = 0; i < jsonArrCartInfoData.length(); i++) {
                List<ch999ServerModel> ch999Server = new ArrayList<ch999ServerModel>();
                // Each item must carry a "ch999server" array, even an empty one, or the whole
                // parse fails.
                JSONArrayProcess jsonArrCh999Server = jsonArrCartInfoData.getJSONObject(i).getJSONArray("ch999server");
                for (int j = 0; j < jsonArrCh999Server.length(); j++) {
                    ch999Server.add(new ch999ServerModel(jsonArrCh999Server.getJSONObject(j).getInt("id"),
                            jsonArrCh999Server.getJSONObject(j).getDouble("price"),
                            jsonArrCh999Server.getJSONObject(j).getString("name")));
                }
                lstCartInfo.add(new CartInfoModel(jsonArrCartInfoData.getJSONObject(i).getInt("basket_id"),
                        jsonArrCartInfoData.getJSONObject(i).getInt("productid"),
                        jsonArrCartInfoData.getJSONObject(i).getInt("priceid"),
                        jsonArrCartInfoData.getJSONObject(i).getString("imgurl"),
                        jsonArrCartInfoData.getJSONObject(i).getString("productName"),
                        jsonArrCartInfoData.getJSONObject(i).getDouble("price"),
                        jsonArrCartInfoData.getJSONObject(i).getBooleanOrNull("ismodifynum") ==null ? true: jsonArrCartInfoData.getJSONObject(i).getBooleanOrNull("ismodifynum"),
                        jsonArrCartInfoData.getJSONObject(i).getInt("num"),
                        jsonArrCartInfoData.getJSONObject(i).getDouble("memberPrice"),
                        ch999Server,
                        true
                ));
            }
        } catch (JSONException e) {
        	lstCartInfo = null;
        }
        return lstCartInfo;
    }

    /**
     * @return productid : return the property productid.
     */
    public int getProductid() {
        return productid;
    }

    /**
     * @param productid : set the property productid.
     */
    public void setProductid(int productid) {
        this.productid = productid;
    }

    /**
     * @return priceid : return the property priceid.
     */
    public int getPriceid() {
        return priceid;
    }

    /**
     * @param priceid : set the property priceid.
     */
    public void setPriceid(int priceid) {
        this.priceid = priceid;
    }

    /**
     * @return imgurl : return the property imgurl.
     */
    public String getImgurl() {
        return imgurl;
    }

    /**
     * @param imgurl : set the property imgurl.
     */
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * @return productName : return the property productName.
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName : set the property productName.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return price : return the property price.
     */
    public double getPrice() {
        return price;
    }

    /**
     * @param price : set the property price.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * @return num : return the property num.
     */
    public int getNum() {
        return num;
    }

    /**
     * @param num : set the property num.
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * @return memberPrice : return the property memberPrice.
     */
    public double getMemberPrice() {
        return memberPrice;
    }

    /**
     * @param memberPrice : set the property memberPrice.
     */
    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    /**
     * @return ch999Server : return the property ch999Server.
     */
    public List<ch999ServerModel> getCh999server() {
        return ch999server;
    }

    /**
     * @param ch999server : set the property ch999Server.
     */
    public void setCh999server(List<ch999ServerModel> ch999server) {
        this.ch999server = ch999server;
    }

    /**
     * @return basket_id : return the property basket_id.
     */
    public int getBasket_id() {
        return basket_id;
    }

    /**
     * @param basket_id : set the property basket_id.
     */
    public void setBasket_id(int basket_id) {
        this.basket_id = basket_id;
    }

    /**
     * @return ismodifynum
     */
    public boolean isIsmodifynum() {
        return ismodifynum;
    }
    /**
     * @param ismodifynum
     */
    public void setIsmodifynum(boolean ismodifynum) {
        this.ismodifynum = ismodifynum;
    }
}
