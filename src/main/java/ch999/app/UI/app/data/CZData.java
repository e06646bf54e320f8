/*
 * Holds a name, five String lists, a separately stored list length and a list of TipEntity rows,
 * all read and written through plain accessors. The lists are kept by reference, so changes made
 * through a returned list show up in this object.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, along with the nested TipEntity.
 */
public class CZData  implements Serializable{

	private String name;
	/**
	 * Stored on its own and never derived from flowlist, so nothing here keeps it equal to
	 * flowlist.size(). For example, with a four-item list and a length of 3, both values come back
	 * as they were set.
	 */
	private int flowlistlenth;
	/**
	 * Prices and amounts are kept as Strings, so the caller has to parse them before doing any
	 * arithmetic.
	 */
	private List<String> paypriselist;
	private List<String> flowlist;
	private List<String> priselist;
	private List<String> phonePay;
	private List<String> phonePayPrice;
	private List<TipEntity> tip;

	public void setName(String name) {
		this.name = name;
	}

	public void setFlowlistlenth(int flowlistlenth) {
		this.flowlistlenth = flowlistlenth;
	}

	public void setPaypriselist(List<String> paypriselist) {
		this.paypriselist = paypriselist;
	}

	public void setFlowlist(List<String> flowlist) {
		this.flowlist = flowlist;
	}

	public void setPriselist(List<String> priselist) {
		this.priselist = priselist;
	}

	public void setPhonePay(List<String> phonePay) {
		this.phonePay = phonePay;
	}

	public void setPhonePayPrice(List<String> phonePayPrice) {
		this.phonePayPrice = phonePayPrice;
	}

	public void setTip(List<TipEntity> tip) {
		this.tip = tip;
	}

	public String getName() {
		return name;
	}

	public int getFlowlistlenth() {
		return flowlistlenth;
	}

	public List<String> getPaypriselist() {
		return paypriselist;
	}

	public List<String> getFlowlist() {
		return flowlist;
	}

	public List<String> getPriselist() {
		return priselist;
	}

	public List<String> getPhonePay() {
		return phonePay;
	}

	public List<String> getPhonePayPrice() {
		return phonePayPrice;
	}

	public List<TipEntity> getTip() {
		return tip;
	}

	public static class TipEntity implements Serializable {
		private String str;
		private String replace;
		private String url;

		public void setStr(String str) {
			this.str = str;
		}

		public void setReplace(String replace) {
			this.replace = replace;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getStr() {
			return str;
		}

		public String getReplace() {
			return replace;
		}

		public String getUrl() {
			return url;
		}
	}
}
