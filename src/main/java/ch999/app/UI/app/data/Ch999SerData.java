package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * A cart line's shop-service choice, carried to the service page and back: the line (baskid), the
 * service id (type), its price and the line's current service ids.
 */
public class Ch999SerData implements Serializable {
    /**
     * Kept as text as received, not as a number.
     */
    private String price;
    private String baskid;
    private String type;
    /**
     * The object is Serializable, so the list set here must be a serialisable implementation such
     * as ArrayList to pass through an Intent.
     */
    private List<String> ch999_services;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBaskid() {
        return baskid;
    }

    public void setBaskid(String baskid) {
        this.baskid = baskid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getCh999_services() {
        return ch999_services;
    }

    public void setCh999_services(List<String> ch999_services) {
        this.ch999_services = ch999_services;
    }
}
