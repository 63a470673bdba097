/*
 * Integer constants for bottom-bar buttons, plus UI_MAP, which maps most of them to drawable
 * resources. AbstractBottomView uses each constant both as a key into UI_MAP and as the view id of
 * the button it creates. The bar subclasses implement this interface so they can use the names
 * without qualification.
 */
package com.quatetix.view.component.bottom;

import com.rdweiba.main.R;

import java.util.HashMap;

public interface IButtomButtonId {

    /**
     * The values run from 10 to 36 with none repeated. They must stay distinct because they key
     * UI_MAP and become button ids within one row.
     */
    static final int ShouYeId = 10;
    static final int WoDeWeiBaId = 11;
    static final int QuKanId = 12;
    static final int XinXiZhongXinId = 13;
    static final int GengDuoId = 14;
    static final int GouMaiId = 15;
    static final int WeiBaGuangChangId = 16;
    static final int SiXinId = 17;
    static final int WeiBaShangPinId = 18;
    static final int GuanZhuTaOrQuXiaoId = 19;
    static final int QuMaiId = 20;
    static final int WoYaoFaBuId = 21;
    static final int GuanZhuId = 22;
    static final int FenLeiId = 23;
    static final int TaDeShangPinId = 24;
    static final int ChongZhiJiLuId = 25;
    static final int JingPinDianId = 26;
    static final int PaiHangId = 27;
    static final int WoDeShangPinId = 28;
    static final int XiaoFeiJiLuId = 29;
    static final int ChongZhiId = 30;
    static final int PingLunId = 31;
    static final int ZengSongId = 32;
    static final int LiuYanId = 33;
    static final int WoDeWeiBaPressId = 34;
    static final int WeiBaGuangChangPressId = 35;
    static final int GengDuoPressId = 36;

    /**
     * An anonymous HashMap subclass fills this map in its instance initializer, once, when the
     * interface is initialized. The final reference cannot change but the map's contents can, and
     * every bar reads this same map.
     */
    @SuppressWarnings("serial")
    static HashMap<Integer, Integer> UI_MAP = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = 1L;

        {
            put(ShouYeId, R.drawable.menu_shouye_selector);
            put(WoDeWeiBaId, R.drawable.menu_wodeweiba_selector);
            put(QuKanId, R.drawable.menu_qukan_selector);
            put(XinXiZhongXinId, R.drawable.menu_xinxizhongxin_selector);
            put(GengDuoId, R.drawable.menu_gengduo_selector);
            put(WeiBaGuangChangId, R.drawable.menu_weibaguangchang_selector);
            put(SiXinId, R.drawable.menu_sixin_selector);
            put(WeiBaShangPinId, R.drawable.menu_weibashangpin);
            // GuanZhuTaOrQuXiaoId and GuanZhuId map to the same selector, so buttons with either
            // id look alike.
            put(GuanZhuTaOrQuXiaoId, R.drawable.menu_guanzhu_selector);
            put(QuMaiId, R.drawable.menu_qumai_selector);
            put(WoYaoFaBuId, R.drawable.menu_woyaofabu_selector);
            put(GuanZhuId, R.drawable.menu_guanzhu_selector);
            put(FenLeiId, R.drawable.menu_fenlei_selector);
            put(TaDeShangPinId, R.drawable.menu_tadeshangpin_selector);
            put(ChongZhiJiLuId, R.drawable.menu_chongzhijilu_selector);
            put(JingPinDianId, R.drawable.menu_jingpindian_selector);
            put(PaiHangId, R.drawable.menu_paihang_selector);
            put(WoDeShangPinId, R.drawable.menu_wodeshangping_selector);
            put(XiaoFeiJiLuId, R.drawable.menu_xiaofeijilu_selector);
            put(ChongZhiId, R.drawable.menu_chongzhi_selector);

            // GouMaiId, PingLunId and ZengSongId have no entry, so UI_MAP.get returns null for
            // them and AbstractBottomView gives those buttons resource 0.
            put(LiuYanId, R.drawable.menu_liuyan_selector);
            // The three Press ids have their own drawables, separate from their plain
            // counterparts. A bar subclass marks one of its slots by listing the Press id instead
            // of the plain one.
            put(WoDeWeiBaPressId, R.drawable.menu_wodeweiba_xz);
            put(WeiBaGuangChangPressId, R.drawable.menu_weibaguangchang_xz);
            put(GengDuoPressId, R.drawable.menu_gengduo_xz);

        }
    };
}
