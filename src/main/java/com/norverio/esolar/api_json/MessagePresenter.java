/*
 * Presenter contract mirroring MessageApi's three calls, with each parameter list in the same
 * order.
 */
package com.norverio.esolar.api_json;

public interface MessagePresenter extends BasePresenter {

    //getUserMessage
    void getUserMessage(String userId);

    //getMessageList
    void getMessageList(String passKey, String userId);

    //readMsg
    void setRead(String msgId);
}
