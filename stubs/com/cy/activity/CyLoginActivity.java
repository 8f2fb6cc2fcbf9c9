// Stand-in for the CY fusion library: the fusion login screen (iscut 1), shown as a plain screen.
package com.cy.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class CyLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View screen = new View(this);
        screen.setBackgroundColor(Color.WHITE);
        setContentView(screen);
    }
}
