/*
 * Holds one page of experience reviews together with the total page count and the current page
 * number. It has no parsing logic, and the constructor stores the list reference as given.
 */
package ch999.app.UI.common.model;

import java.util.List;

public class ExperiencePageModel {

	private int maxpagecount;
	/**
	 * Set only by the constructor or setCurpagecount; nothing here checks it against maxpagecount.
	 */
	private int curpagecount;
	private List<ExperienceModel> lstExperienceView;
	public ExperiencePageModel(int maxpagecount, int curpagecount,
			List<ExperienceModel> lstExperienceView) {
		super();
		this.maxpagecount = maxpagecount;
		this.curpagecount = curpagecount;
		this.lstExperienceView = lstExperienceView;
	}
	public int getMaxpagecount() {
		return maxpagecount;
	}
	public void setMaxpagecount(int maxpagecount) {
		this.maxpagecount = maxpagecount;
	}
	public int getCurpagecount() {
		return curpagecount;
	}
	public void setCurpagecount(int curpagecount) {
		this.curpagecount = curpagecount;
	}
	public List<ExperienceModel> getLstExperienceView() {
		return lstExperienceView;
	}
	public void setLstExperienceView(List<ExperienceModel> lstExperienceView) {
		this.lstExperienceView = lstExperienceView;
	}
}
