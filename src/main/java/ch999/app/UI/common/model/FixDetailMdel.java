/*
 * Groups eleven package-private String fields with no methods or constructor.
 */
package ch999.app.UI.common.model;

public class FixDetailMdel {
  String docourse;
  String imei;
  String mobile;
  String tel;
  String surface;
  String fixmoney;
  String phonetype;
  String starttime;
  String config;
  String detail;
  String sparephone;
}
