package ch999.app.UI.common.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 与列表相关筛选条件保存
 * <p/>
 * 实现Serializable，用于在不同界面之间传递
 */
public class ListFilterMapParcelable implements Serializable {

    /**
     * The map must hold Serializable values for the whole object to pass between screens.
     */
    private Map<String, String> mapUrlPars;

    public Map<String, String> getMap() {
        return mapUrlPars;
    }

    public void setMap(Map<String, String> map) {
        this.mapUrlPars = map;
    }

}
