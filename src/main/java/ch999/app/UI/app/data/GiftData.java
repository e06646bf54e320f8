/*
 * Describes a gift offer as a three-level tree with no logic. GiftData holds an int class, a
 * label, a message and a list of ListEntity. Each ListEntity holds an int id and a list of
 * NameListEntity, and each of those pairs an int ppid with a name.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, as are the nested ListEntity and NameListEntity, so an instance whose list
 * holds entries can be serialized.
 */
public class GiftData implements Serializable {
	/**
	 * None of the three classes declares a serialVersionUID, so the JVM derives one from each
	 * class's shape, and changing fields here makes earlier serialized forms unreadable.
	 */
	private int giftClass;
	private String giftLable;
	private String giftMsg;
	private List<ListEntity> list;
	public int getGiftClass() {
		return giftClass;
	}
	public void setGiftClass(int giftClass) {
		this.giftClass = giftClass;
	}
	public String getGiftLable() {
		return giftLable;
	}
	public void setGiftLable(String giftLable) {
		this.giftLable = giftLable;
	}
	public String getGiftMsg() {
		return giftMsg;
	}
	public void setGiftMsg(String giftMsg) {
		this.giftMsg = giftMsg;
	}
	public List<ListEntity> getList() {
		return list;
	}
	public void setList(List<ListEntity> list) {
		this.list = list;
	}

	public static class ListEntity implements Serializable {
		private int id;
		private List<NameListEntity> nameList;
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public List<NameListEntity> getNameList() {
			return nameList;
		}

		public void setNameList(List<NameListEntity> nameList) {
			this.nameList = nameList;
		}

		public static class NameListEntity implements Serializable {
			private int ppid;
			private String name;
			public int getPpid() {
				return ppid;
			}
			public void setPpid(int ppid) {
				this.ppid = ppid;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
		}
	}
}
