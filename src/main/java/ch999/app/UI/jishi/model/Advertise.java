/*
 * Holds two lists of advertisement entries, each entry pairing a link URL with an image URL,
 * filled through setters and read back through getters. The class does no work of its own: each
 * getter returns the exact list object last passed to its setter, or null if none was set, so
 * changes made to a returned list also show through the holder.
 */
package ch999.app.UI.jishi.model;

import java.util.List;

public class Advertise {

    private List<ActivityAdvertiseListEntity> ActivityAdvertiseList;
    private List<ServiceAdvertiseListEntity> ServiceAdvertiseList;

    public List<ActivityAdvertiseListEntity> getActivityAdvertiseList() {
        return ActivityAdvertiseList;
    }

    public void setActivityAdvertiseList(List<ActivityAdvertiseListEntity> ActivityAdvertiseList) {
        this.ActivityAdvertiseList = ActivityAdvertiseList;
    }

    public List<ServiceAdvertiseListEntity> getServiceAdvertiseList() {
        return ServiceAdvertiseList;
    }

    public void setServiceAdvertiseList(List<ServiceAdvertiseListEntity> ServiceAdvertiseList) {
        this.ServiceAdvertiseList = ServiceAdvertiseList;
    }

    /**
     * Has the same two String fields as ServiceAdvertiseListEntity but is a separate type, so a
     * list of one cannot be assigned to the other's field without copying each entry.
     */
    public static class ActivityAdvertiseListEntity {

        private String LinkUrl;
        private String ImageUrl;

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }

    public static class ServiceAdvertiseListEntity {

        private String LinkUrl;
        private String ImageUrl;

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }
}
