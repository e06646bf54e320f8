/*
 * Holds four values of separate generic types, set once in the constructor. There are no setters,
 * so a tuple is never changed after it is built.
 */
package ch999.app.UI.common.model;

/**
 * Four values of any types kept together.
 */
public class ElementsForFour<A, B, C, D> {
	private A item1;
	private B item2;
	private C item3;
	private D item4;

	public ElementsForFour(A item1, B item2, C item3, D item4) {
		this.item1 = item1;
		this.item2 = item2;
		this.item3 = item3;
		this.item4 = item4;
	}

	public A getItem1() {
		return item1;
	}

	public B getItem2() {
		return item2;
	}

	public C getItem3() {
		return item3;
	}
}
