/*
 * Gson data holder for an inverter-detail reply: Respone_data maps to an InverterInfo, and the
 * reply also has a String error code and a message read from the error_msg key. InverterInfo keeps
 * every property as a String, power and install date included, so callers parse numbers, dates and
 * the online flag themselves. All setters return this, so a reply or an InverterInfo can be
 * assembled in one chained expression. InverterInfo is the type that
 * ImpInverterInfo.getDeviceInfoSucess receives.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

public class GetInvInfoResponse {

    public InverterInfo getData() {
        return data;
    }

    public GetInvInfoResponse setData(InverterInfo data) {
        this.data = data;
        return this;
    }

    @SerializedName("Respone_data")
    InverterInfo data;

    @SerializedName("Respone_error_code")
    String Respone_error_code;

    public String getRespone_error_code() {
        return Respone_error_code;
    }

    public GetInvInfoResponse setRespone_error_code(String respone_error_code) {
        Respone_error_code = respone_error_code;
        return this;
    }

    @SerializedName("error_msg")
    String Respone_error_msg;

    public String getRespone_error_msg() {
        return Respone_error_msg;
    }

    public GetInvInfoResponse setRespone_error_msg(String respone_error_msg) {
        Respone_error_msg = respone_error_msg;
        return this;
    }


    /**
     * A non-static inner class, so code outside Gson must create it through an enclosing instance,
     * as in response.new InverterInfo().
     */
    public class InverterInfo {
        @SerializedName("SN")
        String SN;

        public String getSN() {
            return SN;
        }

        public InverterInfo setSN(String SN) {
            this.SN = SN;
            return this;
        }

        @SerializedName("PC")
        String PC;

        public String getPC() {
            return PC;
        }

        public InverterInfo setPC(String PC) {
            this.PC = PC;
            return this;
        }

        /**
         * Power is a String, so a value such as "5000" needs parsing before use; a JSON number is
         * also accepted and stored as text.
         */
        @SerializedName("Power")
        String Power;

        public String getPower() {
            return Power;
        }

        public InverterInfo setPower(String power) {
            Power = power;
            return this;
        }

        @SerializedName("Type")
        String Type;

        public String getType() {
            return Type;
        }

        public InverterInfo setType(String type) {
            Type = type;
            return this;
        }

        @SerializedName("Aliases")
        String Aliases;

        public String getAliases() {
            return Aliases;
        }

        public InverterInfo setAliases(String aliases) {
            Aliases = aliases;
            return this;
        }

        @SerializedName("InstallDate")
        String InstallDate;

        public String getInstallDate() {
            return InstallDate;
        }

        public InverterInfo setInstallDate(String installDate) {
            InstallDate = installDate;
            return this;
        }

        /**
         * IsOnline is kept as raw text rather than a boolean, so checks must compare it against
         * the exact string the server sends.
         */
        @SerializedName("IsOnline")
        String IsOnline;

        public String getIsOnline() {
            return IsOnline;
        }

        public InverterInfo setIsOnline(String isOnline) {
            IsOnline = isOnline;
            return this;
        }

        @SerializedName("LastAction")
        String LastAction;

        public String getLastAction() {
            return LastAction;
        }

        public InverterInfo setLastAction(String lastAction) {
            LastAction = lastAction;
            return this;
        }


    }

}
