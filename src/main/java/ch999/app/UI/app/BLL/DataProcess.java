/*
 * Turns a raw response string into a model object chosen by the AskDataTypeEnum value.
 * GetDataProcess is the only public entry: it switches on the enum and hands the string either to
 * a static parser on a model class or to one of the private helpers below. The helpers share one
 * shape: parse the text, require the top-level "stats" to equal 1, read the "data" object, and
 * otherwise return null. A JSONException also ends in null. The result is typed Object, so each
 * caller casts it to the model that matches the enum it asked for.
 */
package ch999.app.UI.app.BLL;

import android.content.Context;

import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.AddresListInfo;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.CartInfoModel;
import ch999.app.UI.common.model.ConfirmOrderModel;
import ch999.app.UI.common.model.CustomAskListModel;
import ch999.app.UI.common.model.DeliveryPayModel;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.ExperienceCollectModel;
import ch999.app.UI.common.model.ExperienceModel;
import ch999.app.UI.common.model.ExperiencePageModel;
import ch999.app.UI.common.model.Fixproductlist;
import ch999.app.UI.common.model.ListFilterModel;
import ch999.app.UI.common.model.Mycoupon_MoneyListInfo;
import ch999.app.UI.common.model.Mycoupon_couponListInfo;
import ch999.app.UI.common.model.Mycoupon_intergralListInfo;
import ch999.app.UI.common.model.OrderDetailModel;
import ch999.app.UI.common.model.OrderlistModel;
import ch999.app.UI.common.model.ProduceAskListModel;
import ch999.app.UI.common.model.ProductExpReplyModel;
import ch999.app.UI.common.model.ProductListInfo;
import ch999.app.UI.common.model.ReceiveAddress;
import ch999.app.UI.common.model.RepairsDetail;
import ch999.app.UI.common.model.SerachListFilterModel;
import ch999.app.UI.common.model.SerachPrompt;
import ch999.app.UI.common.model.ShakeshakeModel;
import ch999.app.UI.common.model.StoreModel;
import ch999.app.UI.common.model.UseEtcListModel;
import ch999.app.UI.common.model.UserInfoModel;
import ch999.app.UI.common.model.commentDisplayInfoModel;

import java.util.List;

import org.json.JSONException;

public class DataProcess {
	/**
	 * Enum values without a case return null. Otherwise the result is whatever that parser
	 * returns: userinfo yields a UserInfoModel or null, and confirmOrder yields a
	 * ConfirmOrderModel or null. A new enum value needs its own case here, or callers always get
	 * null.
	 */
	public static Object GetDataProcess(String res, AskDataTypeEnum datatype,
			Context context) {
		Object objRet = null;
		switch (datatype) {
		case experience:
			objRet = getExperience(res, context);
			break;
		case experienceCollect:
			objRet = getExperienceCollect(res, context);
			break;
		case productcomment:
			objRet = getComment(res, context);
			break;
		case loadCartInfo:
			objRet = CartInfoModel.GetCartInfoLst(res);
			break;
		case listFilter:
			objRet = ListFilterModel.getListDilter(res);
			break;
		case detailInfo:
			objRet = DetailProductInfoModel.json2DetailProductInfoModel(res);
			break;
		case addExpReply:
			objRet = ProductExpReplyModel.GetProductExpReplyModel(res);
			break;
		case serachListFilter:
			objRet = SerachListFilterModel.getSerachFilter(res);
			break;
		case userAddressList:
			objRet = ReceiveAddress.getReceiveAddress(res);
			break;
		case serachPrompt:
			objRet = SerachPrompt.getSerachPrompt(res);
			break;
		case userinfo:
			objRet = getUserInfoModel(res);
			break;
		case confirmOrder:
			objRet = ConfirmOrder(res);
			break;
		case GetShopList:
			objRet = StoreModel.getStoreModel(res);
			break;
		case myfollow:
			objRet = ProductListInfo.GetProductListInfo(res);
			break;
		case mycoupon_money:
			objRet = Mycoupon_MoneyListInfo.GetMoneyListInfo(res);
			break;
		case mycoupon_intergral:
			objRet = Mycoupon_intergralListInfo.GetMoneyListInfo(res);
			break;
		case mycoupon_coupon:
			objRet = Mycoupon_couponListInfo.GetcouponListInfo(res);
			break;
		case addresmanage:
			objRet = AddresListInfo.GetaddresListInfo(res);
			break;
		case orderlist:
			objRet = OrderlistModel.GetOrderlistModelInfo(res);
			break;
		case orderdetail:
			objRet = OrderDetailModel.getOrderDetail(res);
			break;
		case RepairsDetail:
			objRet = RepairsDetail.getRepairsDetail(res);
			break;
		case customfixnote:
			objRet = Fixproductlist.GetFixproductlist(res);
			break;
		case ProductAsk:
			objRet=ProduceAskListModel.GetProduceAskListModel(res);
			break;
		case UserSuggestion:
			objRet=UseEtcListModel.GetUserEtcListModel(res);
			break;
		case CustomAsk:
			objRet=CustomAskListModel.GetCustomAskListModel(res);
			break;
			case shakeshake:
				objRet=ShakeshakeModel.getShakeshakeModel(res);
				break;
			default:
				objRet = null;
				break;
			}
			return objRet;
		}
	
