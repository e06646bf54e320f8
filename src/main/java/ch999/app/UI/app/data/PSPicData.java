package ch999.app.UI.app.data;

import java.util.List;

/**
 * Delivery photos of an order (Base64 images) and when they were taken.
 */
public class PSPicData {
    /**
     * Each element is one whole image as Base64 text. The list is null, not empty, when the key is
     * absent.
     */
    private List<String> data;
    private String ctime;

    public List<String> getData() {
        return data;
    }

    public String getCtime() {
        return ctime;
    }
}
