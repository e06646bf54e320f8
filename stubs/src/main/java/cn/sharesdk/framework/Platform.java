// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (a share target such as WeChat or SMS) and its
// ShareParams (what is shared). Nothing is shared: the ShareParams setters do nothing.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
