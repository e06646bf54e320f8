package ch999.app.UI.jishi.data;

import java.util.List;

/**
 * A Baidu reverse-geocoding answer: the places near a point.
 */
public class getBaiDuInforData {
    /**
     * Null unless filled from outside, so check it before iterating.
     */
    private List<PoisEntity> pois;

    public List<PoisEntity> getPois() {
        return pois;
    }

    /**
     * A nearby place.
     */
    public static class PoisEntity {
        private String addr;

        public String getAddr() {
            return addr;
        }
    }
}
