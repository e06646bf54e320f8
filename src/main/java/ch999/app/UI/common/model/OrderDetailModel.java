/*
 * Holds one order's details and builds them from a JSON reply. getOrderDetail checks the stats
 * flag first. It then copies values from the orderInfo, linkman and Logistics objects under data.
 * Finally it turns the Logs and productInventory arrays into HandleNoteModel and OrderProduct
 * lists, and each product carries its own OrderZengping list taken from the nested zenping array.
 * Callers get either a filled model or null, never a half-built one, because any exception during
 * parsing discards the object being built. The remaining members are plain getters and setters
 * over the parsed values.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailModel {

    /**
     * Four flags read from orderInfo in getOrderDetail; each one stays false when the reply gives
     * no value for its key.
     */
    private boolean iszf;
    private boolean isqx;
    private boolean ispj;
    private boolean isbx;



    public boolean isIszf() {
        return iszf;
    }
    public void setIszf(boolean iszf) {
        this.iszf = iszf;
    }
    public boolean isIsqx() {
        return isqx;
    }
    public void setIsqx(boolean isqx) {
        this.isqx = isqx;
    }
    public boolean isIspj() {
        return ispj;
    }
    public void setIspj(boolean ispj) {
        this.ispj = ispj;
    }
    public boolean isIsbx() {
        return isbx;
    }
    public void setIsbx(boolean isbx) {
        this.isbx = isbx;
    }




    public List<HandleNoteModel> getHandleNoteModels() {
        return handleNoteModels;
    }

    public void setHandleNoteModels(List<HandleNoteModel> handleNoteModels) {
        this.handleNoteModels = handleNoteModels;
    }

    /**
     * Built from the Logs array; on objects made with either constructor it stays null until
     * setHandleNoteModels is called.
     */
    private List<HandleNoteModel> handleNoteModels;
    public String getPpriceid() {
        return ppriceid;
    }

    public void setPpriceid(String ppriceid) {
        this.ppriceid = ppriceid;
    }

    public Double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(Double allPrice) {
        this.allPrice = allPrice;
    }
    /**
     * Boxed so it can be null: neither constructor sets it, only getOrderDetail does, through
     * setAllPrice with orderInfo's allPrice.
     */
    Double allPrice;

    public Double getHavePrice() {
        return havePrice;
    }

    public void setHavePrice(Double havePrice) {
        this.havePrice = havePrice;
    }

    /**
     * Also left null by both constructors; only getOrderDetail fills it, from orderInfo's
     * havePrice.
     */
    Double havePrice;

    public int getSub_check() {
        return sub_check;
    }

    public void setSub_check(int sub_check) {
        this.sub_check = sub_check;
    }

    /**
     * Numeric status read from orderInfo with getInt, while sub_check_cn holds the string read
     * from the same object.
     */
    private int sub_check;

    private String ppriceid;

    private String sub_to;
    private String sub_adds;
    private String sub_mobile;
    private String sub_pay;
    private String price;
    private String sub_send;
    private String kuaidi;
    private String kuaidiList;
    private String sub_number;
    private String sub_date;
    private String reduce;
    private String sub_check_cn;
    /**
     * Starts as an empty list, so a default-constructed model returns a non-null list from
     * getList; the full constructor and setList both replace it with the caller's list object as
     * given.
     */
    private List<OrderProduct> list = new ArrayList<OrderProduct>();
    public OrderDetailModel()
    {

    }
    /**
     * Sets only the order, contact, logistics, product and status values. handleNoteModels,
     * allPrice and havePrice stay null, and the four flags stay false.
     */
    public OrderDetailModel(String sub_number,String sub_date,String reduce,String sub_check_cn,String sub_to,
                            String sub_adds,String sub_mobile,String sub_pay,String price,String sub_send,
                            String kuaidi,String kuaidiList,List<OrderProduct> list,int sub_check,String ppriceid)
    {
        this.sub_number=sub_number;
        this.sub_date=sub_date;
        this.reduce=reduce;
        this.sub_check_cn=sub_check_cn;
        this.sub_to=sub_to;
        this.sub_adds=sub_adds;
        this.sub_mobile=sub_mobile;
        this.sub_pay=sub_pay;
        this.price=price;
        this.sub_send=sub_send;
        this.kuaidi=kuaidi;
        this.kuaidiList=kuaidiList;
        this.list=list;
        this.sub_check = sub_check;
        this.ppriceid = ppriceid;
    }
    /**
     * Returns null in two cases: when stats is not 1, in which case data is never read (for
     * example, a reply with stats 0), and when any lookup or conversion throws. In the second case
     * the catch resets detail after it may already have been partly filled.
     */
    public static OrderDetailModel getOrderDetail(String jsonData) {
        OrderDetailModel detail = null;
        try {
            JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);
            if (jsonObjInfo.getInt("stats") == 1) {
                detail = new OrderDetailModel();
                JSONObjectProcess all = jsonObjInfo.getJSONObject("data");
                detail.setSub_number(all.getJSONObject("orderInfo").getString("sub_number"));
                detail.setSub_date(all.getJSONObject("orderInfo").getString("sub_date"));
                detail.setReduce(all.getJSONObject("orderInfo").getString("reduce"));
                detail.setSub_check_cn(all.getJSONObject("orderInfo").getString("sub_check_cn"));
                detail.setAllPrice(all.getJSONObject("orderInfo").getDouble("allPrice"));
                detail.setHavePrice(all.getJSONObject("orderInfo").getDouble("havePrice"));

                // getBooleanOrNull only decides whether a value is present: a non-null result is
                // read again with getBoolean, and null maps to false. The same pattern repeats for
                // isbx, iszf and isqx.
                detail.setIspj(all.getJSONObject("orderInfo").getBooleanOrNull("ispj")==null ?
                        false:all.getJSONObject("orderInfo").getBoolean("ispj"));

                detail.setIsbx(all.getJSONObject("orderInfo").getBooleanOrNull("isbx")==null ?
                        false:all.getJSONObject("orderInfo").getBoolean("isbx"));

                detail.setIszf(all.getJSONObject("orderInfo").getBooleanOrNull("iszf")==null ?
                        false:all.getJSONObject("orderInfo").getBoolean("iszf"));

                detail.setIsqx(all.getJSONObject("orderInfo").getBooleanOrNull("isqx")==null ?
                        false:all.getJSONObject("orderInfo").getBoolean("isqx"));

                detail.setSub_to(all.getJSONObject("linkman").getString("sub_to"));
                detail.setSub_adds(all.getJSONObject("linkman").getString("sub_adds"));
                detail.setSub_mobile(all.getJSONObject("linkman").getString("sub_mobile"));
                detail.setSub_pay(all.getJSONObject("Logistics").getString("sub_pay"));
                detail.setPrice(all.getJSONObject("Logistics").getString("price"));
                detail.setSub_send(all.getJSONObject("Logistics").getString("sub_send"));
                detail.setKuaidi(all.getJSONObject("Logistics").getString("kuaidi"));
                detail.setKuaidiList(all.getJSONObject("Logistics").getString("kuaidiList"));
                detail.setSub_check(all.getJSONObject("orderInfo").getInt("sub_check"));

                // Each log entry becomes one HandleNoteModel built from its inuser, dtime and
                // comment strings, kept in array order. An empty Logs array gives an empty list,
                // not null.
                JSONArrayProcess logs = all.getJSONArray("Logs");
                List<HandleNoteModel> handleNoteModels = new ArrayList<HandleNoteModel>();
                for (int i = 0; i < logs.length(); i++) {
                    HandleNoteModel handleNoteModel = new HandleNoteModel(logs.getJSONObject(i).getString("inuser")
                            ,logs.getJSONObject(i).getString("dtime"),logs.getJSONObject(i).getString("comment"));
                    handleNoteModels.add(handleNoteModel);
                }
                detail.setHandleNoteModels(handleNoteModels);

                // Products are built inner-first: entry i's zenping array is turned into
                // OrderZengping objects before the OrderProduct that holds them is created. A
                // product with an empty zenping array therefore gets an empty list.
                JSONArrayProcess productInventory = all.getJSONArray("productInventory");
                List<OrderProduct> templist = new ArrayList<OrderProduct>();
                for (int i = 0; i < productInventory.length(); i++) {
                    List<OrderZengping> templist2 = new ArrayList<OrderZengping>();
                    JSONArrayProcess orderZengping = productInventory.getJSONObject(i).getJSONArray("zenping");
                    for (int j = 0; j < orderZengping.length(); j++) {
                        OrderZengping orderZengping2 = new OrderZengping(orderZengping.getJSONObject(j).getString("product_name"),
                                orderZengping.getJSONObject(j).getString("product_img"),
                                orderZengping.getJSONObject(j).getString("basket_count"),
                                orderZengping.getJSONObject(j).getString("ppriceid"),
                                orderZengping.getJSONObject(j).getString("price"),
                                orderZengping.getJSONObject(j).getString("type"));
                        templist2.add(orderZengping2);
                    }

                    OrderProduct orderProduct = new OrderProduct(productInventory.getJSONObject(i).getString("product_name"),
                            productInventory.getJSONObject(i).getString("product_img"),
                            productInventory.getJSONObject(i).getString("basket_count"),
                            templist2,
                            productInventory.getJSONObject(i).getString("price"),
                            productInventory.getJSONObject(i).getString("ppriceid"));
                    templist.add(orderProduct);
                }
                detail.setList(templist);

            }

        } catch (Exception e) {
            // Drops whatever was already set, so callers never receive a half-parsed order; the
            // printed stack trace is the only record of the failure.
            detail = null;
            e.printStackTrace();
        }
        return detail;
    }






    public String getSub_number()
    {
        return sub_number;
    }
    public void setSub_number(String sub_number)
    {
        this.sub_number=sub_number;
    }
    public String getSub_date()
    {
        return sub_date;
    }
    public void setSub_date(String sub_date)
    {
        this.sub_date=sub_date;
    }
    public String getReduce()
    {
        return reduce;
    }
    public void setReduce(String reduce)
    {
        this.reduce=reduce;
    }
    public String getSub_check_cn()
    {
        return sub_check_cn;
    }
    public void setSub_check_cn(String sub_check_cn)
    {
        this.sub_check_cn=sub_check_cn;
    }
    public String getSub_to()
    {
        return sub_to;
    }
    public void setSub_to(String sub_to)
    {
        this.sub_to=sub_to;
    }
    public String getSub_adds()
    {
        return sub_adds;
    }
    public void setSub_adds(String sub_adds)
    {
        this.sub_adds=sub_adds;
    }
    public String getSub_mobile()
    {
        return sub_mobile;
    }
    public void setSub_mobile(String sub_mobile)
    {
        this.sub_mobile=sub_mobile;
    }
    public String getSub_pay()
    {
        return sub_pay;
    }
    public void setSub_pay(String sub_pay)
    {
        this.sub_pay=sub_pay;
    }
    public String getPrice()
    {
        return price;
    }
    public void setPrice(String price)
    {
        this.price=price;
    }
    public String getSub_send()
    {
        return sub_send;
    }
    public void setSub_send(String sub_send)
    {
        this.sub_send=sub_send;
    }
    public String getKuaidi()
    {
        return kuaidi;
    }
    public void setKuaidi(String kuaidi)
    {
        this.kuaidi=kuaidi;
    }
    public String getKuaidiList()
    {
        return kuaidiList;
    }
    public void setKuaidiList(String kuaidiList)
    {
        this.kuaidiList=kuaidiList;
    }
    public List<OrderProduct> getList()
    {
        return list;
    }
    public void setList(List<OrderProduct> list)
    {
        this.list=list;
    }
}
