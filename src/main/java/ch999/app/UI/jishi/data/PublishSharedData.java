/*
 * Carries a just-published item's id, name, price and two image links, read-only through getters.
 * Being Serializable, it can be passed between screens in an Intent extra.
 */
package ch999.app.UI.jishi.data;

import java.io.Serializable;

/**
 * A just-published item as shown on the share page.
 */
public class PublishSharedData implements Serializable {
    private int Id;
    private String Name;
    private double Price;
    private String PhotoUri;
    private String PosterUri;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public double getPrice() {
        return Price;
    }

    public String getPhotoUri() {
        return PhotoUri;
    }

    public String getPosterUri() {
        return PosterUri;
    }
}
