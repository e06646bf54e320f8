package ch999.app.UI.common.model;

/**
 * A follow-up under a customer's question, with its answer.
 */
public class CusttomAskagainModel {
	private String author;
	private String question;
	private String answer;

	/**
	 * Stores the three texts as given; there are no getters.
	 */
	public CusttomAskagainModel(String author, String question, String answer) {
		this.author = author;
		this.question = question;
		this.answer = answer;
	}
}
