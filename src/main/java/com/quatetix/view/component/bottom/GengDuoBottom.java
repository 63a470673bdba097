/*
 * Bottom bar of ShouYeId, WeiBaGuangChangId, QuKanId, WoDeWeiBaId and, in the last slot,
 * GengDuoPressId in place of GengDuoId.
 */
package com.quatetix.view.component.bottom;

import com.quatetix.myactivity.MyActivity;

public class GengDuoBottom extends AbstractBottomView implements
        IButtomButtonId {
    private static final int[] id = { ShouYeId, WeiBaGuangChangId, QuKanId,
            WoDeWeiBaId, GengDuoPressId };

    public GengDuoBottom(MyActivity activity) {
        super(activity, id);
    }

}
