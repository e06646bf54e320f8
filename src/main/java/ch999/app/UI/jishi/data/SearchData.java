package ch999.app.UI.jishi.data;

import java.util.List;

/**
 * The marketplace search conditions.
 */
public class SearchData {
    private List<PriceConditionEntity> PriceCondition;

    public List<PriceConditionEntity> getPriceCondition() {
        return PriceCondition;
    }

    /**
     * A price range chip (up to Price); checked marks the chosen one on the client.
     */
    public static class PriceConditionEntity {
        private String Condition;
        private double Price;
        /**
         * Starts false for every chip; nothing here keeps just one chip checked, so clearing the
         * others is up to whoever calls setChecked.
         */
        private boolean checked;

        public String getCondition() {
            return Condition;
        }

        public double getPrice() {
            return Price;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
