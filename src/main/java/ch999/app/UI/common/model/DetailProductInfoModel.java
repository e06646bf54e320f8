/*
 * Holds the detail data for one product and builds it from a server JSON reply.
 * json2DetailProductInfoModel checks "stats", copies scalar values from the "data" object, and
 * turns each optional array into lists of Key_value_Model, Value_Value_Model, ElementsForFour or
 * promotion objects, storing each through its setter. List fields start as empty lists and strings
 * mostly as "", so a section the reply omits reads as empty rather than null. getBaseInfoColor and
 * getBaseInfcapacity later search the parsed base-info list for fixed labels.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailProductInfoModel {
	/**
	 * Filled by the parser from the reply's "BrandId" key.
	 */
	private int pro;
	private int productid;
	private int ppid;
	private String productname = "";
	/**
	 * Filled from the reply's "shotname" key through a private setter, so only the parser sets it.
	 */
	private String mShortName = "";
	private double productprice;
	private double marketprice;
	private String config = "";
	private List<String> productimgurl = new ArrayList<String>();
	private List<Value_Value_Model> productbaseinfo = new ArrayList<Value_Value_Model>();
	private List<Key_value_Model> productcolor = new ArrayList<Key_value_Model>();
	private List<Key_value_Model> productcapacity = new ArrayList<Key_value_Model>();
	private List<Key_value_Model> buymode = new ArrayList<Key_value_Model>();
	private List<Key_value_Model> version = new ArrayList<Key_value_Model>();
	private List<Key_value_Model> province = new ArrayList<Key_value_Model>();
	private String deliveryinfo = "";
	private String stock = "";
	/**
	 * Both purchase flags stay false unless the reply holds a true value, because the parser maps
	 * missing or null keys to false.
	 */
	private boolean buyEnabled;
	private boolean buyClientEnable;
	private String buyEnabledDes;
	private String shopStore;
	/**
	 * Each entry's four slots hold a shop's id, name and state from "shopStore.Details"; the
	 * parser always puts an empty string in the fourth slot.
	 */
	private List<ElementsForFour<String, String, String, String>> shopStores = new ArrayList<ElementsForFour<String, String, String, String>>();
	private List<Key_value_Model> supportserver = new ArrayList<Key_value_Model>();
	private List<Key_value_Model> ch999server = new ArrayList<Key_value_Model>();
	private List<String> baseparameters = new ArrayList<String>();
	private int useexperiencecount;
	private int Consultcount;
	private String productdecription = "";
	/**
	 * Replaced only when the reply's "promotions" array is non-empty; an empty array leaves this
	 * initial empty list in place.
	 */
	private List<ProductDetail_zengping_fengqi_Model> promotions = new ArrayList<ProductDetail_zengping_fengqi_Model>();//促销信息
	private String Description = "";
	private int FittingCount;
	private int FixFittingCount;
	/**
	 * peizhiTitl and peizhiModel are parallel: the title at index i names the group whose options
	 * sit at index i of peizhiModel.
	 */
	private List<String> peizhiTitl = new ArrayList<String>();//配置title
	private List<ArrayList<Key_value_Model>> peizhiModel = new ArrayList<ArrayList<Key_value_Model>>();//配置model
	/**
	 * After parsing, this equals the size of both peizhi lists; it stays 0 when the reply has no
	 * "productst" array.
	 */
	private int peizhiNum;
	private String versionName;
	public int getFittingCount() {
		return FittingCount;
	}

	public void setFittingCount(int fittingCount) {
		FittingCount = fittingCount;
	}

	public List<ProductDetail_zengping_fengqi_Model> getPromotion() {
		return promotions;
	}

	public void setPromotion(List<ProductDetail_zengping_fengqi_Model> promotion) {
		this.promotions = promotion;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public int getPro() {
		return pro;
	}

	public void setPro(int pro) {
		this.pro = pro;
	}
	
	public int getFixFittingCount() {
		return FixFittingCount;
	}

	public void setFixFittingCount(int fixFittingCount) {
		FixFittingCount = fixFittingCount;
	}

	public List<ArrayList<Key_value_Model>> getPeizhiModel() {
		return peizhiModel;
	}

	public void setPeizhiModel(List<ArrayList<Key_value_Model>> peizhiModel) {
		this.peizhiModel = peizhiModel;
	}

	public List<String> getPeizhiTitl() {
		return peizhiTitl;
	}

	public void setPeizhiTitl(List<String> peizhiTitl) {
		this.peizhiTitl = peizhiTitl;
	}

	public int getPeizhiNum() {
		return peizhiNum;
	}

	public void setPeizhiNum(int peizhiNum) {
		this.peizhiNum = peizhiNum;
	}

	/**
	 * Always returns a model, never null. When "stats" is not 1, every field keeps its default:
	 * empty strings, empty lists, zero numbers and false flags. A JSONException stops parsing and
	 * is only printed, so fields set before the failing key keep their parsed values and all later
	 * ones keep defaults. Sections read through the OrNull accessors are skipped when absent and
	 * keep their initial values.
	 */
	public static DetailProductInfoModel json2DetailProductInfoModel(String json) {
		DetailProductInfoModel detailProductInfoModel = new DetailProductInfoModel();
		try {
			JSONObjectProcess jsDetailProductInfo = new JSONObjectProcess(json);
			if (jsDetailProductInfo.getInt("stats") == 1) {
				JSONObjectProcess dataDetailProductInfo = jsDetailProductInfo.getJSONObject("data");
				detailProductInfoModel.setProductid(dataDetailProductInfo.getInt("productid"));
				detailProductInfoModel.setPpid(dataDetailProductInfo.getInt("ppid"));
				detailProductInfoModel.setProductname(dataDetailProductInfo.getString("productname"));
				detailProductInfoModel.setProductShortName(dataDetailProductInfo.getString("shotname"));
				detailProductInfoModel.setProductprice(dataDetailProductInfo.getDouble("productprice"));
				detailProductInfoModel.setMarketprice(dataDetailProductInfo.getDouble("marketprice"));
				detailProductInfoModel.setConfig(dataDetailProductInfo.getString("config"));
				detailProductInfoModel.setDescription(dataDetailProductInfo.getString("Description"));
				// Read without the OrNull accessor, unlike the sections below it.
				JSONArrayProcess jsonArrpromotion = dataDetailProductInfo.getJSONArray("promotions");
				if (jsonArrpromotion.length() != 0) {
					ProductDetail_zengping_fengqi_Model detail_zengping_fengqi_Model;
					List<ProductDetail_zengping_fengqi_Model> promotions = new ArrayList<ProductDetail_zengping_fengqi_Model>();
					for (int i = 0; i < jsonArrpromotion.length(); i++) {
						// Each promotion object gives its "Tag", "TagDescription", "LinkName" and
						// "LinkUrl" strings, in that order, to the model constructor.
						detail_zengping_fengqi_Model = new ProductDetail_zengping_fengqi_Model(jsonArrpromotion
								.getJSONObject(i).getString("Tag"), jsonArrpromotion.getJSONObject(i).getString(
								"TagDescription"), jsonArrpromotion.getJSONObject(i).getString("LinkName"),
								jsonArrpromotion.getJSONObject(i).getString("LinkUrl"));
						promotions.add(detail_zengping_fengqi_Model);
					}
					detailProductInfoModel.setPromotion(promotions);
				}
				JSONArrayProcess jsonArrayImgUrl = dataDetailProductInfo.getJSONArrayOrNull("productimgurl");
				if (jsonArrayImgUrl != null) {
					List<String> productimgurl = new ArrayList<String>();
					for (int i = 0; i < jsonArrayImgUrl.length(); i++) {
						// optString is used here, so an image entry is converted to a string
						// rather than being read through getString.
						productimgurl.add(jsonArrayImgUrl.optString(i));
					}
					detailProductInfoModel.setProductimgurl(productimgurl);
				}
				JSONArrayProcess jsonArrayBaseInfo = dataDetailProductInfo.getJSONArrayOrNull("productbaseinfo");//获取规格参数
				if (jsonArrayBaseInfo != null) {
					List<Value_Value_Model> productbaseinfo = new ArrayList<Value_Value_Model>();
					for (int i = 0; i < jsonArrayBaseInfo.length(); i++) {
						// Each base-info object becomes a pair of its "key" and "value" strings;
						// getBaseInfoColor and getBaseInfcapacity search these pairs later.
						productbaseinfo.add(new Value_Value_Model(jsonArrayBaseInfo.getJSONObject(i).getString("key"),
								jsonArrayBaseInfo.getJSONObject(i).getString("value")));
					}
					detailProductInfoModel.setProductbaseinfo(productbaseinfo);
				}
				JSONArrayProcess jsonArraydetail_new = dataDetailProductInfo.getJSONArrayOrNull("productst");//获取配置
				if (jsonArraydetail_new != null) {
					// Set from the array length before the loop, so it matches the number of
					// titles and option groups added below.
					detailProductInfoModel.setPeizhiNum(jsonArraydetail_new.length());
					List<String> peizhiTitl = new ArrayList<String>();
					List<ArrayList<Key_value_Model>> peizhiModel = new ArrayList<ArrayList<Key_value_Model>>();
					for (int i = 0; i < jsonArraydetail_new.length(); i++) {
						peizhiTitl.add(jsonArraydetail_new.getJSONObject(i).getString("Key"));
						ArrayList<Key_value_Model> temp = new ArrayList<Key_value_Model>();
						// The "Data" array of group i is looked up again on every pass. Each
						// option becomes a Key_value_Model of ppid, value and hasProduct. For
						// example, a productst of two groups with 3 and 2 options yields 2 titles,
						// peizhiModel holding lists of sizes 3 and 2, and peizhiNum 2.
						for (int j = 0; j < jsonArraydetail_new.getJSONObject(i).getJSONArray("Data").length(); j++) {
							JSONObject object = jsonArraydetail_new.getJSONObject(i).getJSONArray("Data")
									.getJSONObject(j);
							Key_value_Model temp_model = new Key_value_Model(object.getInt("ppid"), object.getString("value"),object.getBoolean("hasProduct"));
							temp.add(temp_model);
						}
						peizhiModel.add(temp);
					}
					detailProductInfoModel.setPeizhiTitl(peizhiTitl);
					detailProductInfoModel.setPeizhiModel(peizhiModel);
				}
				JSONArrayProcess jsonArraycolor = dataDetailProductInfo.getJSONArrayOrNull("productcolor");//规格颜色
				if (jsonArraycolor != null) {
					List<Key_value_Model> productcolor = new ArrayList<Key_value_Model>();
					for (int i = 0; i < jsonArraycolor.length(); i++) {
						// Colour, capacity and buy-mode entries use the three-argument constructor
						// with "ppid", "value" and "hasProduct".
						Key_value_Model color = new Key_value_Model(jsonArraycolor.getJSONObject(i).getInt("ppid"),
								jsonArraycolor.getJSONObject(i).getString("value"),jsonArraycolor.getJSONObject(i).getBoolean("hasProduct"));
						productcolor.add(color);
					}
					detailProductInfoModel.setProductcolor(productcolor);
				}
				JSONArrayProcess jsonArrayCapacity = dataDetailProductInfo.getJSONArrayOrNull("productcapacity");//规格容量
				if (jsonArrayCapacity != null) {
					List<Key_value_Model> productcapacity = new ArrayList<Key_value_Model>();
					for (int i = 0; i < jsonArrayCapacity.length(); i++) {
						Key_value_Model color = new Key_value_Model(jsonArrayCapacity.getJSONObject(i).getInt("ppid"),
								jsonArrayCapacity.getJSONObject(i).getString("value"),jsonArrayCapacity.getJSONObject(i).getBoolean("hasProduct"));
						productcapacity.add(color);
					}
					detailProductInfoModel.setProductcapacity(productcapacity);
				}
				JSONArrayProcess jsonArraybuymode = dataDetailProductInfo.getJSONArrayOrNull("buymode");
				if (jsonArraybuymode != null) {
					List<Key_value_Model> buymode = new ArrayList<Key_value_Model>();
					for (int i = 0; i < jsonArraybuymode.length(); i++) {
						Key_value_Model mode = new Key_value_Model(jsonArraybuymode.getJSONObject(i).getInt("ppid"),
								jsonArraybuymode.getJSONObject(i).getString("value"),jsonArraybuymode.getJSONObject(i).getBoolean("hasProduct"));
						buymode.add(mode);
					}
					detailProductInfoModel.setBuymode(buymode);
				}
				JSONArrayProcess jsonArrayversion = dataDetailProductInfo.getJSONArrayOrNull("version");
				if (jsonArrayversion != null) {
					List<Key_value_Model> lstVersion = new ArrayList<Key_value_Model>();
					for (int i = 0; i < jsonArrayversion.length(); i++) {
						// Version entries use the two-argument constructor and carry no hasProduct
						// flag, unlike colour, capacity and buy mode.
						Key_value_Model version = new Key_value_Model(jsonArrayversion.getJSONObject(i).getInt("ppid"),
								jsonArrayversion.getJSONObject(i).getString("value"));
						lstVersion.add(version);
					}
					detailProductInfoModel.setVersion(lstVersion);
				}
				JSONArrayProcess jsonArrayprovince = dataDetailProductInfo.getJSONArrayOrNull("province");//获取省份
				if (jsonArrayprovince != null) {
					List<Key_value_Model> lstprovince = new ArrayList<Key_value_Model>();
					for (int i = 0; i < jsonArrayprovince.length(); i++) {
						// Province entries are keyed by "id", not "ppid", as are both server lists
						// below.
						Key_value_Model province = new Key_value_Model(jsonArrayprovince.getJSONObject(i).getInt("id"),
								jsonArrayprovince.getJSONObject(i).getString("value"));
						lstprovince.add(province);
					}
					detailProductInfoModel.setProvince(lstprovince);
				}
				detailProductInfoModel.setDeliveryinfo(dataDetailProductInfo.getString("deliveryinfo"));
				detailProductInfoModel.setStock(dataDetailProductInfo.getString("stock"));
				// Boolean.TRUE.equals maps a missing or null flag to false, so the unboxed setter
				// argument is never null.
				detailProductInfoModel.setBuyEnabled(Boolean.TRUE.equals(dataDetailProductInfo.getBooleanOrNull("buyEnabled")));
				//客户端是否可购买
				detailProductInfoModel.setBuyClientEnable(Boolean.TRUE.equals(dataDetailProductInfo.getBooleanOrNull("buyClientEnable")));
				//购买不可的说明
				detailProductInfoModel.setBuyEnabledDes(dataDetailProductInfo.getStringOrNull("buyEnabledDes"));
				// When "shopStore" is present, its "state" string and a new store list are both
				// set. If "Details" is missing, the loop guard stops at once and shopStores is set
				// to an empty list. When "shopStore" is absent, neither field is touched, so
				// shopStore stays null.
				JSONObjectProcess shopStore = dataDetailProductInfo.getJSONObjectOrNull("shopStore");
				List<ElementsForFour<String, String, String, String>> shopStores;
				if (shopStore != null) {
					detailProductInfoModel.setShopStore(shopStore.getString("state"));
					JSONArrayProcess jsonArrShopStore = shopStore.getJSONArrayOrNull("Details");//返回门店数组
					shopStores = new ArrayList<ElementsForFour<String,String, String, String>>();
					// The null check in the loop condition lets a missing "Details" array end the
					// loop before length() is called.
					for (int i = 0; jsonArrShopStore != null && i < jsonArrShopStore.length(); i++) {
						shopStores.add(new ElementsForFour<String, String, String, String>(jsonArrShopStore
								.getJSONObject(i).getString("shopId"), jsonArrShopStore
								.getJSONObject(i).getString("shopName"), jsonArrShopStore
								.getJSONObject(i).getString("shopState"), ""));
					}
					detailProductInfoModel.setShopStores(shopStores);
				}
				JSONArrayProcess jsonArraysupportserver = dataDetailProductInfo.getJSONArrayOrNull("supportserver");//支持服务 
				if (jsonArraysupportserver != null) {
					List<Key_value_Model> lstsupportserver = new ArrayList<Key_value_Model>();
					for (int i = 0; i < jsonArraysupportserver.length(); i++) {
						Key_value_Model supportserver = new Key_value_Model(jsonArraysupportserver.getJSONObject(i)
								.getInt("id"), jsonArraysupportserver.getJSONObject(i).getString("value"));
						lstsupportserver.add(supportserver);
					}
					detailProductInfoModel.setSupportserver(lstsupportserver);
				}
				JSONArrayProcess jsonArraych999server = dataDetailProductInfo.getJSONArrayOrNull("ch999server");
				if (jsonArraych999server != null) {
					List<Key_value_Model> lstch999server = new ArrayList<Key_value_Model>();
					for (int i = 0; i < jsonArraych999server.length(); i++) {
						Key_value_Model ch999server = new Key_value_Model(jsonArraych999server.getJSONObject(i)
								.getInt("id"), jsonArraych999server.getJSONObject(i).getString("value"));
						lstch999server.add(ch999server);
					}
					detailProductInfoModel.setCh999server(lstch999server);
				}
				// These counts are read last, so a JSONException in any earlier section leaves all
				// of them, and pro, at zero.
				detailProductInfoModel.setUseexperiencecount(dataDetailProductInfo.getInt("useexperiencecount"));
				detailProductInfoModel.setConsultcount(dataDetailProductInfo.getInt("Consultcount"));	
				detailProductInfoModel.setFixFittingCount(dataDetailProductInfo.getInt("FixFittingCount"));
				detailProductInfoModel.setFittingCount(dataDetailProductInfo.getInt("FittingCount"));
				detailProductInfoModel.setPro(dataDetailProductInfo.getInt("BrandId"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detailProductInfoModel;
	}

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public int getPpid() {
		return ppid;
	}

	public void setPpid(int ppid) {
		this.ppid = ppid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	/**
	 * Boxes the primitive field. Both setProductprice overloads, the Double one here and the
	 * double one below, store into the same field; passing a null Double to this overload fails on
	 * unboxing.
	 */
	public Double getProductprice() {
		return productprice;
	}

	public void setProductprice(Double productprice) {
		this.productprice = productprice;
	}

	public List<String> getProductimgurl() {
		return productimgurl;
	}

	public void setProductimgurl(List<String> productimgurl) {
		this.productimgurl = productimgurl;
	}

	public List<Key_value_Model> getProductcolor() {
		return productcolor;
	}

	public void setProductcolor(List<Key_value_Model> productcolor) {
		this.productcolor = productcolor;
	}

	public List<Key_value_Model> getProductcapacity() {
		return productcapacity;
	}

	public void setProductcapacity(List<Key_value_Model> productcapacity) {
		this.productcapacity = productcapacity;
	}

	public List<Key_value_Model> getBuymode() {
		return buymode;
	}

	public void setBuymode(List<Key_value_Model> buymode) {
		this.buymode = buymode;
	}

	public List<Key_value_Model> getVersion() {
		return version;
	}

	public void setVersion(List<Key_value_Model> version) {
		this.version = version;
	}

	public List<Key_value_Model> getProvince() {
		return province;
	}

	public void setProvince(List<Key_value_Model> province) {
		this.province = province;
	}

	public String getDeliveryinfo() {
		return deliveryinfo;
	}

	public void setDeliveryinfo(String deliveryinfo) {
		this.deliveryinfo = deliveryinfo;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public List<Key_value_Model> getSupportserver() {
		return supportserver;
	}

	public void setSupportserver(List<Key_value_Model> supportserver) {
		this.supportserver = supportserver;
	}

	public List<Key_value_Model> getCh999server() {
		return ch999server;
	}

	public void setCh999server(List<Key_value_Model> ch999server) {
		this.ch999server = ch999server;
	}

	public List<String> getBaseparameters() {
		return baseparameters;
	}

	public void setBaseparameters(List<String> baseparameters) {
		this.baseparameters = baseparameters;
	}

	public int getUseexperiencecount() {
		return useexperiencecount;
	}

	public void setUseexperiencecount(int useexperiencecount) {
		this.useexperiencecount = useexperiencecount;
	}

	public int getConsultcount() {
		return Consultcount;
	}

	public void setConsultcount(int consultcount) {
		Consultcount = consultcount;
	}

	public String getProductdecription() {
		return productdecription;
	}

	public void setProductdecription(String productdecription) {
		this.productdecription = productdecription;
	}

	public void setProductprice(double productprice) {
		this.productprice = productprice;
	}

	public boolean isBuyEnabled() {
		return buyEnabled;
	}

	public void setBuyEnabled(boolean buyEnabled) {
		this.buyEnabled = buyEnabled;
	}

	public String getShopStore() {
		return shopStore;
	}

	public void setShopStore(String shopStore) {
		this.shopStore = shopStore;
	}

	public double getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(double marketprice) {
		this.marketprice = marketprice;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public List<Value_Value_Model> getProductbaseinfo() {
		return productbaseinfo;
	}

	public void setProductbaseinfo(List<Value_Value_Model> productbaseinfo) {
		this.productbaseinfo = productbaseinfo;
	}

	public List<ElementsForFour<String, String, String, String>> getShopStores() {
		return shopStores;
	}

	public void setShopStores(List<ElementsForFour<String, String, String, String>> shopStores) {
		this.shopStores = shopStores;
	}

	public String getBuyEnabledDes() {
		return buyEnabledDes;
	}

	public void setBuyEnabledDes(String buyEnabledDes) {
		this.buyEnabledDes = buyEnabledDes;
	}

	public boolean isBuyClientEnable() {
		return buyClientEnable;
	}

	public void setBuyClientEnable(boolean buyClientEnable) {
		this.buyClientEnable = buyClientEnable;
	}

	/**
	 * Private, so the short name can only be set by json2DetailProductInfoModel.
	 */
	private void setProductShortName(String shortName) {
		mShortName = shortName;
	}

	public String getProductShortName() {
		return mShortName;
	}
	
	/**
	 * Scans productbaseinfo in order and returns the value of the first entry whose name equals
	 * the fixed label exactly, full-width spaces included; a label written with ordinary spaces
	 * does not match. Returns "" when no entry matches or the list is empty.
	 */
	public String getBaseInfoColor() {
		String color = "";
		for (int i = 0; i < getProductbaseinfo().size(); i++) {
			if (getProductbaseinfo().get(i).getName().equals("颜　　色")) {
				color = getProductbaseinfo().get(i).getValue();
				break;

			}
		}
		return color;

	}

	/**
	 * Works like getBaseInfoColor but with the capacity label: it returns the first match's value,
	 * or "" when nothing matches.
	 */
	public String getBaseInfcapacity() {
		String capacity = "";
		for (int i = 0; i < getProductbaseinfo().size(); i++) {
			if (getProductbaseinfo().get(i).getName().equals("容　　量")) {
				capacity = getProductbaseinfo().get(i).getValue();
				break;

			}
		}
		return capacity;
	}
}
