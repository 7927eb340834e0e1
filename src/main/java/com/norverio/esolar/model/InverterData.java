/*
 * Holds one set of device readings: time stamps, energy totals, numbered per-channel values, power
 * figures, a temperature and the plant the readings belong to. No field carries @SerializedName,
 * so a Gson-style mapper matches JSON keys to the field names exactly as written, capital first
 * letters included, and renaming a field changes which key fills it. Almost every reading is a
 * double, which stays 0.0 when its key is absent. Getters and setters mirror the fields one to
 * one, and toString prints them all in declaration order.
 */
package com.norverio.esolar.model;

/**
 * The class does not implement Serializable, unlike Inverter and InverterDevice. An instance
 * therefore cannot be written with Java object serialization, and a Serializable object holding
 * one fails with NotSerializableException when it is written.
 */
public class InverterData {

    /**
     * Time of the reading, then the energy generated this month, today, in total and this year.
     */
    private String DataTime;   //数据时间
    private double EMonth;     //当月总发电量
    private double EToday;     //当日发电量
    private double ETotal;     //总发电量
    /**
     * EYear has no counterpart in Inverter, which carries only month, today and total energy.
     */
    private double EYear;      //当年发电量
    /**
     * Fac, Iac and Vac come in three numbered copies each, with suffixes 1 to 3, matching Pac1 to
     * Pac3 further down.
     */
    private double Fac1;
    private double Fac2;
    private double Fac3;
    private double Iac1;
    private double Iac2;
    private double Iac3;
    /**
     * Id is kept as a String while LastAction is a long. A Gson-style reader rejects a fractional
     * LastAction such as 1.5 with an exception rather than truncating it to 1.
     */
    private String Id;
    /**
     * Ipv1 to Ipv4 and Vpv1 to Vpv4 form four numbered pairs that share the same suffixes.
     */
    private double Ipv1;
    private double Ipv2;
    private double Ipv3;
    private double Ipv4;
    /**
     * LastAction is numeric while LastUpdateDataTime and DataTime are strings, and nothing here
     * converts between them or checks that they agree.
     */
    private long LastAction;
    private String LastUpdateDataTime;
    /**
     * PV1_1 through PV5_4 form a 5 by 4 grid, with the first digit running 1 to 5 and the second 1
     * to 4, giving 20 fields in all. No array backs the grid, so code that walks it must call the
     * twenty separate getters.
     */
    private double PV1_1;
    private double PV1_2;
    private double PV1_3;
    private double PV1_4;
    private double PV2_1;
    private double PV2_2;
    private double PV2_3;
    private double PV2_4;
    private double PV3_1;
    private double PV3_2;
    private double PV3_3;
    private double PV3_4;
    private double PV4_1;
    private double PV4_2;
    private double PV4_3;
    private double PV4_4;
    private double PV5_1;
    private double PV5_2;
    private double PV5_3;
    private double PV5_4;
    /**
     * PVInputMode is a free string, and no allowed values are checked or listed here.
     */
    private String PVInputMode;
    private double Pac;         //当前功率
    /**
     * Nothing here sums Pac1 to Pac3 or checks them against Pac, so the three can disagree with
     * the total without any error.
     */
    private double Pac1;
    private double Pac2;
    private double Pac3;
    private String PlantName;       //电站名称
    private String PlantUid;        //电站ID
    /**
     * TToday and TTotal are doubles here, whereas Inverter keeps its TTotal key as a String.
     */
    private double TToday;
    private double TTotal;
    /**
     * Temp is a bare double, and no unit is stored alongside it.
     */
    private double Temp;            //温度
    private double Vac1;
    private double Vac2;
    private double Vac3;
    private double Vpv1;
    private double Vpv2;
    private double Vpv3;
    private double Vpv4;

    public String getDataTime() {
        return DataTime;
    }

    /**
     * The time is stored as raw text, with no parsing or format check. Comparing two readings by
     * time therefore needs the caller to parse it first.
     */
    public void setDataTime(String DataTime) {
        this.DataTime = DataTime;
    }

    public double getEMonth() {
        return EMonth;
    }

    /**
     * Like every setter here, it stores the value unchecked, so negatives, NaN or a monthly total
     * below today's are all accepted.
     */
    public void setEMonth(double EMonth) {
        this.EMonth = EMonth;
    }

    public double getEToday() {
        return EToday;
    }

    public void setEToday(double EToday) {
        this.EToday = EToday;
    }

    public double getETotal() {
        return ETotal;
    }

    public void setETotal(double ETotal) {
        this.ETotal = ETotal;
    }

    public double getEYear() {
        return EYear;
    }

    public void setEYear(double EYear) {
        this.EYear = EYear;
    }

    public double getFac1() {
        return Fac1;
    }

    public void setFac1(double Fac1) {
        this.Fac1 = Fac1;
    }

    public double getFac2() {
        return Fac2;
    }

    public void setFac2(double Fac2) {
        this.Fac2 = Fac2;
    }

