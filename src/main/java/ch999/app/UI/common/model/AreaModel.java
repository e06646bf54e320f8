package ch999.app.UI.common.model;

/**
 * A province, city or district: its id, name and, for a district, its "ids" value.
 */
public class AreaModel {
	private int id;
	private String name;
	private String ids;

	/**
	 * ids stays null for areas built with this constructor.
	 */
	public AreaModel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public AreaModel(int id, String name, String ids) {
		this(id, name);
		this.ids = ids;
	}
}
