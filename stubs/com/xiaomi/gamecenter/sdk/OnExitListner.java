// Stand-in for the Xiaomi game-center SDK (sign-in and billing): exit listener.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
