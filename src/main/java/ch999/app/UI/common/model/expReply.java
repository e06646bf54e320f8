/*
 * Holds one reply, with the ids expid and repid, the reply's author, its target, its content and a
 * number. It has plain getters and setters, and the constructor sets all six fields at once.
 */
package ch999.app.UI.common.model;

public class expReply {

	private int  expid;
	private int  repid;
	private String replyauthor;
	private String replytarget;
	private String replycontent;
	private int number;
	
	/**
	 * Arguments follow field order. replyauthor and replytarget are both strings, so swapping them
	 * at a call site still compiles.
	 */
	public expReply(int expid, int repid, String replyauthor, String replytarget,String replycontent, int number) {
		super();
		this.expid = expid;
		this.repid = repid;
		this.replyauthor = replyauthor;
		this.replytarget = replytarget;
		this.replycontent = replycontent;
		this.number = number;
	}
	
	public int getRepid() {
		return repid;
	}
	public void setRepid(int repid) {
		this.repid = repid;
	}
	public String getReplyauthor() {
		return replyauthor;
	}
	public void setReplyauthor(String replyauthor) {
		this.replyauthor = replyauthor;
	}
	public String getReplytarget() {
		return replytarget;
	}
	public void setReplytarget(String replytarget) {
		this.replytarget = replytarget;
	}
	public String getReplycontent() {
		return replycontent;
	}
	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getExpid() {
		return expid;
	}
	public void setExpid(int expid) {
		this.expid = expid;
	}
	
	
}
