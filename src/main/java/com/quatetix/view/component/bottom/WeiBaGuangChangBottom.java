/*
 * Bottom bar laid out like GengDuoBottom, except that the second slot uses WeiBaGuangChangPressId
 * and the fifth uses the plain GengDuoId.
 */
package com.quatetix.view.component.bottom;

import com.quatetix.myactivity.MyActivity;

public class WeiBaGuangChangBottom extends AbstractBottomView implements
        IButtomButtonId {
    private static final int[] id = { ShouYeId, WeiBaGuangChangPressId,
            QuKanId, WoDeWeiBaId, GengDuoId };

    public WeiBaGuangChangBottom(MyActivity activity) {
        super(activity, id);
    }

}
