/*
 * Holds one rating level: a describe text, an int EvaluateValue, two icon strings named icon and
 * selicon, and a list of ResonEntity entries, each with its own describe, int value and commont
 * text. Every method only reads or writes one field, and nothing links the level's value to the
 * values of its entries.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

public class EvaluaData implements Serializable {
    private String describe;
    /**
     * A capitalised field, read and written only through getEvaluateValue and setEvaluateValue.
     */
    private int EvaluateValue;
    private String icon;
    private String selicon;
    /**
     * Null until setReson runs; getReson returns the stored list itself.
     */
    private List<ResonEntity> reson;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getEvaluateValue() {
        return EvaluateValue;
    }

    public void setEvaluateValue(int EvaluateValue) {
        this.EvaluateValue = EvaluateValue;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelicon() {
        return selicon;
    }

    public void setSelicon(String selicon) {
        this.selicon = selicon;
    }

    public List<ResonEntity> getReson() {
        return reson;
    }

    public void setReson(List<ResonEntity> reson) {
        this.reson = reson;
    }

    /**
     * Reason entry. It is Serializable, so an EvaluaData with a non-empty reson list can be
     * serialized.
     */
    public static class ResonEntity implements Serializable {
        private String describe;
        private int value;
        private String commont;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getCommont() {
            return commont;
        }

        public void setCommont(String commont) {
            this.commont = commont;
        }
    }
}
