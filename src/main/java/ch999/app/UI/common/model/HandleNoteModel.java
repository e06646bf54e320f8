package ch999.app.UI.common.model;

/**
 * One handling log entry of an order: who, when and what.
 */
public class HandleNoteModel {
	private String inuser;
	private String dtime;
	private String comment;

	/**
	 * dtime is kept as text and is not parsed.
	 */
	public HandleNoteModel(String inuser, String dtime, String comment) {
		this.inuser = inuser;
		this.dtime = dtime;
		this.comment = comment;
	}
}
