/*
 * Application class that takes all behaviour from CYApplication unchanged.
 */
package com.lib.csmaster.sdk;

import com.cy.common.CYApplication;

public class CSMasterApplication extends CYApplication {

}
