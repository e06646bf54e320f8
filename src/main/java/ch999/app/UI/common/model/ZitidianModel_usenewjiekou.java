package ch999.app.UI.common.model;

/**
 * A self-pickup point in the newer stock response. Only named as the element type of
 * StoreStatsModel_newjiekou's pickup list, which nothing fills.
 */
public class ZitidianModel_usenewjiekou {
}
