/*
 * Holds self-pickup point details and parses them from a JSON reply. GetZiti checks the stats
 * flag, walks the result array and builds one ZitiModel per entry in array order. It returns null
 * when stats is not 1 or a JSONException occurs, so callers must tell a null list from an empty
 * one, which means stats 1 with no results.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ZitiModel {

    /**
     * Argument order matches the key order read in GetZiti, with id the only number.
     */
    public ZitiModel(int id, String name, String address, String hours, String nickContact, String comment, String tel1, String tel2, String zhoubian) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.hours = hours;
        this.nickContact = nickContact;
        this.comment = comment;
        this.tel1 = tel1;
        this.tel2 = tel2;
        this.zhoubian = zhoubian;
    }

    private int id;
    private String name;
    private String address;
    private String hours;
    private String nickContact;
    private String comment;
    private String tel1;
    private String tel2;
    private String zhoubian;

    /**
     * lstZiti is created up front, so the success path returns a non-null list even when result is
     * empty.
     */
    public static List<ZitiModel> GetZiti(String json)
    {
        List<ZitiModel> lstZiti=new ArrayList<ZitiModel>();
        ZitiModel ziti;
        JSONObjectProcess jsonZiti;
        JSONArrayProcess jsonArrZiti;
        JSONObjectProcess jsonObjectTemp;
        try
        {
            jsonZiti = new JSONObjectProcess(json);
            // stats is read as a string and must equal "1"; any other value returns null, not an
            // empty list.
            if (jsonZiti.getString("stats").equals("1"))
            {
                jsonArrZiti = jsonZiti.getJSONArray("result");
                for (int i = 0; i < jsonArrZiti.length(); i++)
                {
                    // The local variables are reused across iterations, but each iteration builds
                    // a fresh ZitiModel, so the list entries are distinct objects.
                    jsonObjectTemp = jsonArrZiti.getJSONObject(i);
                    ziti = new ZitiModel(
                            jsonObjectTemp.getInt("id"),
                            jsonObjectTemp.getString("name"),
                            jsonObjectTemp.getString("address"),
                            jsonObjectTemp.getString("hours"),
                            jsonObjectTemp.getString("nickContact"),
                            jsonObjectTemp.getString("comment"),
                            jsonObjectTemp.getString("tel1"),
                            jsonObjectTemp.getString("tel2"),
                            jsonObjectTemp.getString("zhoubian")
                    );
                    lstZiti.add(ziti);
                }
            }
            else
            {
                // A stats other than 1 gives null; for example, stats 0 returns null, while stats
                // 1 with result [] returns an empty list.
                lstZiti = null;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Points already added are discarded: a JSONException at the third entry returns null,
            // not the first two points.
            lstZiti = null;
        }
        return lstZiti;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getNickContact() {
        return nickContact;
    }

    public void setNickContact(String nickContact) {
        this.nickContact = nickContact;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getZhoubian() {
        return zhoubian;
    }

    public void setZhoubian(String zhoubian) {
        this.zhoubian = zhoubian;
    }
}
