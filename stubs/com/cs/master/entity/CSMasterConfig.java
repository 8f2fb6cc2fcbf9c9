// Stand-in for the CSMaster base SDK (sign-in and billing): the application's settings.
package com.cs.master.entity;

public class CSMasterConfig {
    private boolean landscape;
    private boolean debug;
    private boolean openAccredit;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setOpenAccredit(boolean openAccredit) {
        this.openAccredit = openAccredit;
    }
}
