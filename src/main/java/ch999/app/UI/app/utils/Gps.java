package ch999.app.UI.app.utils;

/**
 * One position: latitude and longitude in degrees, in whichever coordinate system produced it.
 */
public class Gps {

    /**
     * These hold whatever system produced the point despite the wg prefix. No range is ever
     * checked.
     */
    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    @Override
    public String toString() {
        return wgLat + "," + wgLon;
    }
}
