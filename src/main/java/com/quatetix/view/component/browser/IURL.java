/*
 * Page codes, together with the relative action paths, top titles and spinner positions tied to
 * them, plus fixed labels and parameter names. URL_MAP gives a code's path fragment, TOP_TITLE_MAP
 * gives its title, and TOP_SPINNER_MAP gives the index of its label in PaiHang_SPINNER or
 * XiaoFeiJiLu_SPINNER. The three maps cover different subsets of the codes, so get returns null
 * for any code a map lacks, and each map has to be checked on its own.
 */
package com.quatetix.view.component.browser;

import java.util.HashMap;

/**
 * Every member is implicitly public, static and final, so the map references cannot be reassigned,
 * but their contents can still be changed through put.
 */
public interface IURL {
    // 我的微吧
    static final int WoDeWeiBa = 1;
    // 我的微吧——>账号详细信息
    static final int ZhangHuXiangXiXinXi = 2;
    // 我的微吧——>我的粉丝列表
    static final int WoDeFenSiLieBiao = 3;
    // 我的微吧——>我的关注列表
    static final int WoDeGuanZhuLieBiao = 4;
    // 我的微吧——>我的收藏列表
    static final int WoDeShouCang = 5;
    // 我的微吧——>我的商品列表
    static final int WoDeShangPin = 6;
    // 我的微吧——>商品详情页面
    static final int ShangPinXiangXiYeMian = 7;

    // 微吧——>商品详情页面 ->评论
    static final int PingLun = 8;

    // 微吧——>商品详情页面 ->查看更多评论
    static final int PinLunLieBiao = 9;
    // 赠送
    static final int ZengSong = 10;

    // 账户充值
    static final int ChongZhi = 11;

    // 微吧主页面-->TA的微吧
    static final int TaDeWeiBa = 12;

    // 微吧-->TA的微吧-->收藏列表
    static final int ShouCangLieBiao = 13;

    // 微吧-->TA的微吧-->动态列表
    static final int TaDeDongTaiLieBiao = 14;
    // 微吧-->TA的微吧-->粉丝列表
    static final int TaDeFengSiLieBiao = 15;
    // 微吧-->TA的微吧-->关注列表
    static final int TaDeGuanZhuLieBiao = 16;
    // 微吧-->TA的微吧-->商品列表
    static final int TaDeShangPin = 17;

    // 微吧-->TA的微吧-->微吧广场-->排行榜列表
    static final int PangHangShangPinLieBiao = 18;
    // 微吧-->TA的微吧-->火爆商品-->全部分类
    static final int QuanBuFenLei = 19;
    // 微吧-->TA的微吧-->火爆商品-->免费
    static final int MianFei = 20;
    // 微吧-->TA的微吧-->火爆商品-->收费
    static final int ShouFei = 21;
    // 微吧-->TA的微吧-->火爆商品-->热卖
    static final int ReMai = 22;

    // 微吧-->TA的微吧-->微吧广场-->消费记录单本
    static final int XiaoFeiJiLuDanBen = 23;
    // 微吧-->TA的微吧-->微吧广场-->消费记录多本
    static final int XiaoFeiJiLuDuoBen = 24;
    // 微吧-->TA的微吧-->微吧广场-->消费记录总表
    static final int XiaoFeiJiLuZongBiao = 25;
    // 微吧-->TA的微吧-->微吧广场-->去买
    static final int QuMai = 26;
    // 微吧-->TA的微吧-->微吧广场-->排行榜
    static final int PaiHangBang = 27;
    // 微吧-->TA的微吧-->微吧广场-->精品店
    static final int JingPinDian = 28;
    // 微吧-->TA的微吧-->微吧广场-->我的动态
    static final int WoDeDongTai = 29;
    // 微吧-->TA的微吧-->修改微吧信息
    static final int XiuGaiWeiBaXinXi = 30;

    // 微吧-->TA的微吧-->发私信
    static final int FaSixin = 57;

