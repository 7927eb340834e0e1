/*
 * Wraps a Gson JsonArray under the JSON key param, so it serializes as {"param":[...]}.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class ParamBody {

    @SerializedName("param")
    JsonArray param;

    public JsonArray getParam() {
        return param;
    }

    public ParamBody setParam(JsonArray param) {
        this.param = param;
        return this;
    }
}
