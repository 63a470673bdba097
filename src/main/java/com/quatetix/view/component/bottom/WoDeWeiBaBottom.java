/*
 * Bottom bar that puts WoDeWeiBaPressId in the fourth slot and keeps GengDuoId in the fifth,
 * passing its static array to AbstractBottomView.
 */
package com.quatetix.view.component.bottom;

import com.quatetix.myactivity.MyActivity;

public class WoDeWeiBaBottom extends AbstractBottomView implements
        IButtomButtonId {
    private static final int[] id = { ShouYeId, WeiBaGuangChangId, QuKanId,
            WoDeWeiBaPressId, GengDuoId };

    public WoDeWeiBaBottom(MyActivity activity) {
        super(activity, id);
    }
}
