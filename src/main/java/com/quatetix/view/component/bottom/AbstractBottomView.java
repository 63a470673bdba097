/*
 * Builds a horizontal row of five image buttons for the bottom of a screen from a five-element
 * array of button constants. The constructor stores the activity, one shared click listener and
 * the array, then calls init() to build the row. getView hands the finished row to the caller.
 */
package com.quatetix.view.component.bottom;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.rdweiba.main.R;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.view.events.ButtonClickEvent;

public abstract class AbstractBottomView implements IButtomButtonId {

    /**
     * The constructor replaces this array before init() reads it, and init() reads indexes 0 to 4,
     * so the array passed in needs at least five entries.
     */
    private int[] id = new int[5];

    protected LinearLayout linearLayout;

    protected Activity activity;

    protected View.OnClickListener menuListener;

    public AbstractBottomView(MyActivity activity, int[] id) {
        super();
        this.activity = activity;
        this.menuListener = new ButtonClickEvent(activity);
        this.id = id;
        // Because init() runs inside the constructor, a subclass that overrides it would see its
        // own instance fields still unset.
        init();
    }

    protected void init() {
        linearLayout = new LinearLayout(activity);
        // 设置方向
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 设置宽高
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 设置背景
        linearLayout.setBackgroundResource(R.drawable.bg_bottom);
        // 各个Button的宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < 5; i++) {
            ImageButton button = new ImageButton(activity);
            // Every button gets weight 1, so the five buttons split the row's width equally.
            button.setLayoutParams(params);
            int idNow = id[i];
            // A constant missing from UI_MAP, such as PingLunId (31), gives null here, and the
            // button is then given resource 0, which means no background.
            Integer selectorId = UI_MAP.get(idNow);
            button.setBackgroundResource(selectorId == null ? 0 : selectorId);
            button.setId(idNow);
            // Logs the slot index and the id, for example "0:10" for ShouYeId in the first slot.
            Log.i("AbstractBottomView", new StringBuilder().append(i).append(
                    ":").append(idNow).toString());
            button.setOnClickListener(menuListener);
            linearLayout.addView(button);
        }
    }

    public View getView() {
        return this.linearLayout;
    }

}
