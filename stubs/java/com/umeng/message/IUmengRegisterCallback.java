/*
 * Stand-in for com.umeng.message.IUmengRegisterCallback of the Umeng push SDK (com.umeng.umsdk:push). The real
 * SDK's classes lack stack map frames, so they fail bytecode verification once Robolectric instruments them. Plain
 * Java, only the members the app calls.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
