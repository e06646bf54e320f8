/*
 * Bundles the data needed to place an order: the delivery and payment choice, the receiving
 * address and the cart items. It only stores and returns these references.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 *类用途:生成订单时接收的 参数
 */
public class ConfirmOrderModel {
	DeliveryPayModel deliveryPayModel;// 配送方式实体类
	ReceiveAddress receiveAddress;// 收货地址实体类（如果不是自提则需要传）
	List<CartInfoModel> lstCartInfos;// 商品参数列表

	/**
	 * The constructor keeps the caller's list reference, so later changes to that list also show
	 * here; nothing is checked for null.
	 */
	public ConfirmOrderModel(DeliveryPayModel deliveryPayModel,
			ReceiveAddress receiveAddress, List<CartInfoModel> lstCartInfos) {
		super();
		this.deliveryPayModel = deliveryPayModel;
		this.receiveAddress = receiveAddress;
		this.lstCartInfos = lstCartInfos;
	}

	public DeliveryPayModel getDeliveryPayModel() {
		return deliveryPayModel;
	}

	public void setDeliveryPayModel(DeliveryPayModel deliveryPayModel) {
		this.deliveryPayModel = deliveryPayModel;
	}

	public ReceiveAddress getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(ReceiveAddress receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	public List<CartInfoModel> getLstCartInfos() {
		return lstCartInfos;
	}

	public void setLstCartInfos(List<CartInfoModel> lstCartInfos) {
		this.lstCartInfos = lstCartInfos;
	}

}
