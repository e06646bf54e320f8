package ch999.app.UI.common.model;

/**
 * One row of the HistoryRecord table (e.g. a past search word).
 */
public class HistoryRecord {
	private int id;
	private String value;
	private String valueid;
	private String type;

	/**
	 * id has no getter; valueid and type are kept as text.
	 */
	public HistoryRecord(int id, String value, String valueid, String type) {
		this.id = id;
		this.value = value;
		this.valueid = valueid;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public String getValueid() {
		return valueid;
	}

	public String getType() {
		return type;
	}
}
