/*
 * Opening this activity ends in an uncaught NullPointerException from its first statement, so the
 * later lines never run.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.os.Bundle;

public class CrashActivity extends Activity{

	
    @Override
    public void onCreate(Bundle savedInstanceState){
    	String s=null;
		System.out.print(s.toCharArray());
    		
    	// Index 值不在数组中的例子:1
		int arr[] = new int[1];
		arr[5]++;

		// 由算术错误导致的问题:2
		int quotient = 5/0;

    }

}
