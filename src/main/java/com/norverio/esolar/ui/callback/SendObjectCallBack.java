package com.norverio.esolar.ui.callback;

/**
 * Sends an object together with a latitude and longitude.
 */
public interface SendObjectCallBack {
    /**
     * send parameters
     * @param t
     */
    void sendPropertyCallback(Object t, double lat, double lon);
}