    public double getFac3() {
        return Fac3;
    }

    public void setFac3(double Fac3) {
        this.Fac3 = Fac3;
    }

    public double getIac1() {
        return Iac1;
    }

    public void setIac1(double Iac1) {
        this.Iac1 = Iac1;
    }

    public double getIac2() {
        return Iac2;
    }

    public void setIac2(double Iac2) {
        this.Iac2 = Iac2;
    }

    public double getIac3() {
        return Iac3;
    }

    public void setIac3(double Iac3) {
        this.Iac3 = Iac3;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public double getIpv1() {
        return Ipv1;
    }

    public void setIpv1(double Ipv1) {
        this.Ipv1 = Ipv1;
    }

    public double getIpv2() {
        return Ipv2;
    }

    public void setIpv2(double Ipv2) {
        this.Ipv2 = Ipv2;
    }

    public double getIpv3() {
        return Ipv3;
    }

    public void setIpv3(double Ipv3) {
        this.Ipv3 = Ipv3;
    }

    public double getIpv4() {
        return Ipv4;
    }

    public void setIpv4(double Ipv4) {
        this.Ipv4 = Ipv4;
    }

    /**
     * Returns 0 both when the source sent zero and when the key was absent.
     */
    public long getLastAction() {
        return LastAction;
    }

    public void setLastAction(long LastAction) {
        this.LastAction = LastAction;
    }

    public String getLastUpdateDataTime() {
        return LastUpdateDataTime;
    }

    public void setLastUpdateDataTime(String LastUpdateDataTime) {
        this.LastUpdateDataTime = LastUpdateDataTime;
    }

    public double getPV1_1() {
        return PV1_1;
    }

    public void setPV1_1(double PV1_1) {
        this.PV1_1 = PV1_1;
    }

    public double getPV1_2() {
        return PV1_2;
    }

    public void setPV1_2(double PV1_2) {
        this.PV1_2 = PV1_2;
    }

    public double getPV1_3() {
        return PV1_3;
    }

    public void setPV1_3(double PV1_3) {
        this.PV1_3 = PV1_3;
    }

    public double getPV1_4() {
        return PV1_4;
    }

    public void setPV1_4(double PV1_4) {
        this.PV1_4 = PV1_4;
    }

    public double getPV2_1() {
        return PV2_1;
    }

    public void setPV2_1(double PV2_1) {
        this.PV2_1 = PV2_1;
    }

    public double getPV2_2() {
        return PV2_2;
    }

    public void setPV2_2(double PV2_2) {
        this.PV2_2 = PV2_2;
    }

    public double getPV2_3() {
        return PV2_3;
    }

    public void setPV2_3(double PV2_3) {
        this.PV2_3 = PV2_3;
    }

    public double getPV2_4() {
        return PV2_4;
    }

    public void setPV2_4(double PV2_4) {
        this.PV2_4 = PV2_4;
    }

    public double getPV3_1() {
        return PV3_1;
    }

    public void setPV3_1(double PV3_1) {
        this.PV3_1 = PV3_1;
    }

    public double getPV3_2() {
        return PV3_2;
    }

    public void setPV3_2(double PV3_2) {
        this.PV3_2 = PV3_2;
    }

    public double getPV3_3() {
        return PV3_3;
    }

    public void setPV3_3(double PV3_3) {
        this.PV3_3 = PV3_3;
    }

    public double getPV3_4() {
        return PV3_4;
    }

    public void setPV3_4(double PV3_4) {
        this.PV3_4 = PV3_4;
    }

    public double getPV4_1() {
        return PV4_1;
    }

    public void setPV4_1(double PV4_1) {
        this.PV4_1 = PV4_1;
    }

    public double getPV4_2() {
        return PV4_2;
    }

    public void setPV4_2(double PV4_2) {
        this.PV4_2 = PV4_2;
    }

    public double getPV4_3() {
        return PV4_3;
    }

    public void setPV4_3(double PV4_3) {
        this.PV4_3 = PV4_3;
    }

    public double getPV4_4() {
        return PV4_4;
    }

    public void setPV4_4(double PV4_4) {
        this.PV4_4 = PV4_4;
    }

    public double getPV5_1() {
        return PV5_1;
    }

    public void setPV5_1(double PV5_1) {
        this.PV5_1 = PV5_1;
    }

    public double getPV5_2() {
        return PV5_2;
    }

    public void setPV5_2(double PV5_2) {
        this.PV5_2 = PV5_2;
    }

    public double getPV5_3() {
        return PV5_3;
    }

    public void setPV5_3(double PV5_3) {
        this.PV5_3 = PV5_3;
    }

    public double getPV5_4() {
        return PV5_4;
    }

    public void setPV5_4(double PV5_4) {
        this.PV5_4 = PV5_4;
    }

    public String getPVInputMode() {
        return PVInputMode;
    }

    public void setPVInputMode(String PVInputMode) {
        this.PVInputMode = PVInputMode;
    }

    public double getPac() {
        return Pac;
    }

    public void setPac(double Pac) {
        this.Pac = Pac;
    }

    public double getPac1() {
        return Pac1;
    }

    public void setPac1(double Pac1) {
        this.Pac1 = Pac1;
    }

    public double getPac2() {
        return Pac2;
    }

    public void setPac2(double Pac2) {
        this.Pac2 = Pac2;
    }

    public double getPac3() {
        return Pac3;
    }

    public void setPac3(double Pac3) {
        this.Pac3 = Pac3;
    }

    public String getPlantName() {
        return PlantName;
    }

    public void setPlantName(String PlantName) {
        this.PlantName = PlantName;
    }

    public String getPlantUid() {
        return PlantUid;
    }

    public void setPlantUid(String PlantUid) {
        this.PlantUid = PlantUid;
    }

    public double getTToday() {
        return TToday;
    }

    public void setTToday(double TToday) {
        this.TToday = TToday;
    }

    public double getTTotal() {
        return TTotal;
    }

    public void setTTotal(double TTotal) {
        this.TTotal = TTotal;
    }

    public double getTemp() {
        return Temp;
    }

    public void setTemp(double Temp) {
        this.Temp = Temp;
    }

    public double getVac1() {
        return Vac1;
    }

    public void setVac1(double Vac1) {
        this.Vac1 = Vac1;
    }

    public double getVac2() {
        return Vac2;
    }

    public void setVac2(double Vac2) {
        this.Vac2 = Vac2;
    }

    public double getVac3() {
        return Vac3;
    }

    public void setVac3(double Vac3) {
        this.Vac3 = Vac3;
    }

    public double getVpv1() {
        return Vpv1;
    }

    public void setVpv1(double Vpv1) {
        this.Vpv1 = Vpv1;
    }

    public double getVpv2() {
        return Vpv2;
    }

    public void setVpv2(double Vpv2) {
        this.Vpv2 = Vpv2;
    }

    public double getVpv3() {
        return Vpv3;
    }

    public void setVpv3(double Vpv3) {
        this.Vpv3 = Vpv3;
    }

    public double getVpv4() {
        return Vpv4;
    }

    public void setVpv4(double Vpv4) {
        this.Vpv4 = Vpv4;
    }

    /**
     * Lists all 55 fields in declaration order. Doubles use Java's default formatting, so ten
     * million prints as 1.0E7, and an unset String field prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "InverterData{" +
                "DataTime='" + DataTime + '\'' +
                ", EMonth=" + EMonth +
                ", EToday=" + EToday +
                ", ETotal=" + ETotal +
                ", EYear=" + EYear +
                ", Fac1=" + Fac1 +
                ", Fac2=" + Fac2 +
                ", Fac3=" + Fac3 +
                ", Iac1=" + Iac1 +
                ", Iac2=" + Iac2 +
                ", Iac3=" + Iac3 +
                ", Id='" + Id + '\'' +
                ", Ipv1=" + Ipv1 +
                ", Ipv2=" + Ipv2 +
                ", Ipv3=" + Ipv3 +
                ", Ipv4=" + Ipv4 +
                ", LastAction=" + LastAction +
                ", LastUpdateDataTime='" + LastUpdateDataTime + '\'' +
                ", PV1_1=" + PV1_1 +
                ", PV1_2=" + PV1_2 +
                ", PV1_3=" + PV1_3 +
                ", PV1_4=" + PV1_4 +
                ", PV2_1=" + PV2_1 +
                ", PV2_2=" + PV2_2 +
                ", PV2_3=" + PV2_3 +
                ", PV2_4=" + PV2_4 +
                ", PV3_1=" + PV3_1 +
                ", PV3_2=" + PV3_2 +
                ", PV3_3=" + PV3_3 +
                ", PV3_4=" + PV3_4 +
                ", PV4_1=" + PV4_1 +
                ", PV4_2=" + PV4_2 +
                ", PV4_3=" + PV4_3 +
                ", PV4_4=" + PV4_4 +
                ", PV5_1=" + PV5_1 +
                ", PV5_2=" + PV5_2 +
                ", PV5_3=" + PV5_3 +
                ", PV5_4=" + PV5_4 +
                ", PVInputMode='" + PVInputMode + '\'' +
                ", Pac=" + Pac +
                ", Pac1=" + Pac1 +
                ", Pac2=" + Pac2 +
                ", Pac3=" + Pac3 +
                ", PlantName='" + PlantName + '\'' +
                ", PlantUid='" + PlantUid + '\'' +
                ", TToday=" + TToday +
                ", TTotal=" + TTotal +
                ", Temp=" + Temp +
                ", Vac1=" + Vac1 +
                ", Vac2=" + Vac2 +
                ", Vac3=" + Vac3 +
                ", Vpv1=" + Vpv1 +
                ", Vpv2=" + Vpv2 +
                ", Vpv3=" + Vpv3 +
                ", Vpv4=" + Vpv4 +
                '}';
    }
}