	// 解析体验收藏数据
	private static Object getExperienceCollect(String res, Context context) {
		// Parsing, including any stats check, is left entirely to the model class.
		return ExperienceCollectModel.GetExperienceCollectModel(res);
	}

	// 解析体验分页列表
	private static Object getExperience(String res, Context context) {
		// Expects stats 1 and a data object holding the experience array plus maxpagecount and
		// curpagecount. Any other stats value, or a JSONException while reading, leaves exPage
		// null.
		ExperiencePageModel exPage = null;
		JSONObjectProcess jsonObjExperience;
		try {
			jsonObjExperience = new JSONObjectProcess(res);
			if (jsonObjExperience.getInt("stats") == 1) {
				JSONObjectProcess jsonObjData = jsonObjExperience
						.getJSONObject("data");
				List<ExperienceModel> lstExperienceModel = ExperienceModel
						.GetExperience(jsonObjData.getJSONArray("experience"));
				// maxpagecount goes first and curpagecount second, matching the constructor's
				// parameter order.
				exPage = new ExperiencePageModel(
						jsonObjData.getInt("maxpagecount"),
						jsonObjData.getInt("curpagecount"), lstExperienceModel);
			} else {
				exPage = null;
			}
		} catch (JSONException e) {
		}

		return exPage;
	}

	// 产品评价
	private static Object getComment(String res, Context context) {
		commentDisplayInfoModel comDisplay = commentDisplayInfoModel
				.getCommentDisplay(res);
		return comDisplay;
	}
	//获取用户信息
	private static Object getUserInfoModel(String res){
		// Same stats/data check as getExperience; a JSONException is swallowed and null is
		// returned.
		UserInfoModel UserInfo=null;
		JSONObjectProcess jsonObjExperience;
		try {
			jsonObjExperience = new JSONObjectProcess(res);
			if (jsonObjExperience.getInt("stats") == 1) {
				JSONObjectProcess jsonObjData = jsonObjExperience
						.getJSONObject("data");
				
				// The constructor is positional: usersex is the only int and the other nine values
				// are strings, so swapping two string keys would compile yet fill the wrong
				// fields.
				UserInfo=new UserInfoModel(jsonObjData.getString("userrealname"),jsonObjData.getInt("usersex"),jsonObjData.getString("userlevel"),jsonObjData.getString("username"),jsonObjData.getString("useremail"),jsonObjData.getString("accountbalance"),jsonObjData.getString("usableintegral"),jsonObjData.getString("usermobile"),jsonObjData.getString("usertel"),jsonObjData.getString("face"));
			} else {
				UserInfo = null;
			}
		} catch (JSONException e) {
		}
		
		return UserInfo;
	}
	/**
	 * Builds the order-confirmation model from three parts of data: the paytype object, the
	 * addressinfo object and the cartinfo array. A JSONException from any of these reads prints
	 * its stack trace and returns null, while the other helpers stay silent.
	 */
	private static ConfirmOrderModel ConfirmOrder(String res){
		ConfirmOrderModel confirmOrderModel = null;
			JSONObjectProcess  jsonObjOrder;
			try {
				jsonObjOrder = new JSONObjectProcess(res);
				if(jsonObjOrder.getInt("stats") == 1){
					DeliveryPayModel deliveryPayModel = DeliveryPayModel.GetDeliveryPay(jsonObjOrder.getJSONObject("data").getJSONObject("paytype"));
					ReceiveAddress receiveAddress = ReceiveAddress.getReceiveAddress(jsonObjOrder.getJSONObject("data").getJSONObject("addressinfo"));
					List<CartInfoModel>  lstCartInfoModels = CartInfoModel.GetCartInfoLst(jsonObjOrder.getJSONObject("data").getJSONArray("cartinfo"));
					confirmOrderModel = new ConfirmOrderModel (deliveryPayModel, receiveAddress, lstCartInfoModels);
				}else{
					confirmOrderModel = null;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				confirmOrderModel = null;
			}
		return confirmOrderModel;
	}
}
