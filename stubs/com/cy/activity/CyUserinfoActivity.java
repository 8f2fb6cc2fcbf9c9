// Stand-in for the CY fusion library: a web page of the fusion server, loaded from the intent's "url".
package com.cy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class CyUserinfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        setContentView(page);
        page.loadUrl(getIntent().getStringExtra("url"));
    }
}