    // 微吧-->TA的微吧-->加关注
    static final int TianJiaGuanZhu_Bs = 65;
    
    /**
     * The codes are not listed in numeric order, yet no two share a value. A new code needs an
     * unused number, or its put calls would overwrite another code's entries. This code has no
     * entry in any of the three maps.
     */
    static final int WeiBaGuangChang_GuanBi = 50;

    // 消费记录-->充值记录
    static final int XiaoFeiJiLuChongZhi = 51;
    // 微吧-->TA的微吧-->新闻列表
    static final int XinWenLieBiao = 52;
    // 微吧-->TA的微吧-->新闻详细
    static final int XinWenXiangXi = 53;
    // 微吧-->TA的微吧-->推荐到
    static final int TuiJianDao = 54;
    // 微吧-->TA的微吧-->荐微吧时，用到的空间
    static final int JIANQIEBAN = 55;
    // 微吧-->TA的微吧-->外连手权
    static final int WAILIANSHOUQUAN = 56;
    // 主页-->微吧广场-->热点
    static final int Square_HotPoint = 71;
    // 主页-->微吧广场-->精品店
    static final int Square_JingPin = 72;
    // 主页-->微吧广场-->知名品牌店
    static final int Square_FamousShop = 73;
    // 主页-->微吧广场-->吧友
    static final int Square_BarFriend = 74;
    // 微吧-->TA的微吧-->推荐到-->短信邀请好友
    static final int TuiJianDaoDuanXin = 69;
    // 微吧-->约请好友
    static final int YaoQingHaoYou = 70;
    // 微吧-->TA的微吧-->推荐到-->@他
    static final int AtTa = 58;
    // 倾声吧-->查看-->查看、下载视频ID=31"
    static final int CaKanXiaZai = 31;

    // 网页浏览器
    static final int WebBrowser = 68;
    // 搜索
    static final int Search = 64;
    
    // 微吧广场-->倾声吧-->动态详情
    static final int DongTaiXiangQing = 66;

    // 微吧-->我的微吧-->私信
    static final int WoDeWeiBa_SiXin = 59;

    // 微吧-->我的微吧-->关注列表--申请关注
    static final int WoDeWeiBa_QingQiuGuanZhu = 60;

    // 微吧-->我的微吧-->关注列表--申请关注-->回复
    static final int WoDeWeiBa_HuiFu = 61;

    // 微吧-->我的微吧-->@我
    static final int WoDeWeiBa_AtWo = 62;
    
    // 机构留言
    static final int JiGou_LiuYan = 63;
    
    // 微吧-->我的经验值-->我的排行
    static final int Score_My = 78;
    
    // 微吧-->我的经验值-->经验值介绍
    static final int Score_Introduce = 79;


    // ------------------------下面是微吧----------------------------------------//
    // 热卖
    static final String ReMai_PaiHang = "热卖";
    // 免费
    static final String MianFei_PaiHang = "免费";
    // 收费
    static final String ShouFei_PaiHang = "收费";
    // 排行榜
    static final String[] PaiHang_SPINNER = { MianFei_PaiHang, ShouFei_PaiHang,
            ReMai_PaiHang };
    // 消费记录-->单本
    static final String XiaoFeiJiLu_DanBen = "消费记录-单本";
    // 消费记录-->多本
    static final String XiaoFeiJiLu_DuoBen = "消费记录-多本";
    // 消费记录-->总表
    static final String XiaoFeiJiLu_ZongBiao = "消费记录-总表";
    // 充值记录
    static final String XiaoFeiJiLu_ChongZhi = "充值记录";
    // 消费记录
    static final String[] XiaoFeiJiLu_SPINNER = { XiaoFeiJiLu_DanBen,
            XiaoFeiJiLu_DuoBen, XiaoFeiJiLu_ZongBiao, XiaoFeiJiLu_ChongZhi };

