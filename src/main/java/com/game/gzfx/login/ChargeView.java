/*
 * Builds a payment screen that reads the order details from the launching activity's Intent,
 * inflates the charge layout and posts those details as a form to the configured pay URL inside a
 * WebView. Page script can reach back into the app through a JavaScript interface that holds the
 * activity and the amount. Callers attach one click listener to the back, title and in-game
 * controls through setClickListener and display the result of getView.
 */
package com.game.gzfx.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.gzfx.XYSDKService;
import com.game.gzfx.domain.ChargeParams;
import com.game.gzfx.domain.CloseWindowJavaScriptInterface;
import com.game.gzfx.util.MResource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChargeView extends BaseView{

	private String productName,productDesc,callbackUrl,attach;
	private String roleId,serverId;
	public static boolean loadingFlag = false;
	private WebView webView;
	private int money;
	public  String checkPayTag = "checkpay";
	private TextView backButton;//返回按钮
	private TextView titleView;//title
	/**
	 * Fallback sent in the imeil field when the device info has no IMEI.
	 */
	private String imei = "无法获取用户IMEIL";
	private Context context;
	private ImageView ivIngame;
	/** 软键盘管理类*/
	private InputMethodManager inputMethodManager;
	Activity activity;
	@SuppressLint("SetJavaScriptEnabled")
	public ChargeView(FragmentActivity activity ,ChargeParams params){
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.activity = activity;
		Intent intent=activity.getIntent();
		context = activity.getApplicationContext();
		// A missing money extra becomes 0, but absent string extras are null, and a null given to
		// URLEncoder.encode below raises a NullPointerException that the catch does not handle.
		money=intent.getIntExtra("money", 0);
		roleId=intent.getStringExtra("roleid");
		serverId=intent.getStringExtra("serverid");
		productName=intent.getStringExtra("productname");
		productDesc=intent.getStringExtra("productdesc");
		callbackUrl=intent.getStringExtra("fcallbackurl");
		attach=intent.getStringExtra("attach");
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(MResource.getIdByName(context, "layout", "xy_charge_pay"), null);
		webView = view.findViewById(MResource.getIdByName(context, "", "wv_charge_pay"));
		ivIngame= view.findViewById(MResource.getIdByName(context, "", "iv_ingame"));
		backButton = view.findViewById(MResource.getIdByName(context, "", "tv_back"));
		titleView = view.findViewById(MResource.getIdByName(context, "", "tv_charge_title"));

		

		webView.getSettings().setLoadsImagesAutomatically(true); // 设置显示图片
		webView.getSettings().setAppCacheEnabled(false);// 关闭缓存
		webView.getSettings().setDomStorageEnabled(true); // 设置DOM Storage缓存
		webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript可以交互
		// The activity and amount are set on the interface object before it is registered with the
		// WebView.
		CloseWindowJavaScriptInterface jsInterface = new CloseWindowJavaScriptInterface();
		jsInterface.ctx = activity; 

		jsInterface.money = money; //将充值金额传递到js内
		webView.addJavascriptInterface(jsInterface, "");
		webView.setWebViewClient(new DefaultChargeWebViewClient(this));
		// setWebViewClient replaces the client set on the previous line, so ChargeWebViewClient is
		// the one that handles page events.
		webView.setWebViewClient(new ChargeWebViewClient(this));
		if(XYSDKService.deviceInfo.imei != null){
			imei = XYSDKService.deviceInfo.imei;
		}
		String postData;
		// Each value is URL-encoded as UTF-8 and joined as key=value pairs with '&', the
		// form-encoded body postUrl sends; for example, money 600 starts the body as
		// money=600&username=....
		try {
			postData = "money="+URLEncoder.encode(money+"", "utf-8")+
					"&username="+URLEncoder.encode(XYSDKService.userSession.mUserName, "utf-8")+
					"&appid="+URLEncoder.encode(XYSDKService.appId, "utf-8")+
					"&roleid="+URLEncoder.encode(roleId, "utf-8")+
					"&serverid="+URLEncoder.encode(serverId, "utf-8")+
					"&agentid="+URLEncoder.encode(XYSDKService.agentId, "utf-8")+
					"&imeil="+URLEncoder.encode(imei, "utf-8")+
					"&productname="+URLEncoder.encode(productName, "utf-8")+
					"&productdesc="+URLEncoder.encode(productDesc, "utf-8")+
					"&attach="+URLEncoder.encode(attach, "utf-8");
			// The encoded string holds only ASCII characters, so getBytes with the default charset
			// gives the same bytes as UTF-8.
			webView.postUrl(XYSDKService.payUrl, postData.getBytes());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The same listener serves all three controls; the views already exist because the constructor
	 * looks them up.
	 */
	public void setClickListener(View.OnClickListener listener){
		backButton.setOnClickListener(listener);
		titleView.setOnClickListener(listener);
		ivIngame.setOnClickListener(listener);
	}
	public View getView() {
		return view;
	}
	@Override
	public void onClick(View v) {

	}
	
}
