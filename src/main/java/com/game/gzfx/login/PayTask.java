/*
 * Creates a server order for the purchase held by a PayView, then hands that order to the SDK
 * payment call. request runs off the main thread and packs the view's purchase fields and session
 * into JSON. On a reply whose code is 1, it copies the returned order ids back into the view.
 * handleResult then builds the buy info from those fields, with the view as the payment callback,
 * or marks the charge as failed and finishes the activity.
 */
package com.game.gzfx.login;

import android.os.AsyncTask;

import com.game.gzfx.XYSDKService;
import com.game.gzfx.domain.ApiResult;
import com.game.gzfx.ui.ChargeActivity;
import com.game.gzfx.util.HttpClient;
import com.game.gzfx.util.JsonUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PayTask extends AsyncTask {
	final PayView owner;

	PayTask(PayView payview){
		owner = payview;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request((Void[])params);
	}

	protected void onPostExecute(Object result) {
		handleResult((ApiResult) result); 
	}

	protected ApiResult request(Void... params) {
		ApiResult ret = new ApiResult();

		JSONObject obj=new JSONObject();// 封装参数

		try {
			obj.put("", owner.money);//业务参数               
			obj.put("", XYSDKService.userSession.mUserName); //用户名
			obj.put("", owner.roleId);
			obj.put("", owner.serverId);
			obj.put("", XYSDKService.userSession.imei);
			obj.put("", XYSDKService.appId);//应用id
			obj.put("", XYSDKService.agentId);
			obj.put("", owner.productName);
			obj.put("", owner.productDesc);
			obj.put("", owner.attach);

			HttpClient clt = HttpClient.getInstance(owner.context);
			String info = clt.createOrder(obj.toString());
			// A null or empty reply becomes code -1, which handleResult treats as failure.
			if(info == null || "".equals(info)) {
				ret.code= -1;
				ret.message= "";
			}else {
				obj = new JSONObject(info);
				String rCode = obj.getString("code");
				// Code is read twice: its string form decides whether data is parsed, and its int
				// form becomes the result code.
				ret.code = JsonUtils.isNull(obj, "code")?0:obj.getInt("code");
				ret.message = JsonUtils.isNull(obj, "msg")?"":obj.getString("msg");
				if (rCode!=null&&"1".equals(rCode)) {
					if(!JsonUtils.isNull(obj, "data")){
						JSONObject data =new JSONObject(obj.getString("data"));
						owner.cpOrderId = JsonUtils.isNull(data, "")?"":data.getString("");
						owner.orderId = JsonUtils.isNull(data, "")?"":data.getString("");
					}
				}
			}
		} catch (JSONException e) {
			// ret is still returned after this, so handleResult also runs once the activity has
			// been told to finish.
			e.printStackTrace();
			ChargeActivity.paySuccess = false;
			owner.activity.finish();
		} catch (NullPointerException e) {
			e.printStackTrace();
			ChargeActivity.paySuccess = false;
			owner.activity.finish();
		}

		return ret;
	}
	protected void handleResult(ApiResult ret) {
		// Only code 1 leads to payment; the order ids were stored on the view in request, so they
		// are read back from there.
		if(ret.code==1) {
			//支付请求成功，拿着订单信息调用支付
			MiBuyInfo miBuyInfo = new MiBuyInfo();
			miBuyInfo.setCpOrderId(owner.cpOrderId);
			miBuyInfo.setCpUserInfo(owner.attach);
			miBuyInfo.setAmount(owner.money);
			miBuyInfo.setExtraInfo(owner.extraBundle);
			MiCommplatform.getInstance().miUniPay(owner.activity, miBuyInfo,owner);
		}else {
			ChargeActivity.paySuccess = false;
			owner.activity.finish();
		}
	}
}
