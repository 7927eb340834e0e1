/*
 * Stand-in for com.taobao.sophix.SophixManager of Alibaba's Sophix hot-fix SDK, which is not served
 * by any public repository. Only the members AppContext calls. There is no patch service here, so
 * no patch is ever found: a query reports "no update" (the SDK's code 6) to the listener.
 */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    /** The SDK's PatchStatus.CODE_REQ_NOUPDATE: the server holds no newer patch. */
    public static final int CODE_REQ_NOUPDATE = 6;
    /** The SDK's PatchStatus.MODE_HOTFIX mode number reported with query results. */
    public static final int MODE_HOTFIX = 0;

    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private String aesKey;
    private boolean enableDebug;
    private PatchLoadStatusListener listener;
    private boolean initialized;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        this.aesKey = aesKey;
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** No patch is stored locally, so there is nothing to load at start. */
    public void initialize() {
        initialized = true;
    }

    /** Asks for a new patch; none exists, so the listener hears "no update". */
    public void queryAndLoadNewPatch() {
        if (initialized && listener != null) {
            listener.onLoad(MODE_HOTFIX, CODE_REQ_NOUPDATE, "no patch found for version " + appVersion, 0);
        }
    }

    /** Clears local patches; none are ever stored. */
    public void cleanPatches() {
    }
}