    // -----------------------上面是微吧-----------------------------------------//

    // ------------------------页面传的参数ID是下面几个------------------------------------//
    // 微吧URL参数
    static final String URL_PARAM_CATEGORY = "productCategory.categoryID";

    /**
     * Every URL_MAP path ends in ? or &, so a pair such as v8Id=... can follow a path directly
     * with no extra separator.
     */
    static final String PARAM_V8_ID = "v8Id";
    static final String PARAM_V8_NAME = "v8Name";
    static final String PARAM_V8_TYPE = "v8Type";
    static final String PARAM_HEAD_ICO = "headIco";

    // ---------------------参数字段用的相关的如上------------------------------------//

    @SuppressWarnings("serial")
	public static final HashMap<Integer, String> URL_MAP = new HashMap<Integer, String>() {
        // The anonymous subclass inherits Serializable from HashMap, so it declares its own
        // serialVersionUID.
        private static final long serialVersionUID = 1L;

        {
            // WoDeWeiBa and TaDeWeiBa get the same path, as do WoDeShangPin and TaDeShangPin, and
            // TuiJianDao and YaoQingHaoYou, so the path alone cannot tell those pages apart. Codes
            // such as PingLun, PinLunLieBiao and WebBrowser have no entry.
            put(WoDeWeiBa, "space/v8Info!queryV8Info.action?");
            put(WoDeShouCang, "product/Product!getCollectionMain.action?");
            put(WoDeShangPin, "product/MicroBarProcShow!getV8Goods.action?");
            put(ShangPinXiangXiYeMian,
                    "product/productDetail!initProductContentPage.action?");
            put(ZengSong, "product/Product!getGiveMain.action?");
            put(ChongZhi, "recharge/RechargeManage!rechargeSelectWay.action?");
            put(TaDeWeiBa, "space/v8Info!queryV8Info.action?");
            put(TaDeShangPin, "product/MicroBarProcShow!getV8Goods.action?");
            // QuMai and QuanBuFenLei both use ProductCategory!productToBuy. QuanBuFenLei adds
            // isFree=C& so that further parameters can be appended.
            put(QuMai, "product/ProductCategory!productToBuy.action?");
            put(PaiHangBang, "product/ProductCategory!showRankList.action?");
            put(JingPinDian,
                    "square/V8Square!getGualityV8Main.action?");

            put(ZhangHuXiangXiXinXi, "space/v8Info!queryAccountInfo.action?");
            put(QuanBuFenLei,
                    "product/ProductCategory!productToBuy.action?isFree=C&");
            // MianFei, ShouFei and ReMai share initCategoryProduct and differ only in isFree: Y, N
            // and H.
            put(MianFei,
                    "product/ProductCategory!initCategoryProduct.action?isFree=Y&");
            put(ShouFei,
                    "product/ProductCategory!initCategoryProduct.action?isFree=N&");
            put(ReMai,
                    "product/ProductCategory!initCategoryProduct.action?isFree=H&");
            // The four XiaoFeiJiLu codes, including XiaoFeiJiLuChongZhi further down, share
            // showTranRecordMain and differ only in saleOrderRel.consistType: OP, RP, TL and RR.
            put(XiaoFeiJiLuDanBen,
                    "product/TransationRecord!showTranRecordMain.action?saleOrderRel.consistType=OP&");
            put(XiaoFeiJiLuDuoBen,
                    "product/TransationRecord!showTranRecordMain.action?saleOrderRel.consistType=RP&");
            put(XiaoFeiJiLuZongBiao,
                    "product/TransationRecord!showTranRecordMain.action?saleOrderRel.consistType=TL&");

            // These six paths start with one more leading directory segment than the rest of the
            // map.
            put(Square_HotPoint, "main2022/square/HotPoints!toHotPointsMainPage.action?");
            put(Square_JingPin, "main2022/square/CompetitiveProducts!toCompetitiveProductsMainPage.action?");
            put(Square_FamousShop, "main2022/square/FamousShops!toFamousShopsMainPage.action?");
            put(Square_BarFriend, "main2022/square/BarFriends!toBarFriendsMainPage.action?");
            put(Score_My, "main2022/space/v8Info!gotoMyLessionInfo.action?");
            put(Score_Introduce, "main2022/space/v8Info!gotoLessionInfo.action?");

            put(XiaoFeiJiLuChongZhi, "product/TransationRecord!showTranRecordMain.action?saleOrderRel.consistType=RR&");
            // XinWenLieBiao and XinWenXiangXi share the NewsList action class and differ only by
            // method: getNews versus newsDetail.
            put(XinWenLieBiao, "uc/NewsList!getNews.action?");
            put(XinWenXiangXi, "uc/NewsList!newsDetail.action?");
            put(TuiJianDao, "outlink/Outlink!toRecommend.action?");
            put(TianJiaGuanZhu_Bs, "square/LygSquare!toAddMainPage.action?");
            put(YaoQingHaoYou, "outlink/Outlink!toRecommend.action?");

           
        }
    };

