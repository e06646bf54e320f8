package ch999.app.UI.common.model;

/**
 * A name with its value; click stays null until a filter screen marks it.
 */
public class Value_Value_Model {
	private String name;
	private String value;
	private Boolean click;

	public Value_Value_Model(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Null until setClick runs; unboxing it before then throws NullPointerException.
	 */
	public Boolean getClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
