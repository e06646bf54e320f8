/*
 * Holds two lists of search key strings, history keys and hot keys, which are set and returned by
 * reference with no copying or checks.
 */
package ch999.app.UI.jishi.data;

import java.util.List;

public class ExploreSearchKeyData {
    List<String> HistoryKeys;
    List<String> HotKeys;

    public List<String> getHistoryKeys() {
        return HistoryKeys;
    }

    public void setHistoryKeys(List<String> historyKeys) {
        HistoryKeys = historyKeys;
    }

    public List<String> getHotKeys() {
        return HotKeys;
    }

    public void setHotKeys(List<String> hotKeys) {
        HotKeys = hotKeys;
    }
}
