package ch999.app.UI.common.model;

/**
 * A follow-up question under a comment or question, with its answer.
 */
public class AskAgqinModel {
	private String author;
	private String question;
	private String answer;

	/**
	 * Stores the three texts as given; there are no getters.
	 */
	public AskAgqinModel(String author, String question, String answer) {
		this.author = author;
		this.question = question;
		this.answer = answer;
	}
}
