// Stand-in for the CY fusion library: the fusion payment page, loaded from the intent's "url".
package com.cy.activity;

public class CyPymentActivity extends CyUserinfoActivity {
}
