/*
 * Holds one comment: its id, its author, its write time kept as text, the question, the answer,
 * and its follow-up exchanges. The follow-up list is stored as given. The comment parser passes
 * null when a comment has no follow-ups.
 */
package ch999.app.UI.common.model;

import java.util.List;

public class commentModel {

	private int id;
	private String author;
	private String writetime;
	private String question;
	private String answer;
	/**
	 * May be null rather than empty, so readers must check before iterating.
	 */
	private List<AskAgqinModel> lstCommentAsked;

	public commentModel(int id, String author, String writetime,
			String question, String answer, List<AskAgqinModel> lstCommentAsked) {
		super();
		this.id = id;
		this.author = author;
		this.writetime = writetime;
		this.question = question;
		this.answer = answer;
		this.lstCommentAsked = lstCommentAsked;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getWritetime() {
		return writetime;
	}
	public void setWritetime(String writetime) {
		this.writetime = writetime;
	}
	
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	public List<AskAgqinModel> getLstCommentAsked() {
		return lstCommentAsked;
	}
	public void setLstCommentAsked(List<AskAgqinModel> lstCommentAsked) {
		this.lstCommentAsked = lstCommentAsked;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	
	
}
