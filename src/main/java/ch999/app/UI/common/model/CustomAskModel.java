/*
 * Holds one question, its answer and its follow-ups, all set once in the constructor.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * A customer's question, its answer and its follow-up questions.
 */
public class CustomAskModel {
	private int id;
	private String author;
	private String time;
	private String question;
	private String answer;
	/**
	 * Keeps the caller's list reference as given, and a null stays null.
	 */
	private List<CusttomAskagainModel> asked;

	public CustomAskModel(int id, String author, String time, String question, String answer, List<CusttomAskagainModel> asked) {
		this.id = id;
		this.author = author;
		this.time = time;
		this.question = question;
		this.answer = answer;
		this.asked = asked;
	}
}
