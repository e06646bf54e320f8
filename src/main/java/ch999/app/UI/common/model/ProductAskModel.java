/*
 * Holds one product question with its follow-ups, set once in the constructor.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * A question about a product, its answer and its follow-up questions.
 */
public class ProductAskModel {
	private String id;
	private String productname;
	private String writetime;
	private String question;
	private String answer;
	private List<AskAgqinModel> asked;
	/**
	 * Stored apart from the asked list, so it need not equal asked.size(). For example, it can
	 * count follow-ups that the list does not carry.
	 */
	private int askedcount;

	public ProductAskModel(String id, String productname, String writetime, String question, String answer, List<AskAgqinModel> asked, int askedcount) {
		this.id = id;
		this.productname = productname;
		this.writetime = writetime;
		this.question = question;
		this.answer = answer;
		this.asked = asked;
		this.askedcount = askedcount;
	}
}
