/*
 * Stores one chat record as a Serializable bean, and its @Table annotation from the afinal library
 * maps it to the SQLite table JChatInfo. It holds message text and type, an insert date as text,
 * user and staff ids, a nickname and avatar images, dialog ids and paging totals. All members are
 * plain accessors with no logic.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "JChatInfo")
public class JChatData implements Serializable{
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	private int id;
	private String StaffHeadImg;
	private int UserId;
	private int ServiceStaffId;
	private int UserType;
	/**
	 * The date is kept as text, so sorting or comparing records by time requires parsing it first.
	 */
	private String InsertDateCh;
	private int type;
	private String MsgText;
	private String NickName;
	private int totalpage;
	private int totalcount;
	private int staffId;
	/**
	 * This is a String while dialogId is an int, so comparing the last dialog with a current one
	 * needs a conversion.
	 */
	private String lastDialogId;
	private String UserFace;
	private int dialogId;
	/**
	 * Setters for capitalized fields assign without this because each parameter name differs from
	 * its field.
	 */
	public void setStaffHeadImg(String staffHead) {
		StaffHeadImg = staffHead;
	}
	public String getStaffHeadImg() {
		return StaffHeadImg;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public void setServiceStaffId(int serviceStaffId) {
		ServiceStaffId = serviceStaffId;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	public void setInsertDateCh(String insertDateCh) {
		InsertDateCh = insertDateCh;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setMsgText(String msgText) {
		MsgText = msgText;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public int getUserId() {
		return UserId;
	}
	public int getServiceStaffId() {
		return ServiceStaffId;
	}
	public int getUserType() {
		return UserType;
	}
	public String getInsertDateCh() {
		return InsertDateCh;
	}
	public int getType() {
		return type;
	}
	public String getMsgText() {
		return MsgText;
	}
	public String getNickName() {
		return NickName;
	}
	public int getTotalpage() {
		return totalpage;
	}
	public int getTotalcount() {
		return totalcount;
	}


	public String getLastDialogId() {
		return lastDialogId;
	}
	public void setLastDialogId(String lastDialogId) {
		this.lastDialogId = lastDialogId;
	}
	public String getUserFace() {
		return UserFace;
	}
	public void setUserFace(String userFace) {
		UserFace = userFace;
	}
	public int getDialogId() {
		return dialogId;
	}
	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}
	public int getStaffId() {
		return staffId;
	}
	public void setStaffId(int staffId) {
		this.staffId = staffId;
	}

}
