/*
 * Plain data holder for four strings, Tag, TagDescription, LinkName and LinkUrl, each with a
 * getter and setter; it does no parsing or checking of its own, so whoever builds it decides which
 * values are filled and which stay null.
 */
package ch999.app.UI.common.model;

public class ProductDetail_zengping_fengqi_Model
{
    private String Tag ;
    private String TagDescription ;
    private String LinkName ;
    private String LinkUrl ;

    public String getLinkUrl()
    {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        LinkUrl = linkUrl;
    }

    public String getLinkName()
    {
        return LinkName;
    }

    public void setLinkName(String linkName)
    {
        LinkName = linkName;
    }

    public String getTag()
    {
        return Tag;
    }

    public void setTag(String tag)
    {
        Tag = tag;
    }

    public ProductDetail_zengping_fengqi_Model()
    {}

    public String getTagDescription()
    {
        return TagDescription;
    }

    public void setTagDescription(String tagDescription)
    {
        TagDescription = tagDescription;
    }

    /**
     * Fills all four fields in one step, whereas the no-argument constructor leaves each of them
     * null until its setter is called.
     */
    public ProductDetail_zengping_fengqi_Model(String tag,  String tagDescription,
            String linkName,String linkUrl )
    {
        Tag = tag;
        TagDescription = tagDescription;
        LinkName = linkName;
        LinkUrl = linkUrl;

    }
    

}
