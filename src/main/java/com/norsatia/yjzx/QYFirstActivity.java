/*
 * Routes launch to the next screen. In onStart it reads the platformSDK app setting and opens
 * MainActivity, or the SDK splash activity when the setting is platformSDK_Csmaster. It then
 * finishes itself with no transition animation.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.content.Intent;

public class QYFirstActivity  extends Activity
{

	

	
	
	
	@Override
	protected void onStart() {  
        super.onStart();  

        
        
        String platform = ToolActivity.GetAppConfig(this, "platformSDK", "platformSDK_None");
		ToolActivity.Logger("platform:"+platform);

        Intent intent=null;
        switch (platform) {  
        case "platformSDK_WebView":  
        	intent = new Intent(this, MainActivity.class);  
            break;  
        case "platformSDK_Csmaster":  
        	try
        	{
        		// The class is loaded by name, so if it cannot be found the launch falls back to
        		// MainActivity.
        		Class<?> c = Class.forName("com.norsatia.yjzx.SDK_Csmaster_SplashActivity");

        		intent = new Intent(this, c);  
        	}
        	catch(Exception e)
        	{
        		intent = new Intent(this, MainActivity.class);
        	}
        	
            break;  
        default:  
        	intent = new Intent(this, MainActivity.class);  
        } 

        
        startActivity(intent); 
        overridePendingTransition(0, 0); // 取消动画
        finish();  
    }  
	
}
