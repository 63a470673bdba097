/*
 * Builds the header bar shown above the activity's WebView and wires up its buttons. Most
 * constructors store a title, a button code, a display type and optional listener, spinner items
 * and product details, then call init(). init() inflates the header, shows either a spinner or the
 * title, and gives each button the caller's listener or a built-in one. It then hides every button
 * and shows the set chosen by the button code. The square-header constructor calls initSquare()
 * instead, which highlights one of four tabs and calls showSlipAnimation(); that slide starts from
 * the tab the previous square header recorded in ConfigInfo.
 */
package com.quatetix.view.component.top;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.config.ConfigInfo;
import com.quatetix.log.LOG;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.quatetixWeb.WebViewUtil;
import com.quatetix.utils.URLUtil;
import com.quatetix.view.component.browser.IURL;
import com.quatetix.view.more.SearchActivity;
import com.quatetix.view.upload.UploadMessageActivity;

import java.io.UnsupportedEncodingException;

public abstract class AbstractHeadView implements ITopButtonId, IURL {

    /**
     * Root of the inflated header; each init() or initSquare() call replaces it, and getView()
     * returns it.
     */
    protected View view;

    /**
     * The built-in listeners read this field when clicked, so they navigate, go back in and
     * refresh whatever WebView it holds at that moment.
     */
    protected WebView webView = null;

    private LOG logger = LOG.getLogger(AbstractHeadView.class);

    protected MyActivity activity;

    protected String titleString;

    /**
     * Button code matched in init() and initSquare() to decide which header buttons become
     * visible.
     */
    protected int button;

    /**
     * Display mode for init(): 1 shows the spinner with an adapter, 2 shows the title text, and
     * any other value shows the spinner without setting an adapter.
     */
    protected int type;

    /**
     * Only values above 0 are applied with setSelection, so 0 leaves the spinner's own initial
     * selection in place.
     */
    private int defaultSpinnerIndex = 0;

    /**
     * Sent with the publish intent so the result reaches the host activity's onActivityResult
     * under this code.
     */
    private final int REQUEST_CODE = 11;

    /**
     * When set, it replaces the built-in listeners on the refresh, search, add-friend and comment
     * buttons and is the only listener on the other action buttons, so it has to tell the buttons
     * apart by view id.
     */
    private View.OnClickListener clickListener;

    /**
     * Only used when type is 1; the length of the first item also picks the spinner row layout in
     * init().
     */
    private String[] spinnerStrings;

    private AdapterView.OnItemSelectedListener itemSelectedListener;

