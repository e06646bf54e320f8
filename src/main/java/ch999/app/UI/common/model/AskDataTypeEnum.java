/*
 * Names each kind of network request the app makes; the constants carry no values, so each one is
 * known only by its name and position.
 */
package ch999.app.UI.common.model;

/**
 * 网络请求数据类型
 */
public enum AskDataTypeEnum {
	experienceCollect,
	experience,
	loadCartInfo,
	listFilter,
	detailInfo,
	productcomment,
	addExpReply,
	userinfo ,
	userAddressList,
	confirmOrder,
	GetShopList,
	myfollow,
    mycoupon_money,
	mycoupon_intergral,
	mycoupon_coupon,
	addresmanage,//个人地址列表
	serachListFilter,//搜索界面数据
	serachPrompt,
	orderlist,//[订单列表]
	orderdetail,
	customfixnote,
	RepairsDetail,//维修详情
	ProductAsk,
	UserSuggestion,//提意见
	CustomAsk,//在线客服
	shakeshake,//签到,摇奖
	storstats_newcunkun//计算器

}
