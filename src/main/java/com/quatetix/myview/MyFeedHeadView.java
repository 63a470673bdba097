/*
 * Builds a title bar from the homeheadview layout with a back button that closes the activity,
 * either a drop-down of strings or a fixed title, and at most one action button picked by a
 * BUTTON_ code. The constructor used decides the mode and stores what getView needs, and getView
 * inflates a fresh view on each call and wires it up. Every action button shares the caller's
 * click listener, so the caller must tell them apart by view id. setSpinner only takes effect
 * after getView has run in drop-down mode.
 */
package com.quatetix.myview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.rdweiba.main.R;

/** 
 * 显示头部HeadView的视图
 *  */
public class MyFeedHeadView {
	
	/**
	 * Codes for the button argument: getView shows the matching button, and any other value leaves
	 * all action buttons hidden.
	 */
	public static final int BUTTON_QUEDING = 3;   //确定
	public static final int BUTTON_QUEREN = 4;   //确认
	public static final int BUTTON_SHUAXIN = 5;   //刷新
	public static final int BUTTON_CHAZHAO = 6;   //查找联系人
	public static final int BUTTON_SOUSUOTIAOJIAN = 7;   //提交搜索条件
	public static final int BUTTON_HUIFU = 8;   //回复
	public static final int BUTTON_FABUPINGLUN = 9;   //发表评论
	public static final int BUTTON_NOBUTTON = 10;   //没有button
		
	
	private Activity activity;
	private final int TYPE_SPINNER=1;
	private final int TYPE_TEXTVIEW=2;
	private final int REQUEST_CODE=11;
	/**
	 * One of the BUTTON_ codes, read once per getView call.
	 */
	private int button;                  //选择该headview中显示的button.
	private View.OnClickListener clickListener;
	/**
	 * TYPE_SPINNER or TYPE_TEXTVIEW, fixed by whichever constructor ran.
	 */
	private int type;
	private String titleString;
	private String []spinnerStrings;
	private OnItemSelectedListener itemSelectedListener;
	/**
	 * Assigned in getView and replaced on each call, so setSpinner acts on the most recently built
	 * view.
	 */
	private Spinner spinner;
	
	/**  以下是spinner的构造函数*/
	public MyFeedHeadView(Activity activity,String [] spinnerStrings,OnItemSelectedListener itemSelectedListener ,int button,OnClickListener clickListener){
		this.activity=activity;
		this.spinnerStrings=spinnerStrings;
		this.itemSelectedListener=itemSelectedListener;
		this.button=button;
		this.clickListener=clickListener;
		type=TYPE_SPINNER;
	}
	/** 以下是TextView的构造函数*/
	public MyFeedHeadView(Activity activity,String titleString,int button,OnClickListener clickListener){
		this.activity=activity;
		this.titleString=titleString;
		this.button=button;
		this.clickListener=clickListener;
		type=TYPE_TEXTVIEW;
	}
	
	public View getView(){
		// Inflated with no parent, so the layout params are set by hand next: full width, and
		// height of its content.
		View view=LayoutInflater.from(activity).inflate(R.layout.homeheadview, null);
		LayoutParams lParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lParams);
		
		/** 获取 fabuButton,backButton button*/ 
		ImageButton fabuButton=(ImageButton) view.findViewById(R.id.fabubutton);
		ImageButton backButton=(ImageButton) view.findViewById(R.id.backbutton);
			/** 设置backbutton的点击监听器*/
		backButton.setOnClickListener(backButtonListener);
		
		// The fabu button is always hidden here and the back button always shows.
		fabuButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		/** 设置spinner*/
		spinner=(Spinner) view.findViewById(R.id.spnner);
		spinner.setOnItemSelectedListener(itemSelectedListener);
		
		/** 设置TextView*/
		TextView textView=(TextView) view.findViewById(R.id.title);
		// The title is set in both modes; in drop-down mode this text view is hidden below anyway.
		textView.setText(titleString);
		
		

