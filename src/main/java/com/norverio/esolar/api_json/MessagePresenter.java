package com.norverio.esolar.api_json;

public interface MessagePresenter extends BasePresenter {

    //getUserMessage
    void getUserMessage(String s);

    //getMessageList
    void getMessageList(String s, String currentUserName);

    //readMsg
    void setRead(String lstB);
}
