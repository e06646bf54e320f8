/*
 * Builds the request URLs that the app's networking code calls. Most are made at call time by
 * joining a base domain, a sub-directory and a server script name; a few are fixed absolute
 * addresses. The two base parts live in shared static fields that are read once when the class
 * loads. setDomain can replace the domain later, and every later call that reads the field picks
 * up the new value, while the fixed addresses ignore it. Many getters return the same script URL,
 * so whatever tells those calls apart must travel in the request the caller builds, not in the
 * URL.
 */
package ch999.app.UI.common.ask;

import ch999.app.UI.common.CommonFun;

public class AskUrl {

    /**
     * Filled from CommonFun.getnet() during class initialization, before subDirectory. The getters
     * join strings with no separator, so this value needs its trailing slash for a result such as
     * domain + "m/ClientProductImg.aspx" to form a valid path. If the initializer throws, Java
     * reports an ExceptionInInitializerError the first time the class is used.
     */
    public static String domain = CommonFun.getnet();
    /**
     * Read once at class load and never reassigned here, so unlike domain it cannot be redirected
     * at runtime. It sits between domain and the script name, so when it is not empty it must
     * carry its own trailing separator.
     */
    public static String subDirectory = CommonFun.subDirectory();


    /**
     * 获取版本更新信息
     *
     * @return
     */
    public static String GetVersionInfo() {
        // Gives the same string as GetHome, GetUseInfo, GetList and the other ProductSearch
        // getters. With a domain of "d/" and a subDirectory of "s/", the result is
        // "d/s/ProductSearch.ashx".
        return domain + subDirectory + "ProductSearch.ashx";
    }

    /**
     * 获取主页信息
     *
     * @return
     */
    public static String GetHome() {
        return domain + subDirectory + "ProductSearch.ashx";
    }

    /**
     * 获取使用技巧
     *
     * @return
     */
    public static String GetUseInfo() {
        return domain + subDirectory + "ProductSearch.ashx";
    }


    /**
     * 获取分类信息
     *
     * @return
     */
    public static String GetCategory() {
        // Category.ashx is used only by this getter.
        return domain + subDirectory + "Category.ashx";
    }

    /**
     * 获取产品列表
     *
     * @return
     */
    public static String GetList() {
        return domain + subDirectory + "ProductSearch.ashx";
    }

    /**
     * 获取搜索提示
     *
     * @return
     */
    public static String GetSerachPrompt() {
        return domain + subDirectory + "ProductSearch.ashx";
    }

    /**
     * 获取产品详细信息
     *
     * @return
     */
    public static String GetDetail() {
        // A fixed absolute address that is not built from domain, so setDomain has no effect on
        // it.
        return "http://" + "www.shop-one.example/" + "androidapi/ProductInfo.ashx";
    }

    /**
     * 获取个人配件信息
     *
     * @return
     */
    public static String GetFitting() {
        return domain + subDirectory + "productsearch.ashx";
    }

    /**
     * 获取商品详情
     *
     * @return
     */
    public static String GetDetailArgument() {
        return domain + subDirectory + "ProductSearch.ashx";
    }

    /**
     * 获取商品图片详情
     *
     * @return
     */
    public static String GetProductImgDetail() {
        // Skips subDirectory, so this page sits directly under the domain root.
        return domain + "m/ClientProductImg.aspx";
    }

    /**
     * 获取商品详情
     *
     * @return
     */
    public static String GetStoreInfo() {
        return domain + subDirectory + "ProductSearch.ashx";
    }


    /**
     * 获取实体店自提点
     *
     * @return
     */
    public static String GetZitiInfo() {
        return domain + subDirectory + "ProductSearch.ashx";
    }


    /**
     * 获取附近的实体店
     *
     * @return
     */
    public static String GetNearbyStoreInfo() {
        return domain + subDirectory + "ProductSearch.ashx";
    }

    /**
     * 获取区域信息
     *
     * @return
     */
    public static String GetArea() {
        // A hard-coded host, independent of domain; it differs from GetShopArea only in the host
        // part.
        return "http://www.shop-one.example/js/oaArea.ashx";
    }

    /**
     * 添加到购物车
     *
     * @return
     */
    public static String GetAddCart() {
        return domain + subDirectory + "CartInfo.ashx";
    }

    /**
     * 报修记录
     *
     * @return
     */
    public static String GetStoreStats() {
        return domain + subDirectory + "ProductSearch.ashx";
    }

    /**
     * 产品体验
     *
     * @return
     */
    public static String GetExperience() {
        // GetExperience, GetExperienceReply, GetExperienceUserfulNum and GetComment all return
        // this same ProductComOrExp.ashx URL.
        return domain + subDirectory + "ProductComOrExp.ashx";
    }

    /**
     * 体验回复
     *
     * @return
     */
    public static String GetExperienceReply() {
        return domain + subDirectory + "ProductComOrExp.ashx";
    }

    /**
     * 有用点击
     *
     * @return
     */
    public static String GetExperienceUserfulNum() {
        return domain + subDirectory + "ProductComOrExp.ashx";
    }

    /**
     * 获取购物车信息
     *
     * @return
     */
    public static String GetCartInfo() {
        return domain + subDirectory + "cartinfo.ashx";
    }

    /**
     * 删除购物车产品
     *
     * @return
     */
    public static String GetRemoveCartProduct() {
        return domain + subDirectory + "cartinfo.ashx";
    }

    /**
     * 删除购物车产品
     *
     * @return
     */
    public static String GetClearCartProduct() {
        return domain + subDirectory + "cartinfo.ashx";
    }

    /**
     * 更新商品数量
     *
     * @return
     */
    public static String GetUpdateCartNum() {
        return domain + subDirectory + "cartinfo.ashx";
    }

