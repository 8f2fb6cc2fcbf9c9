// Stand-in for the CSMaster base SDK (sign-in and billing): the update check's answer (true: a forced update has started).
package com.cs.master.callback;

public interface CSMasterUpdateCallback {
    void checkFinish(boolean updating);
}
