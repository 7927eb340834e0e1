package com.norverio.esolar;

import com.norverio.esolar.api_json.JsonHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
    @Test
    public void debug() throws Exception {
        portal.PortalServer.ensureStarted();
        portal.PortalServer.reset();
        long t = System.currentTimeMillis();
        retrofit2.Response<?> r = JsonHttpClient.getInstence().getJsonApiService().resetPassword("a", "alice@portal-api.example", "a", "alice", "+1").execute();
        System.out.println("DEBUG " + (System.currentTimeMillis() - t) + " " + r.code() + " " + new com.google.gson.Gson().toJson(r.body()));
        t = System.currentTimeMillis();
        com.umeng.analytics.MobclickAgent.onEvent(AppContext.getInstance(), "ResetPassword");
        System.out.println("DEBUG umeng " + (System.currentTimeMillis() - t));
    }
}