    /**
     * Keys here need not have a URL_MAP entry. ShouCangLieBiao and PangHangShangPinLieBiao have a
     * title but no path, while MianFei, ShouFei, ReMai and the XiaoFeiJiLu codes have a path but
     * no title, only a TOP_SPINNER_MAP position.
     */
    static final HashMap<Integer, String> TOP_TITLE_MAP = new HashMap<Integer, String>() {
        private static final long serialVersionUID = 1L;

        {
            put(QuMai, "去买");
            put(WoDeWeiBa, "我的微吧");
            put(ZhangHuXiangXiXinXi, "账户详细");
            put(WoDeShouCang, "关注商品");
            put(WoDeShangPin, "微吧商品");
            put(ShangPinXiangXiYeMian, "");
            put(ZengSong, "");
            put(ChongZhi, "账户充值");
            put(TaDeWeiBa, "TA的微吧");
            put(ShouCangLieBiao, "");
            put(TaDeShangPin, "TA的微吧商品");
            put(PangHangShangPinLieBiao, "");
            put(QuanBuFenLei, "全部分类");
            put(PaiHangBang, "排行榜");
            put(JingPinDian, "精品店");
            put(XinWenLieBiao, "新闻");
            put(XinWenXiangXi, "新闻详细");
            // TuiJianDao and YaoQingHaoYou share both their title here and their path in URL_MAP.
            put(TuiJianDao, "分享");
            put(YaoQingHaoYou, "分享");
           
            
            // All four square codes share one title, so the title does not distinguish them.
            put(Square_HotPoint, "微吧广场");
            put(Square_JingPin, "微吧广场");
            put(Square_FamousShop, "微吧广场");
            put(Square_BarFriend, "微吧广场");
            // Score_My and Score_Introduce get different titles, although their paths differ only
            // in the method name.
            put(Score_My, "我的经验值");
            put(Score_Introduce, "用户积分管理");

        }
    };

    /**
     * Each value is the index of the code's label in its spinner array. MianFei 0, ShouFei 1 and
     * ReMai 2 follow PaiHang_SPINNER, and XiaoFeiJiLuDanBen through XiaoFeiJiLuChongZhi, 0 to 3,
     * follow XiaoFeiJiLu_SPINNER. Indexes from the two arrays overlap, so the code decides which
     * array an index belongs to, and reordering either array needs the same change here.
     */
    static final HashMap<Integer, Integer> TOP_SPINNER_MAP = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = 1L;

        {
            put(MianFei, 0);
            put(ShouFei, 1);
            put(ReMai, 2);
            put(XiaoFeiJiLuDanBen, 0);
            put(XiaoFeiJiLuDuoBen, 1);
            put(XiaoFeiJiLuZongBiao, 2);
            put(XiaoFeiJiLuChongZhi, 3);
        }
    };
}
