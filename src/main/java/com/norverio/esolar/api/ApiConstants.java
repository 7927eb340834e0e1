/*
 * Server base address, service path, and the suffix JsonApiService inserts before ".ashx" in the
 * version-check path.
 */
package com.norverio.esolar.api;

public class ApiConstants {
    public static final String BASE_URL = "https://portal-api.example:5600/Api/";

    public static final String OPEN_DATA = "/v1/OpenData.svc";

    public static final String END = "_AK";

}
