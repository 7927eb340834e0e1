/*
 * Gson target for one user message record, holding its creation time, result, remark, message id
 * and read flag. All are strings kept exactly as the server sends them, and the setters return
 * this so values can be chained.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

public class UserMessageResponse {
    @SerializedName("createTime")
    String createTime;
    @SerializedName("result")
    String result;
    @SerializedName("remark")
    String remark;
    @SerializedName("msgId")
    String msgId;
    @SerializedName("isRead")
    String isRead;

    public String getIsRead() {
        return isRead;
    }

    public UserMessageResponse setIsRead(String isRead) {
        this.isRead = isRead;
        return this;
    }

    public String getMsgId() {
        return msgId;
    }

    public UserMessageResponse setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public UserMessageResponse setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getResult() {
        return result;
    }

    public UserMessageResponse setResult(String result) {
        this.result = result;
        return this;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserMessageResponse setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    @Override
    public String toString() {
        return "UserMessageResponse{" +
                "createTime='" + createTime + '\'' +
                ", result='" + result + '\'' +
                ", remark='" + remark + '\'' +
                ", msgId='" + msgId + '\'' +
                ", isRead='" + isRead + '\'' +
                '}';
    }


}