		/** 显示Spinner和TextView*/
		switch(type){
		case TYPE_SPINNER:
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,R.layout.myspinner,spinnerStrings); 
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			spinner.setAdapter(adapter); 
			spinner.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			break;
		case TYPE_TEXTVIEW:
			spinner.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			break;
		// Neither constructor sets any other type, so this branch does not run with the shown
		// code.
		default:
			spinner.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			break;
		}
		

		/** 显示button*/
		ImageButton shuaxinButton=(ImageButton) view.findViewById(R.id.shuaxinbutton);
		shuaxinButton.setOnClickListener(clickListener);
		shuaxinButton.setVisibility(View.GONE);
		
		ImageButton chazhaoButton=(ImageButton) view.findViewById(R.id.chazhaobutton);
		chazhaoButton.setOnClickListener(clickListener);		
		chazhaoButton.setVisibility(View.GONE);
		
		ImageButton quedingButton=(ImageButton) view.findViewById(R.id.quedingbutton);
		quedingButton.setOnClickListener(clickListener);
		quedingButton.setVisibility(View.GONE);
		
		ImageButton sousuotiaojianButton=(ImageButton) view.findViewById(R.id.sousuotiaojianbutton);
		sousuotiaojianButton.setOnClickListener(clickListener);	
		sousuotiaojianButton.setVisibility(View.GONE);
		
		ImageButton huifuButton=(ImageButton) view.findViewById(R.id.huifubutton);
		huifuButton.setOnClickListener(clickListener);	
		huifuButton.setVisibility(View.GONE);
		
		ImageButton fabupinglunButton=(ImageButton) view.findViewById(R.id.fabupinglunbutton);
		fabupinglunButton.setOnClickListener(clickListener);	
		fabupinglunButton.setVisibility(View.GONE);
		
		ImageButton querenButton=(ImageButton) view.findViewById(R.id.querenbutton);
		querenButton.setOnClickListener(clickListener);	
		querenButton.setVisibility(View.GONE);
		
		ImageButton noButton=(ImageButton) view.findViewById(R.id.nobutton);
		noButton.setOnClickListener(clickListener);	
		noButton.setVisibility(View.GONE);
		
		/** 依照所传入的 参数，显示具体的button*/
		switch(button){
		case BUTTON_QUEDING:
			quedingButton.setVisibility(View.VISIBLE);
			break;
		case BUTTON_QUEREN:
			querenButton.setVisibility(View.VISIBLE);
			break;
		case BUTTON_FABUPINGLUN:
			fabupinglunButton.setVisibility(View.VISIBLE);
			break;
		case BUTTON_HUIFU:
			huifuButton.setVisibility(View.VISIBLE);
			break;
		case BUTTON_SHUAXIN:
			shuaxinButton.setVisibility(View.VISIBLE);
			break;
		case BUTTON_CHAZHAO:
			chazhaoButton.setVisibility(View.VISIBLE);
			break;
		case BUTTON_SOUSUOTIAOJIAN:
			sousuotiaojianButton.setVisibility(View.VISIBLE);
			break;
		// The placeholder becomes INVISIBLE rather than VISIBLE, so it takes up layout space
		// without being drawn; it then falls through to the empty default.
		case BUTTON_NOBUTTON:
			noButton.setVisibility(View.INVISIBLE);
		default:
			break;
		}
		
		return view;
	}
	
	/**
	 * Selects an item in the drop-down; does nothing before getView has been called or in title
	 * mode.
	 */
	public void setSpinner(int position){
		if(spinner!=null&&type==TYPE_SPINNER){
			spinner.setSelection(position);
		}
	}
	
	/** 返回键监听器*/
	private OnClickListener backButtonListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the back button's id closes the hosting activity, and getView attaches this
			// listener only to that button.
			switch (v.getId()) {
			case R.id.backbutton:
				activity.finish();
				break;
			default:
				break;
			}
		}
	};
	
}
