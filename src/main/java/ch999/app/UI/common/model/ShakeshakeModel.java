/*
 * Holds one activity record read from the data object of a response. getShakeshakeModel builds it
 * through the no-argument constructor and fills each field with its setter. The twelve-argument
 * constructor sets the same fields directly from positional arguments. All times are kept as raw
 * strings, and nothing here parses or compares them.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import org.json.JSONException;

public class ShakeshakeModel {
	private String Name;
	private String Pic;
	private String StartTime;
	private String EndTime;
	private String Des;
	private String ActivityCode;
	private String ppid;
	private boolean isPhysical;
	private int AllowCount;
	private int Type_;
	private int Value;
	private boolean isWinners;

	public boolean isWinners() {
		return isWinners;
	}

	public void setWinners(boolean isWinners) {
		this.isWinners = isWinners;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

	public String getActivityCode() {
		return ActivityCode;
	}

	public void setActivityCode(String activityCode) {
		ActivityCode = activityCode;
	}

	public String getPpid() {
		return ppid;
	}

	public void setPpid(String ppid) {
		this.ppid = ppid;
	}

	public boolean isPhysical() {
		return isPhysical;
	}

	public void setPhysical(boolean isPhysical) {
		this.isPhysical = isPhysical;
	}

	public int getAllowCount() {
		return AllowCount;
	}

	public void setAllowCount(int allowCount) {
		AllowCount = allowCount;
	}

	public int getType_() {
		return Type_;
	}

	public void setType_(int type_) {
		Type_ = type_;
	}

	public int getValue() {
		return Value;
	}

	public void setValue(int value) {
		Value = value;
	}

	/**
	 * Arguments must be passed in this declared order, which differs from the order the parser
	 * reads the keys. Swapping name and pic, for example, would still compile, since both are
	 * strings.
	 */
	public ShakeshakeModel(String name, String pic, String startTime,
						   String endTime, String des, String activityCode, String ppid,
						   boolean isPhysical, int allowCount, int type_, int value,boolean isWinners) {

		Name = name;
		Pic = pic;
		StartTime = startTime;
		EndTime = endTime;
		Des = des;
		ActivityCode = activityCode;
		this.ppid = ppid;
		this.isPhysical = isPhysical;
		AllowCount = allowCount;
		Type_ = type_;
		Value = value;
		this.isWinners = isWinners;
	}

	/**
	 * Leaves every field at its Java default (null, false or 0) until the setters run.
	 */
	public ShakeshakeModel() {
	}

	/**
	 * Returns null in two cases: when stats is not 1, because model keeps its initial null, and
	 * when any key inside data is missing or of the wrong type. In the second case the partly
	 * filled model is dropped in the catch.
	 */
	public static ShakeshakeModel getShakeshakeModel(String jsonData) {

		ShakeshakeModel model = null;

		try {

			JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);
			if (jsonObjInfo.getInt("stats") == 1) {
				// The instance is created only after the stats check passes, so a non-success
				// response never yields an empty object.
				model = new ShakeshakeModel();
				JSONObjectProcess jsonObjectProcess = jsonObjInfo
						.getJSONObject("data");
				// Keys must match these exact spellings, for example ActivityCode and Type_ in
				// mixed case but ppid, isPhysical and isWinners in lower camel case.
				model.setActivityCode(jsonObjectProcess
						.getString("ActivityCode"));
				model.setAllowCount(jsonObjectProcess.getInt("AllowCount"));
				model.setDes(jsonObjectProcess.getString("Des"));
				model.setEndTime(jsonObjectProcess.getString("EndTime"));
				model.setName(jsonObjectProcess.getString("Name"));
				// isPhysical and isWinners are read as JSON booleans, not as numbers or strings.
				model.setPhysical(jsonObjectProcess.getBoolean("isPhysical"));
				model.setPic(jsonObjectProcess.getString("Pic"));
				model.setPpid(jsonObjectProcess.getString("ppid"));
				model.setStartTime(jsonObjectProcess.getString("StartTime"));
				model.setType_(jsonObjectProcess.getInt("Type_"));
				model.setValue(jsonObjectProcess.getInt("Value"));
				model.setWinners(jsonObjectProcess.getBoolean("isWinners"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
}
