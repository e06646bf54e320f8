/*
 * Parses a server JSON reply into a list of delivery options, each carrying its own list of
 * payment methods, and holds each option's values through plain accessors. GetLstDeliveryPayment
 * walks the reply's "data" array. For each entry it builds PaymentModel objects from the "payInfo"
 * array, then chooses the fee text according to the entry's id and its optional "shop" object.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DeliveryPayment {
	private int id;
	private String name;
	private String feeDsc;
	private String dateDsc;
	private String dsc;
	List<PaymentModel> lstPayment;

	public DeliveryPayment(int id, String name, String feeDsc, String dateDsc, String dsc,
			List<PaymentModel> lstPayment) {
		super();
		this.id = id;
		this.name = name;
		this.feeDsc = feeDsc;
		this.dateDsc = dateDsc;
		this.dsc = dsc;
		this.lstPayment = lstPayment;
	}

	/**
	 * Returns an empty list when "stats" is not 1, and null when any JSONException is thrown
	 * (after its stack trace is printed), so callers must tell these two outcomes apart. Entries
	 * parsed before a failure are dropped along with the list.
	 */
	public static List<DeliveryPayment> GetLstDeliveryPayment(String json) {
		List<DeliveryPayment> lstPayment = new ArrayList<DeliveryPayment>();
		try {
			JSONObjectProcess jsonObjectProcess = new JSONObjectProcess(json);
			if (jsonObjectProcess.getInt("stats") == 1) {
				JSONArrayProcess jsonDeliveryList = jsonObjectProcess.getJSONArray("data");
				for (int i = 0; i < jsonDeliveryList.length(); i++) {
					JSONObjectProcess jsonDelivery = jsonDeliveryList.getJSONObject(i);
					JSONArrayProcess payInfo = jsonDelivery.getJSONArray("payInfo");
					List<PaymentModel> listPayment = new ArrayList<PaymentModel>();
					// Each payInfo object gives one PaymentModel from its "id", "payName" and
					// "dsc" keys, in array order.
					for (int j = 0; j < payInfo.length(); j++) {
						listPayment.add(new PaymentModel(payInfo.getJSONObject(j).getInt("id"), payInfo
								.getJSONObject(j).getString("payName"), payInfo.getJSONObject(j).getString("dsc")));
					}
					JSONObjectProcess shopObject = jsonDelivery.getJSONObjectOrNull("shop");
					String shop = shopObject != null ? shopObject.getStringOrNull("name") : null;
					// The single & evaluates both sides, so getString("id") is read even when shop
					// is null. Only an entry whose "id" string is "1" and whose shop has a
					// non-null name gets a fixed prefix plus the shop name as its fee text; an
					// entry with id "2" takes "feeDsc" even when it has a shop.
					if ((shop != null) & jsonDelivery.getString("id").equals("1")) {
						lstPayment.add(new DeliveryPayment(jsonDelivery.getInt("id"), jsonDelivery.getString("name"),
								"附近门店:" + jsonDelivery.getJSONObjectOrNull("shop").getString("name"),
								jsonDelivery.getString("dateDsc"), jsonDelivery.getString("dsc"), listPayment));
					} else {
						lstPayment.add(new DeliveryPayment(jsonDelivery.getInt("id"), jsonDelivery.getString("name"),
								jsonDelivery.getString("feeDsc"), jsonDelivery.getString("dateDsc"), jsonDelivery
										.getString("dsc"), listPayment));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			lstPayment = null;
		}
		return lstPayment;

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFeeDsc() {
		return feeDsc;
	}

	public void setFeeDsc(String feeDsc) {
		this.feeDsc = feeDsc;
	}

	public String getDateDsc() {
		return dateDsc;
	}

	public void setDateDsc(String dateDsc) {
		this.dateDsc = dateDsc;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public List<PaymentModel> getLstPayment() {
		return lstPayment;
	}

	public void setLstPayment(List<PaymentModel> lstPayment) {
		this.lstPayment = lstPayment;
	}
}
