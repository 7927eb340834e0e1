/*
 * Callback pair that reports either a fetched device token string or a failure.
 */
package com.norverio.esolar.api_json.Impview;

public interface ImpGetDeviceInfo {

    void getDeviceToken(String token);

    void error();
}
