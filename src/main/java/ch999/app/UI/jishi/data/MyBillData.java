/*
 * Decodes an account statement from JSON with Gson. The statement holds income and expense totals,
 * sell and buy counts, and a list of DetailsEntity lines, each with a time, a signed amount and a
 * remark. Gson fills the private fields by reflection, using the exact field names as JSON keys,
 * so the fields must keep their names. The static decoders on both classes work the same way: they
 * decode either the whole text or the value under a key in a wrapper object read with org.json.
 */
package ch999.app.UI.jishi.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBillData {
        /**
         * TotalIncome : 0
         * TotalExpense : 0
         * SellProductCount : 0
         * BuyProductCount : 0
         * Details : [{"Time":"2016-05-28 16:50","Delta":800,"Remark":"出售订单ID10961"},{"Time":"2016-05-27 20:51","Delta":-1550,"Remark":"验机不通过ID11540"},{"Time":"2016-05-27 20:49","Delta":2000,"Remark":"出售订单ID11231"},{"Time":"2016-05-26 11:00","Delta":2000,"Remark":"出售订单ID10962"},{"Time":"2016-05-24 16:40","Delta":-20,"Remark":"验机服务费ID11349"},{"Time":"2016-05-19 09:11","Delta":-1700,"Remark":"批量收货ID11160"},{"Time":"2016-05-02 18:20","Delta":-2080,"Remark":"批量收货ID10260"},{"Time":"2016-04-28 18:52","Delta":-1000,"Remark":"购买订单IDBUY10902"},{"Time":"2016-04-15 14:11","Delta":-1600,"Remark":"购买订单IDBUY10830"},{"Time":"2016-04-12 23:02","Delta":-1300,"Remark":"购买订单IDBUY10803"},{"Time":"2016-04-12 00:47","Delta":1065,"Remark":"账户自动充值"},{"Time":"2016-04-03 15:30","Delta":60,"Remark":"转让订单ID10240"},{"Time":"2016-04-03 15:09","Delta":6000,"Remark":"转让订单ID10240"},{"Time":"2016-04-03 15:05","Delta":-2400,"Remark":"批量收货ID10240"},{"Time":"2016-04-02 22:45","Delta":-2750,"Remark":"批量收货ID10232"},{"Time":"2016-04-02 21:39","Delta":-300,"Remark":"批量收货ID10234"},{"Time":"2016-04-02 19:06","Delta":-1050,"Remark":"批量收货ID10223"},{"Time":"2016-03-24 20:18","Delta":-10,"Remark":"转让服务费ID8569"},{"Time":"2016-03-24 01:45","Delta":-1900,"Remark":"批量收货ID8326"},{"Time":"2016-03-24 01:41","Delta":-850,"Remark":"批量收货ID0819"},{"Time":"2016-03-24 00:35","Delta":2408,"Remark":"转让订单ID9475"},{"Time":"2016-03-16 19:48","Delta":5,"Remark":"转让服务费ID8430"}]
         */

        private int TotalIncome;
        /**
         * All four summary fields are ints, so a fractional JSON value such as 12.5 makes Gson
         * throw, and a missing key leaves the field at 0. Nothing here recomputes the totals from
         * Details.
         */
        private int TotalExpense;
        private int SellProductCount;
        private int BuyProductCount;
        /**
         * This is null when the JSON has no Details key.
         */
        private List<DetailsEntity> Details;

        /**
         * Malformed JSON throws Gson's unchecked JsonSyntaxException, and empty input returns
         * null.
         */
        public static MyBillData objectFromData(String str) {

            return new Gson().fromJson(str, MyBillData.class);
        }

        /**
         * org.json reads the value under key as text and Gson decodes it. A JSONException from a
         * bad wrapper or a missing key is printed and gives null, so callers must check.
         */
        public static MyBillData objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MyBillData.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The TypeToken keeps the ArrayList<MyBillData> element type at run time, so Gson builds
         * MyBillData objects rather than maps.
         */
        public static List<MyBillData> arrayMyBillDataFromData(String str) {

            Type listType = new TypeToken<ArrayList<MyBillData>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * On a JSONException this returns an empty list instead of null, unlike the single-object
         * variant.
         */
        public static List<MyBillData> arrayMyBillDataFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<MyBillData>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getTotalIncome() {
            return TotalIncome;
        }

        public void setTotalIncome(int TotalIncome) {
            this.TotalIncome = TotalIncome;
        }

        public int getTotalExpense() {
            return TotalExpense;
        }

        public void setTotalExpense(int TotalExpense) {
            this.TotalExpense = TotalExpense;
        }

        public int getSellProductCount() {
            return SellProductCount;
        }

        public void setSellProductCount(int SellProductCount) {
            this.SellProductCount = SellProductCount;
        }

        public int getBuyProductCount() {
            return BuyProductCount;
        }

        public void setBuyProductCount(int BuyProductCount) {
            this.BuyProductCount = BuyProductCount;
        }

        public List<DetailsEntity> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsEntity> Details) {
            this.Details = Details;
        }

        /**
         * Holds one statement line, decoded from an object with Time, Delta and Remark keys. The
         * class does not implement Serializable.
         */
        public static class DetailsEntity {
            /**
             * Time : 2016-05-28 16:50
             * Delta : 800
             * Remark : 出售订单ID10961
             */

            private String Time;
            /**
             * Delta carries the sign. Traced with the sample above, 800 is money in and -1550 is
             * money out, and both decode unchanged into this int. Time stays raw text and is never
             * parsed.
             */
            private int Delta;
            private String Remark;

            public static DetailsEntity objectFromData(String str) {

                return new Gson().fromJson(str, DetailsEntity.class);
            }

            /**
             * Uses the same two-stage decode and null return on JSONException as the outer class.
             */
            public static DetailsEntity objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), DetailsEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * The TypeToken makes Gson create DetailsEntity elements for a bare JSON array of
             * lines.
             */
            public static List<DetailsEntity> arrayDetailsEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<DetailsEntity>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list rather than null when the wrapper can't be parsed or lacks the
             * key.
             */
            public static List<DetailsEntity> arrayDetailsEntityFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<DetailsEntity>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public String getTime() {
                return Time;
            }

            public void setTime(String Time) {
                this.Time = Time;
            }

            /**
             * A fractional amount in the JSON would have made Gson throw before this getter could
             * be reached.
             */
            public int getDelta() {
                return Delta;
            }

            public void setDelta(int Delta) {
                this.Delta = Delta;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }
        }
}