    /**
     * Acts only for the view with id backbutton and hands back navigation of webView to
     * WebViewUtil; with no activity it only logs.
     */
    private View.OnClickListener backButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.backbutton:
                if (activity != null)
                    WebViewUtil.goBack(activity, webView);
                else
                    logger.info("[backButtonListener]activity is null");
                break;
            }
        }

    };

    /**
     * Used for the refresh button when no clickListener is given; it does nothing if activity is
     * null.
     */
    private View.OnClickListener defaultRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity != null)
                WebViewUtil.refresh(activity, webView);

        }
    };

    private View.OnClickListener publishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.publishbutton:
                // A login tag of 1 only shows a long toast; any other value opens
                // UploadMessageActivity with MessageType 2.
                if (ConfigInfo.getTagLogin() == 1) {
                    Toast.makeText(activity, "您还没有登录，不能查看这些信息", Toast.LENGTH_LONG)
                            .show();
                } else {
                    Intent intent = new Intent(activity,
                            UploadMessageActivity.class);
                    intent.putExtra("MessageType", 2);
                    // REORDER_TO_FRONT brings an existing UploadMessageActivity instance forward
                    // instead of creating another one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            }
        }

    };

    /**
     * Used for the add-friend button when no clickListener is given; with no webView it only logs
     * a warning.
     */
    private View.OnClickListener addFriendListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (webView != null) {
                try {
                    // 70: add friend page
                    String url = URLUtil.getFomartURL(70, null);
                    // Calls WebViewUtil directly, so a subclass override of overrideUrlLoading
                    // does not change how this page loads.
                    WebViewUtil.overrideUrlLoading(activity,
                            webView, url, true);
                } catch (UnsupportedEncodingException e) {
                    // If the URL cannot be built, the exception is printed and no page is loaded.
                    e.printStackTrace();
                }

            } else {
                logger.warn("WoDeWeiBaId,web view is null.");
            }
        }

    };

    /**
     * Opens SearchActivity; init() uses it for the search button when no clickListener is set, and
     * initSquare() always uses it.
     */
    protected final View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity != null) {
                Intent intent = new Intent(activity, SearchActivity.class);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * The four tab listeners each build a URL from their own code (71 to 74, the same values
     * initSquare matches squareTitle against). They load it through overrideUrlLoading so
     * subclasses can change the loading, and they do nothing without a webView.
     */
    protected final View.OnClickListener HotPointListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            System.out.println("HotPointListener");
            if (webView != null) {
                try {
                    String url = URLUtil.getFomartURL(71,
                            null);
                    AbstractHeadView.this.overrideUrlLoading(activity, webView,
                            url, true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    protected final View.OnClickListener JingPinListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.out.println("JingPinListener");
            if (webView != null) {
                try {
                    String url = URLUtil.getFomartURL(72,
                            null);
                    AbstractHeadView.this.overrideUrlLoading(activity, webView,
                            url, true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    protected final View.OnClickListener FamousShopListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (webView != null) {
                try {
                    String url = URLUtil.getFomartURL(
                            73, null);
                    AbstractHeadView.this.overrideUrlLoading(activity, webView,
                            url, true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    protected final View.OnClickListener BarFriendListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (webView != null) {
                try {
                    String url = URLUtil.getFomartURL(
                            74, null);
                    AbstractHeadView.this.overrideUrlLoading(activity, webView,
                            url, true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Opens the comment page for the current product.
     */
    protected final View.OnClickListener ShangPinPingLunListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (webView != null) {
                try {
                    // Requires a webView, a non-empty mProductId and a titleString, though webView
                    // itself is only checked and not used. The title travels as ProductName with
                    // MessageType 3, where the publish button sends 2.
                    if (mProductId != null && !(mProductId.equals(""))
                            && titleString != null) {
                        Intent intentPinLun = new Intent();
                        intentPinLun.setClass(activity,
                                UploadMessageActivity.class);
                        String productIds = AbstractHeadView.this.mProductId;
                        String productName = titleString;
                        intentPinLun.putExtra("ProductId", productIds);
                        intentPinLun.putExtra("ProductName", productName);
                        intentPinLun.putExtra("MessageType", 3);
                        if (activity != null) {
                            activity.startActivity(intentPinLun);
                        } else {
                            logger.warn("activity is null.");
                        }

                    } else {
                        logger.warn("mProductId or titleString is null.");
                    }

                } catch (Exception e) {
                    // Any exception while building or starting the intent is printed and
                    // swallowed.
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Only read for button code 245, where it decides whether the comment button appears.
     */
    protected boolean mIsShangPinXiangXi = false;

    /**
     * Product sent with the comment intent; only the product-detail constructor sets it.
     */
    protected String mProductId = null;

    /**
     * Field initializers, including the listeners and squareTitle = 0, run before this body, so
     * the listeners exist when initSquare() attaches them. squareTitle has to be assigned before
     * initSquare(), because it picks both the highlighted tab and the animation target.
     */
    public AbstractHeadView(MyActivity activity, String titleString,
            int button, int type, int squareTitle) {
        super();
        this.activity = activity;
        this.titleString = titleString;
        this.button = button;
        this.type = type;
        this.squareTitle = squareTitle;
        initSquare();
    }

    /**
     * Most general init() constructor; the title-only, spinner-only and product constructors set a
     * subset of these values and leave the rest at their field defaults.
     */
    protected AbstractHeadView(MyActivity activity, String titleString,
            int button, int type, View.OnClickListener clickListener,
            String[] spinnerStrings,
            AdapterView.OnItemSelectedListener itemSelectedListener,
            int defaultSpinerIndex) {
        super();
        this.activity = activity;
        this.titleString = titleString;
        this.button = button;
        this.type = type;
        this.clickListener = clickListener;
        this.spinnerStrings = spinnerStrings;
        this.itemSelectedListener = itemSelectedListener;
        this.defaultSpinnerIndex = defaultSpinerIndex;
        init();
    }

    /**
     * Title-only header: type 2 hides the spinner, so no spinner items are needed.
     */
    public AbstractHeadView(MyActivity activity, String titleString,
            int button, View.OnClickListener clickListener) {
        super();
        this.activity = activity;
        this.titleString = titleString;
        this.button = button;
        this.clickListener = clickListener;
        this.type = 2;
        init();
    }

    /**
     * No clickListener is given, so the comment button gets ShangPinPingLunListener, which sends
     * this productId and titleString.
     */
    public AbstractHeadView(MyActivity activity, String titleString,
            int button, int type, boolean isShangPinXiangXi, String productId) {
        super();
        this.activity = activity;
        this.titleString = titleString;
        this.button = button;
        this.type = type;
        this.mIsShangPinXiangXi = isShangPinXiangXi;
        this.mProductId = productId;
        init();
    }

    /**
     * titleString stays null here, and type 1 hides the title view anyway.
     */
    public AbstractHeadView(MyActivity activity, String[] spinnerStrings,
            AdapterView.OnItemSelectedListener itemSelectedListener,
            int button, View.OnClickListener clickListener) {
        super();
        this.activity = activity;
        this.spinnerStrings = spinnerStrings;
        this.itemSelectedListener = itemSelectedListener;
        this.button = button;
        this.clickListener = clickListener;
        this.type = 1;
        init();
    }

    /**
     * Passes index 0, so init() makes no explicit setSelection call.
     */
    protected AbstractHeadView(MyActivity activity, String titleString,
            int button, int type, View.OnClickListener clickListener,
            String[] spinnerStrings,
            AdapterView.OnItemSelectedListener itemSelectedListener) {
        this(activity, titleString, button, type, clickListener, spinnerStrings,
                itemSelectedListener, 0);
    }

    /**
     * Hook used by the tab listeners; this base version passes the activity and webView fields to
     * WebViewUtil.
     */
    protected void overrideUrlLoading(MyActivity activityContext,
            WebView view, String url, boolean isUseFilter) {
        WebViewUtil.overrideUrlLoading(activity, webView, url, isUseFilter);
    }

    protected void init() {
        if (this.webView == null) {
            // Takes the shared WebView from the activity only when the field is still unset.
            this.webView = ((MyActivity) activity).webView;
        }
        // Inflating with a null parent drops the layout root's own parameters, so full width and
        // wrap-content height are set explicitly here.
        view = LayoutInflater.from(activity).inflate(R.layout.headview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageButton backButton = (ImageButton) view
                .findViewById(R.id.backbutton);
        backButton.setOnClickListener(backButtonListener);
        backButton.setVisibility(View.VISIBLE);
        ImageButton publishButton = (ImageButton) view
                .findViewById(R.id.publishbutton);
        publishButton.setOnClickListener(publishListener);
        // The back button ends up hidden at this point; only the button-code switch below shows it
        // again, for codes 243 to 250.
        backButton.setVisibility(View.GONE);
        Spinner spinner = (Spinner) view.findViewById(R.id.spnner);
        // The listener is attached whatever the type, and it may be null.
        spinner.setOnItemSelectedListener(itemSelectedListener);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titleString);

        // type 1 shows the spinner, type 2 the title text
        switch (type) {
        case 1:
            int resource = R.layout.browser_spinner;
            // Only the first item is measured: a first item of 3 characters picks
            // browser_spinner_thin, while one of 4 or more keeps browser_spinner.
            if (this.spinnerStrings != null && this.spinnerStrings.length > 0) {
                String temp = this.spinnerStrings[0];
                int length = temp.length();
                if (length < 4) {
                    resource = R.layout.browser_spinner_thin;
                    logger.info("[init]fat spinner");
                } else {
                    logger.info("[init]thin spinner");
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    resource, spinnerStrings);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            if (this.defaultSpinnerIndex > 0) {
                spinner.setSelection(defaultSpinnerIndex, true);
            }
            spinner.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            break;
        case 2:
            spinner.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            break;
        default:
            spinner.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            break;
        }

        // Each action button below first gets its listener and is then hidden, so the button-code
        // switch alone decides which ones appear.
        ImageButton shuaxinButton = (ImageButton) view
                .findViewById(R.id.shuaxinbutton);
        if (clickListener == null) {
            shuaxinButton.setOnClickListener(defaultRefreshListener);
        } else {
            shuaxinButton.setOnClickListener(clickListener);
        }
        shuaxinButton.setVisibility(View.GONE);

        ImageButton chazhaoButton = (ImageButton) view
                .findViewById(R.id.chazhaobutton);
        if (clickListener == null) {
            chazhaoButton.setOnClickListener(searchListener);
        } else {
            chazhaoButton.setOnClickListener(clickListener);
        }
        chazhaoButton.setVisibility(View.GONE);

        ImageButton addfriendButton = (ImageButton) view
                .findViewById(R.id.addfriend);
        if (clickListener == null) {
            addfriendButton.setOnClickListener(addFriendListener);
        } else {
            addfriendButton.setOnClickListener(clickListener);
        }
        addfriendButton.setVisibility(View.GONE);

        ImageButton quedingButton = (ImageButton) view
                .findViewById(R.id.quedingbutton);
        // These buttons take clickListener even when it is null, which leaves them without a
        // handler.
        quedingButton.setOnClickListener(clickListener);
        quedingButton.setVisibility(View.GONE);

        ImageButton sousuotiaojianButton = (ImageButton) view
                .findViewById(R.id.sousuotiaojianbutton);
        sousuotiaojianButton.setOnClickListener(clickListener);
        sousuotiaojianButton.setVisibility(View.GONE);

        ImageButton huifuButton = (ImageButton) view
                .findViewById(R.id.huifubutton);
        huifuButton.setOnClickListener(clickListener);
        huifuButton.setVisibility(View.GONE);

        ImageButton fabupinglunButton = (ImageButton) view
                .findViewById(R.id.fabupinglunbutton);
        if (clickListener == null) {
            fabupinglunButton.setOnClickListener(ShangPinPingLunListener);
        } else {
            fabupinglunButton.setOnClickListener(clickListener);
        }
        fabupinglunButton.setVisibility(View.GONE);

        ImageButton querenButton = (ImageButton) view
                .findViewById(R.id.querenbutton);
        querenButton.setOnClickListener(clickListener);
        querenButton.setVisibility(View.GONE);

        ImageButton noButton = (ImageButton) view.findViewById(R.id.nobutton);
        noButton.setOnClickListener(clickListener);
        noButton.setVisibility(View.GONE);

        // show the buttons that belong to the requested button id
        switch (button) {
        // Each of codes 243 to 250 hides publish, shows back and shows its own action button; 245
        // also shows refresh.
        case 243:
            publishButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            quedingButton.setVisibility(View.VISIBLE);
            break;
        case 244:
            publishButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            querenButton.setVisibility(View.VISIBLE);
            break;
        case 245:
            publishButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            // The comment button appears here only for the product-detail header.
            if (mIsShangPinXiangXi) {
                fabupinglunButton.setVisibility(View.VISIBLE);
            } else {
                fabupinglunButton.setVisibility(View.GONE);
            }

            shuaxinButton.setVisibility(View.VISIBLE);
            break;
        case 246:
            publishButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            chazhaoButton.setVisibility(View.VISIBLE);
            break;
        case 247:
            publishButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            sousuotiaojianButton.setVisibility(View.VISIBLE);
            break;
        case 248:
            publishButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            huifuButton.setVisibility(View.VISIBLE);
            break;
        case 249:
            publishButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            fabupinglunButton.setVisibility(View.VISIBLE);
            break;
        case 250:
            publishButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            // INVISIBLE hides the no button but keeps its space in the layout, unlike GONE.
            noButton.setVisibility(View.INVISIBLE);
            break;
        // Code 252 reverses the pattern: back hidden, with publish and add-friend shown.
        case 252:
            backButton.setVisibility(View.GONE);
            publishButton.setVisibility(View.VISIBLE);
            addfriendButton.setVisibility(View.VISIBLE);
            break;
        // Any other code leaves every action button hidden and the publish button at its layout
        // default.
        default:
            break;
        }
    }

    /** Builds the square header with its four tab buttons. */
    protected void initSquare() {
        if (this.webView == null) {
            this.webView = ((MyActivity) activity).webView;
        }
        view = LayoutInflater.from(activity).inflate(R.layout.headview_square,
                null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageButton chazhaoButton = (ImageButton) view
                .findViewById(R.id.chazhaobutton);
        // In the square header, search and refresh always use the built-in listeners;
        // clickListener is never consulted here.
        chazhaoButton.setOnClickListener(searchListener);

        ImageButton shuaxinButton = (ImageButton) view
                .findViewById(R.id.shuaxinbutton);
        shuaxinButton.setOnClickListener(defaultRefreshListener);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titleString);

        HotPointButton = (ImageButton) view.findViewById(R.id.HotPoint);
        HotPointButton.setOnClickListener(HotPointListener);
        JingPinButton = (ImageButton) view.findViewById(R.id.JingPin);
        JingPinButton.setOnClickListener(JingPinListener);
        FamousShopButton = (ImageButton) view.findViewById(R.id.FamousShop);
        FamousShopButton.setOnClickListener(FamousShopListener);
        BarFriendButton = (ImageButton) view.findViewById(R.id.BarFriend);
        BarFriendButton.setOnClickListener(BarFriendListener);

        // These background images mark the selected tab, and showSlipAnimation moves them.
        HotPointButton_Bg = (ImageView) view.findViewById(R.id.HotPoint_Bg);
        JingPinButton_Bg = (ImageView) view.findViewById(R.id.JingPin_Bg);
        FamousShopButton_Bg = (ImageView) view.findViewById(R.id.FamousShop_Bg);
        BarFriendButton_Bg = (ImageView) view.findViewById(R.id.BarFriend_Bg);

        // Only code 246 shows search and refresh here; any other code leaves them at their layout
        // default.
        switch (button) {
        case 246:
            chazhaoButton.setVisibility(View.VISIBLE);
            shuaxinButton.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }

        // highlight the selected tab
        switch (squareTitle) {
        // For squareTitle 71 to 74, that tab's icon switches to its selected drawable and its
        // background is shown; any other value highlights nothing, and showSlipAnimation then
        // animates nothing.
        case 71:
            HotPointButton.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.square_hot_point_xz));
            HotPointButton_Bg.setVisibility(View.VISIBLE);

            break;
        case 72:
            JingPinButton.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.square_jingping_xz));
            JingPinButton_Bg.setVisibility(View.VISIBLE);
            break;
        case 73:
            FamousShopButton.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.square_famous_shop_xz));
            FamousShopButton_Bg.setVisibility(View.VISIBLE);
            break;
        case 74:
            BarFriendButton.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.square_bar_friend_xz));
            BarFriendButton_Bg.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }

        // Has to run after the four background fields are assigned, since it starts the animation
        // on one of them.
        showSlipAnimation();
    }

    /**
     * Selected tab code for the square header; 0 selects none. showSlipAnimation stores it as the
     * starting tab for the next square header.
     */
    protected int squareTitle = 0;
    protected ImageButton HotPointButton;
    protected ImageButton JingPinButton;
    protected ImageButton FamousShopButton;
    protected ImageButton BarFriendButton;

    protected ImageView HotPointButton_Bg;
    protected ImageView JingPinButton_Bg;
    protected ImageView FamousShopButton_Bg;
    protected ImageView BarFriendButton_Bg;

    public View getView() {
        return view;
    }

    /**
     * Slides the selection background from the previously selected tab to the
     * current one.
     */
    protected void showSlipAnimation() {
        // A stored former title of 0 skips the animation, but the current tab is still recorded at
        // the end.
        int begin = ConfigInfo.getFormerTitle();
        if (begin != 0) {
            String tempWidth = ConfigInfo.getDpiWidth();
            // The width is stored as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            int width = Integer.parseInt(tempWidth);
            // Each tab step is a quarter of the width, with the integer division done before the
            // multiply. For example, width 480 moving from 71 to 73 gives 120 * -2 = -240, so the
            // background starts 240 pixels to the left and slides to its place.
            int x = width / 4 * (begin - squareTitle);
            System.out.println("offset = " + x);
            Animation translateAnimation = new TranslateAnimation(x, 0, 0, 0);
            Animation alphaAnimation = new AlphaAnimation(0.7f, 1f);
            int maxDuration = 280; // 280ms
            int currentDuration = 0;
            // Duration grows with tab distance: 2 steps give 2 * 280 / 3 = 186 ms, 3 steps give
            // 280 ms, and the same tab gives 0.
            int k = Math.abs(begin - squareTitle);
            if (k != 0) {
                currentDuration = (k * maxDuration) / 3;
            }
            translateAnimation.setDuration(currentDuration);
            alphaAnimation.setDuration(currentDuration);
            // Passing true makes both animations share the set's interpolator.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);

            // The animation runs on the current tab's background, so it appears to arrive from the
            // former tab's position.
            switch (squareTitle) {
            case 71:
                HotPointButton_Bg.startAnimation(animationSet);
                break;
            case 72:
                JingPinButton_Bg.startAnimation(animationSet);
                break;
            case 73:
                FamousShopButton_Bg.startAnimation(animationSet);
                break;
            case 74:
                BarFriendButton_Bg.startAnimation(animationSet);
                break;
            default:
                break;
            }
        }
        // Always records the current squareTitle, even when no animation ran, so the next square
        // header slides from this tab.
        ConfigInfo.setFormerTitle(squareTitle);
    }

}