    /**
     * 筛选
     *
     * @return
     */
    public static String GetListFilter() {
        return domain + subDirectory + "ProductSearch.ashx";
    }

    /**
     * 获取评论
     *
     * @return
     */
    public static String GetComment() {
        return domain + subDirectory + "ProductComOrExp.ashx";
    }

    /**
     * 获取配送方式和支付方式
     *
     * @return
     */
    public static String GetDeliveryPayment() {
        // Every UserCenter getter below returns this identical string, so the operation is not
        // encoded in the URL.
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 获取用户保存的收货地址
     *
     * @return
     */
    public static String GetAddressList() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 保存收货地址
     *
     * @return
     */
    public static String GetUpdateAddress() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 更新默认收获地址
     *
     * @return
     */
    public static String GetUpdateDefaultAddress() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 更新默认送货方式或支付方式
     *
     * @return
     */
    public static String GetUpdateDefaultDelPay() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 根据城市Id 获取区域Id
     *
     * @return
     */
    public static String GetAreaId() {
        return domain + subDirectory + "ProductSearch.ashx";
    }

    /**
     * 获取区域信息
     *
     * @return
     */
    public static String GetShopArea() {
        // Same script path as GetArea but on a different fixed host, also untouched by setDomain.
        return "http://www.shop-two.example/js/oaArea.ashx";
    }

    /**
     * 获取热点城市信息
     *
     * @return
     */
    public static String GetTopArea() {
        // The query string is already opened with act=GetTopArea, so any further parameters must
        // be appended with & rather than ?.
        return domain + subDirectory + "ProductSearch.ashx?act=GetTopArea";
    }

    /**
     * 订单确认
     *
     * @return
     */
    public static String GetconfirmOrderInfo() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 提交订单
     *
     * @return
     */
    public static String GetSubmitOrder() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 获取支付参数
     *
     * @return
     */
    public static String GetPaymentPar() {
        // A fixed host and path, independent of domain and subDirectory.
        return "http://www.shop-one.example/" + "notifypay/android/index.aspx";
    }

    /**
     * 用户注册
     *
     * @return
     */
    public static String Getuserregist() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 用户注册
     *
     * @return
     */
    public static String Getusercenterregist() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 上报客户端全景数据
     *
     * @return
     */
    public static String getANDROIDrecord() {
        // Uses the domain root without subDirectory, the same as getSaleWarranty.
        return domain + "ajaxOperate.aspx";
    }


    /**
     * 维修订单的详情
     *
     * @return
     */
    public static String getFixorderDetail() {
        return domain + subDirectory + "UserCenter.ashx";
    }


    /**
     * 维修报价  基本信息
     *
     * @return
     */
    public static String getFixDetail() {
        return domain + subDirectory + "UserCenter.ashx";
    }


    /**
     * 维修报价的更多详情
     *
     * @return
     */
    public static String getRepairsDetail() {
        return domain + subDirectory + "UserCenter.ashx";
    }


    /**
     * 查询保修
     *
     * @return
     */
    public static String getSaleWarranty() {
        return domain + "ajaxOperate.aspx";
    }

    /**
     * 订单的进展状态
     *
     * @return
     */
    public static String getSaleProcess() {
        // getSaleProcess and getAddError share this SaleSearch.ashx URL.
        return domain + subDirectory + "SaleSearch.ashx";
    }

    /**
     * 用户评论
     *
     * @return
     */
    public static String getAddComment() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 添加到收藏
     *
     * @return
     */
    public static String getAddCollection() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 我的易九币
     *
     * @return
     */
    public static String getReviewProduct() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 我的标签
     *
     * @return
     */
    public static String getAddTag() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 我的评价
     *
     * @return
     */
    public static String getAddReview() {
        return domain + subDirectory + "UserCenter.ashx";
    }

    /**
     * 我的意见
     *
     * @return
     */
    public static String getAddOpinions() {
        return domain + subDirectory + "UserCenter.ashx";
    }


    /**
     * 推广
     *
     * @return
     */
    public static String getPush() {
        return domain + subDirectory + "ProductSearch.ashx";
    }


    /**
     * 导购
     *
     * @return
     */
    public static String getShopGuidance() {
        // Ends in an open ID= parameter that the caller fills by appending the value directly;
        // appending 12 gives domain + "m/ClientShopGuidance.aspx?ID=12".
        return domain + "m/ClientShopGuidance.aspx?ID=";
    }


    /**
     * Returns the current shared value, which differs from the load-time value once setDomain has
     * run.
     */
    public static String getDomain() {
        return domain;
    }

    /**
     * Replaces the class-wide domain for every later getter call that reads it. URLs that callers
     * have already built and stored keep the old host, and the fixed-host getters are unaffected.
     * Under Java string concatenation, a null argument shows up as the text "null" in every joined
     * result.
     */
    public static void setDomain(String domain) {
        AskUrl.domain = domain;
    }


    /**
     * QQ登录
     */
    public static String getinfofromqq() {
        // An absolute HTTPS address on the QQ service, unaffected by domain or subDirectory.
        return "https://graph.qq.com/user/get_simple_userinfo";
    }


    /**
     * 添加收售错误（手机）
     *
     * @return
     */
    public static String getAddError() {
        return domain + subDirectory + "SaleSearch.ashx";
    }

    /**
     * 详情
     *
     * @return
     */
    public static String getDescription() {

        // Returns a complete request whose query values are already written in, so every call asks
        // for the same item and city; changing them means editing this string.
        return "http://" + "www.shop-one.example/" + "androidapi/ProductInfo.ashx?act=GetDetail&cityid=39&ppid=20430";
    }
}
