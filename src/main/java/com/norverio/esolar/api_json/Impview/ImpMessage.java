/*
 * Callbacks for messages: grouped MessageBody lists, UserMessageResponse entries, the
 * SimleJPrimitiveResponse of a mark-read call, and failure signals with or without text.
 */
package com.norverio.esolar.api_json.Impview;

import com.norverio.esolar.api_json.Response.SimleJPrimitiveResponse;
import com.norverio.esolar.api_json.Response.UserMessageResponse;
import com.norverio.esolar.model.MessageBody;

import java.util.ArrayList;
import java.util.List;

public interface ImpMessage {

    void messageList(List<ArrayList<MessageBody>> data);

    void getUserMessage(List<UserMessageResponse> messageResponse);

    void setRead(SimleJPrimitiveResponse simleJPrimitiveResponse);

    void error();

    void errorMsg(String msg);

}
