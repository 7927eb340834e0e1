/*
 * Runs three message requests against the message API for the ImpMessage view: a grouped message
 * list, a user's message list, and marking a message read. Each request runs on an IO thread,
 * delivers its callback on the main thread and passes its subscription to the inherited
 * addSubscription. The two list calls accept only error_code "0", then read the "param" JSON array
 * from the response data and map its entries to model objects with Gson. Any other code, and every
 * transport error, calls the shared impMessage.error(), so the view cannot tell which request
 * failed. setRead forwards whatever response arrives.
 */
package com.norverio.esolar.api_json.imp;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norverio.esolar.api_json.Impview.ImpMessage;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.MessagePresenter;
import com.norverio.esolar.api_json.Response.SimleJPrimitiveResponse;
import com.norverio.esolar.api_json.Response.UserMessageResponse;
import com.norverio.esolar.model.MessageBody;
import com.norverio.esolar.widget.JsonData;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresentImp extends BasePresenterImpl implements MessagePresenter{

    private Context context;
    private ImpMessage impMessage;

    public MessagePresentImp(Context context, ImpMessage impMessage) {
        this.context = context;
        this.impMessage = impMessage;
    }

    @Override
    public void getMessageList(String passKey, String userId) {
        Log.d("", "==>>getMessageList:"+userId);

        Subscription apiSubscription = JsonHttpClient.getInstence().getMessageApi().getMessageList(passKey, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonData>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>getMessageList: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", "==>>getMessageList   onError:" + e);
                        impMessage.error();
                    }

                    @Override
                    public void onNext(JsonData jsonData) {
                        // An empty body gives a null jsonData, which takes the error branch below.
                        String error_Code =  jsonData == null ? null : jsonData.getError_code();
                        if (jsonData != null && error_Code.equals("0")) {
                            Log.d("", "==>>getMessageList: jsonData" + jsonData.toString());
                            // Here "param" must be an array of arrays, where each inner array is
                            // one group of messages.
                            JsonArray array =  jsonData.getData().getAsJsonArray("param");
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            // Serializes the array to a string and parses it again, so the loops
                            // below walk the reparsed tree.
                            JsonArray Jarray = parser.parse(array.toString()).getAsJsonArray();
                            MessageBody message;
                            // Keeps the server's grouping; for example, param [[a,b],[c]] becomes
                            // two lists of sizes 2 and 1.
                            List<ArrayList<MessageBody>> list_param = new ArrayList<>();
                            for (JsonElement obj : Jarray) {
                                // Each outer element must itself be a JSON array, or Gson's
                                // getAsJsonArray throws.
                                JsonArray Jarray2 = parser.parse(obj.toString()).getAsJsonArray();
                                ArrayList<MessageBody> messages = new ArrayList<>();
                                for (JsonElement obj2 : Jarray2) {
                                    // Gson fills a MessageBody from each inner object by matching
                                    // field names.
                                    message = gson.fromJson(obj2, MessageBody.class);
                                    messages.add(message);
                                }
                                list_param.add(messages);
                            }
                            impMessage.messageList(list_param);
                        } else {
                            impMessage.error();
                        }
                    }
                });

        addSubscription(apiSubscription);
    }

    @Override
    public void getUserMessage(String userid) {
        Subscription apiSubscription = JsonHttpClient.getInstence().getMessageApi().getUserMessage(userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonData>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>getUserMessage: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", "==>>getUserMessage   onError:" + e);
                        impMessage.error();
                    }

                    @Override
                    public void onNext(JsonData response) {
                        Log.d("", "==>>getUserMessage   response:" + response.toString());

                        if (response != null && response.getError_code().equals("0")) {
                            // In this response, "param" is a flat array of user message objects,
                            // not an array of groups.
                            JsonArray array =  response.getData().getAsJsonArray("param");
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            JsonArray Jarray = parser.parse(array.toString()).getAsJsonArray();
                            UserMessageResponse userMessage;
                            List<UserMessageResponse> list_param = new ArrayList<>();
                            // Parses the already-parsed array once more; the result is the same
                            // flat array, so a single loop is enough.
                            JsonArray Jarray2 = parser.parse(Jarray.toString()).getAsJsonArray();
                            for (JsonElement obj2 : Jarray2) {
                                // Each element becomes one UserMessageResponse, so a param of
                                // three objects gives a list of three.
                                userMessage = gson.fromJson(obj2, UserMessageResponse.class);
                                list_param.add(userMessage);
                            }
                            impMessage.getUserMessage(list_param);

                        } else {
                            impMessage.error();
                        }
                    }
                });

        addSubscription(apiSubscription);
    }

    @Override
    public void setRead(String msgid) {
        Log.d("", "==>>setRead:"+msgid);
        Subscription apiSubscription = JsonHttpClient.getInstence().getMessageApi().setRead(msgid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SimleJPrimitiveResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d("", "==>>setRead: onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", "==>>setRead   onError:" + e);
                        // Shares impMessage.error() with the two list requests.
                        impMessage.error();
                    }

                    @Override
                    public void onNext(SimleJPrimitiveResponse jsonObject) {
                        Log.d("", "==>>setRead   jsonObject:" + jsonObject.toString());
                        // No error_code check is made here, so the view gets the raw response and
                        // must judge success itself.
                        impMessage.setRead(jsonObject);
                    }
                });

        addSubscription(apiSubscription);
    }
}
