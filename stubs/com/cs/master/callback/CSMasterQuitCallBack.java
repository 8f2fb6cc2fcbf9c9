// Stand-in for the CSMaster base SDK (sign-in and billing): the quit dialog's answer.
package com.cs.master.callback;

public interface CSMasterQuitCallBack {
    void quit();

    void cancel();
}
