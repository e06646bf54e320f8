package ch999.app.UI.common.model;

/**
 * 产品基本信息
 *
 */
public class ProductInfo
{
	/**ID*/
    private int productid ;
    /**产品价格ID*/	
    private int priceid ;
    /**产品图片地址*/
    private String imgUrl;
    /**产品名称*/
    private String productName;
    /**产品描述*/
    private String productProfile;
    /**产品价格*/
    private float price;
    /**点赞数*/
    private int useexperiencecount ;
    /**产品评论数*/
    private int commentCount;
    /**点赞数版块下标提示*/
    private String  cues;
    /**产品收藏id*/
    private int followId ;
    /**产品分期*/
    private String fenqi ;
    
    /**
     * Not set by either constructor, so every parsed product starts hidden until setDisplay is
     * called.
     */
    private boolean isDisplay=false;
    /**
     * Only the second constructor fills this; objects built with followId leave it null.
     */
    private String imei;

    public ProductInfo() {}

    /**
     * 产品信息
     * @param productid
     * @param priceid
     * @param imgUrl
     * @param productName
     * @param productProfile
     * @param price
     * @param commentCount
     */
    public ProductInfo(int productid,int priceid,String imgUrl,String productName,String productProfile,float price,int useexperiencecount,int commentCount,String cues,int followId,String fenqi)
    {
    	// This overload records followId and leaves imei null.
    	this.productid = productid;
    	this.priceid = priceid;
        this.imgUrl = imgUrl;
        this.productName = productName;
        this.productProfile = productProfile;
        this.price = price;
        this.useexperiencecount = useexperiencecount;
        this.commentCount = commentCount;
        this.cues = cues;
        this.followId = followId;
        this.fenqi = fenqi;
    }
    
    
    /**
     * Same shape as the other constructor except the tenth argument is an imei string instead of
     * followId, so followId stays 0 here.
     */
    public ProductInfo(int productid,int priceid,String imgUrl,String productName,String productProfile,float price,int useexperiencecount,int commentCount,String cues,String imei,String fenqi)
    {
        this.productid = productid;
        this.priceid = priceid;
        this.imgUrl = imgUrl;
        this.productName = productName;
        this.productProfile = productProfile;
        this.price = price;
        this.useexperiencecount = useexperiencecount;
        this.commentCount = commentCount;
        this.cues = cues;
        this.imei = imei;
        this.fenqi = fenqi;
    }
    /**
     * 得到产品分期
     * @return
     */
    public String getFenqi()
    {
        return fenqi;
    }

    /**
     * 设置产品分期
     * @param fenqi
     */
    public void setFenqi(String fenqi)
    {
        this.fenqi = fenqi;
    }
    /**
     * 获取ID
     * @return id
     */
	public int getProductid() {
		return productid;
	}
	/**
	 * 设置ID
	 * @param productid  产品ID
	 */
	public void setProductid(int productid) {
		this.productid = productid;
	}
	/**
	 * 获取产品价格ID
	 * @return priceid
	 */
	public int getPriceid() {
		return priceid;
	}
	/**
	 * 设置产品价格ID
	 * @param priceid 产品价格ID
	 */
	public void setPriceid(int priceid) {
		this.priceid = priceid;
	}
	/**
	 * 获取产品图片网络地址
	 * @return imgUrl地址
	 */
	public String getImgUrl() {
		return imgUrl;
	}
	/**
	 * 设置产品图片网络地址
	 * @param imgUrl
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	/**
	 * 获取产品名称
	 * @return 产品名称
	 */
	public String getProductName() {
		return productName;
	}
	/**
	 * 设置产品名称
	 * @param productName 产品名称
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * 获取产品描述
	 * @return
	 */
	public String getProductProfile() {
		return productProfile;
	}
	/**
	 * 设置产品描述
	 * @param productProfile 产品描述
	 */
	public void setProductProfile(String productProfile) {
		this.productProfile = productProfile;
	}
	/**
	 * 获取产品价格
	 * @return price 产品价格
	 */
	public float getPrice()
	{
		return price;
	}
	/**
	 * 设置产品价格
	 * @param price 产品价格
	 */
	public void setPrice(float price) {
		this.price = price;
	}
	
	/**
	 * 获取评论数
	 * @return
	 */
	
	public int getCommentCount()
	{
		return commentCount;
	}
	/**
	 * 设置评论数
	 * @param commentCount
	 */
	public void setCommentCount(int commentCount)
	{
		this.commentCount = commentCount;
	}
	
	/**
	 * 是否展示
	 * @return
	 */
	public boolean isDisplay()
	{
		return isDisplay;
	}

	/**
	 * 设置是否展示
	 * @param isDisplay
	 */
	public void setDisplay(boolean isDisplay)
	{
		this.isDisplay = isDisplay;
	}

	public int getFollowId() {
		return followId;
	}

	public void setFollowId(int followId) {
		this.followId = followId;
	}


    public String getImei() {
        return imei;
    }


    public void setImei(String imei) {
        this.imei = imei;
    }


	public int getUseexperiencecount() {
		return useexperiencecount;
	}

	public void setUseexperiencecount(int useexperiencecount) {
		this.useexperiencecount = useexperiencecount;
	}


	public String getCues() {
		return cues;
	}


	public void setCues(String cues) {
		this.cues = cues;
	}

	
}
