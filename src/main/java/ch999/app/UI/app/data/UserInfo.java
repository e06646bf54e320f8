/*
 * Bundles a user profile, a list of main entries and a list of bottom entries into one object. The
 * main entries nest one level deeper, since each carries a list of detail items that add a count.
 * All setters store the references they are given and the getters hand back those same objects, so
 * a caller that changes a returned list changes the data held here. Any field not yet set is null,
 * or 0 for the int fields.
 */
package ch999.app.UI.app.data;

import java.util.List;

public class UserInfo {

    /**
     * Null until setUserInfo is called; callers of getUserInfo must allow for that.
     */
    private UserInfoEntity userInfo;
    /**
     * main and bottom keep the caller's list objects without copying them, and either may be null.
     */
    private List<MainEntity> main;
    private List<BottomEntity> bottom;

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public void setMain(List<MainEntity> main) {
        this.main = main;
    }

    public void setBottom(List<BottomEntity> bottom) {
        this.bottom = bottom;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    /**
     * Returns the stored list itself, not a copy, or null if it was never set.
     */
    public List<MainEntity> getMain() {
        return main;
    }

    public List<BottomEntity> getBottom() {
        return bottom;
    }

    /**
     * Profile fields are all independent strings, except userClass, with no parsing or validation.
     */
    public static class UserInfoEntity {

        private String userId;
        private String userName;
        private String UserImg;
        private String phone;
        /**
         * userClass and className are set separately, and nothing keeps the name in step with the
         * number.
         */
        private int userClass;
        private String className;
        /**
         * registerDate is an unparsed string, so it is not checked for any date format.
         */
        private String registerDate;
        /**
         * codeImg and the three bc fields are stored as given; empty or null values pass through
         * unchanged.
         */
        private String codeImg;
        private String bcImg;
        private String bcLogo;
        private String bcName;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUserClass(int userClass) {
            this.userClass = userClass;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        public void setCodeImg(String codeImg) {
            this.codeImg = codeImg;
        }

        public void setBcImg(String bcImg) {
            this.bcImg = bcImg;
        }

        public void setBcLogo(String bcLogo) {
            this.bcLogo = bcLogo;
        }

        public void setBcName(String bcName) {
            this.bcName = bcName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImg() {
            return UserImg;
        }

        public String getPhone() {
            return phone;
        }

        public int getUserClass() {
            return userClass;
        }

        public String getClassName() {
            return className;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public String getCodeImg() {
            return codeImg;
        }

        public String getBcImg() {
            return bcImg;
        }

        public String getBcLogo() {
            return bcLogo;
        }

        public String getBcName() {
            return bcName;
        }
    }

    /**
     * One main entry: its own name, image, url and urlName, plus a list of detail items. The
     * nesting stops there, because DetailEntity has no list of its own.
     */
    public static class MainEntity {

        private String img;
        private String name;
        private String url;
        private String urlName;
        /**
         * Null until setDetail is called, and stored without copying.
         */
        private List<DetailEntity> detail;

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlName(String urlName) {
            this.urlName = urlName;
        }

        public void setDetail(List<DetailEntity> detail) {
            this.detail = detail;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlName() {
            return urlName;
        }

        public List<DetailEntity> getDetail() {
            return detail;
        }

        /**
         * A detail item has the same four string fields as its parent entry plus an int count.
         */
        public static class DetailEntity {

            private String img;
            private String name;
            private String url;
            private String urlName;
            /**
             * count starts at 0 and has no range check, so negative values are stored as given.
             */
            private int count;

            public String getUrlName() {
                return urlName;
            }

            public void setUrlName(String urlName) {
                this.urlName = urlName;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public int getCount() {
                return count;
            }
        }
    }

    /**
     * A bottom entry has only name, url and urlName, with no image and no count.
     */
    public static class BottomEntity {

        private String name;
        private String url;
        private String urlName;

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlName(String urlName) {
            this.urlName = urlName;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlName() {
            return urlName;
        }
    }
}
