package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RepairsDetail
{
    private int id;
    private String modidate;
    private String product_name;
    private String product_color;
    private String imei;
    private String tradedate;
    private String mobile;
    private String tel;
    private String peizhi;
    private String problem;
    private String result;
    private double feiyong;
    private boolean ispaly;
    private String waiguan;
    private String dyj_name;
    /**
     * Both list fields are null, not empty, when the matching JSON array had no entries, so
     * readers of getLstFixMessage and getLstRepairsProgress must check for null before iterating.
     */
    private List<FixMessageMdeol> lstFixMessage;
    private List<RepairsProgress> lstRepairsProgress;
    
    /**
     * Stores every argument as given, the two lists by reference; no defaults or checks are
     * applied here.
     */
    public RepairsDetail(int id,String modidate,String product_name,String product_color,String imei,
    		String tradedate,String mobile,String tel,String peizhi,
    		String problem,String result,double feiyong,boolean ispaly,String waiguan,
    		String dyj_name,List<FixMessageMdeol> lstFixMessage,List<RepairsProgress> lstRepairsProgress)
    {
    	this.id=id;
    	this.modidate=modidate;
        this.product_name=product_name;
        this.product_color=product_color;
        this.imei=imei;
        this.tradedate=tradedate;
        this.mobile=mobile;
        this.tel=tel;
        this.peizhi=peizhi;
        this.problem=problem;
        this.result=result;
        this.feiyong=feiyong;
        this.ispaly=ispaly;
        this.waiguan=waiguan;
        this.dyj_name=dyj_name;
        this.lstFixMessage=lstFixMessage;
        this.lstRepairsProgress= lstRepairsProgress;
    }
    
    /**
     * Returns null in three cases: stats is not 1, the input fails to parse, or any later read
     * throws a JSONException, which is caught and dropped without logging.
     */
    public static RepairsDetail getRepairsDetail(String dataJson)
    {
    	RepairsDetail repairsDetail=null;
    	try{
    		JSONObjectProcess jsonObj = new JSONObjectProcess(dataJson);
    		if(jsonObj.getInt("stats")==1)
    		{
    			// The record is read from a top-level shouhoudetail key, not from a data object.
    			JSONObjectProcess jsonObjRepairsDetail = jsonObj.getJSONObject("shouhoudetail");
    			List<FixMessageMdeol> lstFixMessage=null;
    			if(jsonObjRepairsDetail.getJSONArray("shouhou_commentList").length()>0)
    			{
    				lstFixMessage=new ArrayList<FixMessageMdeol>();
    			    for(int i=0;i<jsonObjRepairsDetail.getJSONArray("shouhou_commentList").length();i++)
    			    {
    			    	lstFixMessage.add(new FixMessageMdeol(
    			    			jsonObjRepairsDetail.getJSONArray("shouhou_commentList").getJSONObject(i).getString("comment"),
    			    			jsonObjRepairsDetail.getJSONArray("shouhou_commentList").getJSONObject(i).getString("reply"),
    			    			jsonObjRepairsDetail.getJSONArray("shouhou_commentList").getJSONObject(i).getString("dtime"),
    			    			jsonObjRepairsDetail.getJSONArray("shouhou_commentList").getJSONObject(i).getString("replytime")));
    			    }
        		}
    			List<RepairsProgress> lstRepairsProgress=null;
    			// Each progress entry passes Stats1 and Stats2 as strings and Stats as an int; if
    			// reading Stats as an int throws, the exception ends the whole method and null is
    			// returned.
    			if(jsonObjRepairsDetail.getJSONArray("RepairsProgress").length()>0)
    			{
    				lstRepairsProgress=new ArrayList<RepairsProgress>();
    			    for(int i=0;i<jsonObjRepairsDetail.getJSONArray("RepairsProgress").length();i++)
    			    {
    			    	lstRepairsProgress.add(new RepairsProgress(
    			    			jsonObjRepairsDetail.getJSONArray("RepairsProgress").getJSONObject(i).getString("Stats1"),
    			    			jsonObjRepairsDetail.getJSONArray("RepairsProgress").getJSONObject(i).getString("Stats2"),
    			    			jsonObjRepairsDetail.getJSONArray("RepairsProgress").getJSONObject(i).getInt("Stats")));
    			    }
        		}
    			// Built only after both lists are ready; the scalar fields are read in the exact
    			// order of the constructor's parameters, with feiyong as a double and ispaly as a
    			// boolean, so reordering either side shifts values into the wrong fields.
    			repairsDetail=new RepairsDetail(jsonObjRepairsDetail.getInt("id"),
    					jsonObjRepairsDetail.getString("modidate"),
    					jsonObjRepairsDetail.getString("product_name"),
    					jsonObjRepairsDetail.getString("product_color"),
    					jsonObjRepairsDetail.getString("imei"),
    					jsonObjRepairsDetail.getString("tradedate"),
    					jsonObjRepairsDetail.getString("mobile"),
    					jsonObjRepairsDetail.getString("tel"),
    					jsonObjRepairsDetail.getString("peizhi"),
    					jsonObjRepairsDetail.getString("problem"),
    					jsonObjRepairsDetail.getString("result"),
    					jsonObjRepairsDetail.getDouble("feiyong"),
    					jsonObjRepairsDetail.getBoolean("ispaly"),
    					jsonObjRepairsDetail.getString("waiguan"),
    					jsonObjRepairsDetail.getString("dyj_name"),
    					lstFixMessage,
    					lstRepairsProgress);
    		}else
    		{
    			repairsDetail=null;
    		}
    	}catch(JSONException js){ }
    	// The constructor call is the last step of the try block, so a throw anywhere before it
    	// leaves this value null.
    	return repairsDetail;
    }
    
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getModidate() {
		return modidate;
	}
	public void setModidate(String modidate) {
		this.modidate = modidate;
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
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getTradedate() {
		return tradedate;
	}
	public void setTradedate(String tradedate) {
		this.tradedate = tradedate;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPeizhi() {
		return peizhi;
	}
	public void setPeizhi(String peizhi) {
		this.peizhi = peizhi;
	}
	public String getProblem() {
		return problem;
	}
	public void setProblem(String problem) {
		this.problem = problem;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public double getFeiyong() {
		return feiyong;
	}
	public void setFeiyong(double feiyong) {
		this.feiyong = feiyong;
	}
	public boolean isIspaly() {
		return ispaly;
	}
	public void setIspaly(boolean ispaly) {
		this.ispaly = ispaly;
	}
	public String getWaiguan() {
		return waiguan;
	}
	public void setWaiguan(String waiguan) {
		this.waiguan = waiguan;
	}
	public String getDyj_name() {
		return dyj_name;
	}
	public void setDyj_name(String dyj_name) {
		this.dyj_name = dyj_name;
	}
	public List<FixMessageMdeol> getLstFixMessage() {
		return lstFixMessage;
	}
	public void setLstFixMessage(List<FixMessageMdeol> lstFixMessage) {
		this.lstFixMessage = lstFixMessage;
	}
	public List<RepairsProgress> getLstRepairsProgress() {
		return lstRepairsProgress;
	}
	public void setLstRepairsProgress(List<RepairsProgress> lstRepairsProgress) {
		this.lstRepairsProgress = lstRepairsProgress;
	}
    
}
