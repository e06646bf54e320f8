/*
 * Wraps a list of result entries together with a stats string. Each entry is a set of independent
 * string fields: two phone numbers, id, zhoubian, address, hours, name, nickContact and comment.
 * Only the entry class implements Serializable; the wrapper does not, so Java serialization
 * applies to entries, not to a whole ZTData.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

public class ZTData {

    private List<ResultEntity> result;
    /**
     * stats is stored as an unparsed string with no check of its content.
     */
    private String stats;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public String getStats() {
        return stats;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or
     * removing fields can make entries serialized earlier fail to deserialize.
     */
    public static class ResultEntity implements Serializable {

        /**
         * tel1 and tel2 are independent, and either may be null or empty.
         */
        private String tel1;
        /**
         * id is a String, so comparing ids needs equals rather than ==.
         */
        private String id;
        private String tel2;
        private String zhoubian;
        private String address;
        private String hours;
        private String name;
        private String nickContact;
        private String comment;

        public void setTel1(String tel1) {
            this.tel1 = tel1;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTel2(String tel2) {
            this.tel2 = tel2;
        }

        public void setZhoubian(String zhoubian) {
            this.zhoubian = zhoubian;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickContact(String nickContact) {
            this.nickContact = nickContact;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getTel1() {
            return tel1;
        }

        public String getId() {
            return id;
        }

        public String getTel2() {
            return tel2;
        }

        public String getZhoubian() {
            return zhoubian;
        }

        public String getAddress() {
            return address;
        }

        public String getHours() {
            return hours;
        }

        public String getName() {
            return name;
        }

        public String getNickContact() {
            return nickContact;
        }

        public String getComment() {
            return comment;
        }
    }
}
