package ch999.app.UI.jishi.model;

/**
 * One step of an order's progress line: statu 0 is not reached yet, 1 reached. iconIds holds the
 * step's icon for each state (index 0 not reached, 1 reached).
 */
public class OrderStatusItem {
    private int statu;
    private String title;
    private int[] iconIds;

    public OrderStatusItem(int statu, String title, int[] iconIds) {
        this.statu = statu;
        this.title = title;
        // Kept, not copied, so later changes to the array show here; it needs an entry for each
        // statu used, 0 and 1.
        this.iconIds = iconIds;
    }

    public int getStatu() {
        return statu;
    }

    public String getTitle() {
        return title;
    }

    public int[] getIconIds() {
        return iconIds;
    }
}
