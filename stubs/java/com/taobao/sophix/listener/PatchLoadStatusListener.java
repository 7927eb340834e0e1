/*
 * Stand-in for com.taobao.sophix.listener.PatchLoadStatusListener of Alibaba's Sophix hot-fix SDK,
 * which is not served by any public repository. Only the callback AppContext implements.
 */
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
