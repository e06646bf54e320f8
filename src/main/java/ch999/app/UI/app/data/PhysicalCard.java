/*
 * Holds one card's details as seven private fields with matching getters and setters that store
 * and return values unchanged, with no checks.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;

/**
 * 实体卡Data
 */

public class PhysicalCard implements Serializable {

    /**
     * Field names begin with capital letters, and each accessor is get or set followed by that
     * name. The class is Serializable with no serialVersionUID, so changing its fields alters the
     * derived ID and breaks reading older serialized copies.
     */
    private String BarCodeUrl;
    private String ExpireTime;
    private String FetchTime;
    private String Name;
    private String QrCodeUrl;
    private int Stats;
    private String Ticket;

    public String getBarCodeUrl() {
        return BarCodeUrl;
    }

    public void setBarCodeUrl(String BarCodeUrl) {
        this.BarCodeUrl = BarCodeUrl;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String ExpireTime) {
        this.ExpireTime = ExpireTime;
    }

    public String getFetchTime() {
        return FetchTime;
    }

    public void setFetchTime(String FetchTime) {
        this.FetchTime = FetchTime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public void setQrCodeUrl(String QrCodeUrl) {
        this.QrCodeUrl = QrCodeUrl;
    }

    public int getStats() {
        return Stats;
    }

    public void setStats(int Stats) {
        this.Stats = Stats;
    }

    public String getTicket() {
        return Ticket;
    }

    public void setTicket(String Ticket) {
        this.Ticket = Ticket;
    }
}
