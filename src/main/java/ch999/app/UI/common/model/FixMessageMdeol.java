package ch999.app.UI.common.model;

/**
 * A message on a repair order and the reply to it.
 */
public class FixMessageMdeol {
	private String comment;
	private String reply;
	private String dtime;
	private String replytime;

	/**
	 * Both times are kept as the text passed in, not parsed.
	 */
	public FixMessageMdeol(String comment, String reply, String dtime, String replytime) {
		this.comment = comment;
		this.reply = reply;
		this.dtime = dtime;
		this.replytime = replytime;
	}
}
