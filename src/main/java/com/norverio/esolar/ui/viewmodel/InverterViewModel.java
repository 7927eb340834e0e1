/*
 * Wraps one Inverter record for display. It copies the record's power, daily and total energy,
 * serial number, online flag, status, picture string and warranty date, and picks a drawable
 * resource id for its picture. The no-arg constructor fills groups of model names, and the
 * two-argument constructor calls it first so those groups exist before the device type is matched
 * against them. When no group matches, the serial number's leading digits choose the picture.
 * ic_inverter_plus stays as the default when nothing else decides.
 */
package com.norverio.esolar.ui.viewmodel;

import com.norverio.esolar.R;
import com.norverio.esolar.model.Inverter;

import java.util.ArrayList;
import java.util.List;

public class InverterViewModel {
    /**
     * Default picture, kept when neither the device type nor the serial number selects another;
     * the no-arg constructor always leaves it.
     */
    private int inverterPic = R.drawable.ic_inverter_plus;
    /**
     * Source record; stays null when the object is built with the no-arg constructor.
     */
    private Inverter inverter;
    private double runningPower;
    private double eToday;
    private double eTotal;
    private String name;
    /**
     * True only when the inverter status is exactly the lowercase string online.
     */
    private boolean enable;
    private String deviceStatus;

    private String plantUid;

    /**
     * Model-name groups matched exactly and case-sensitively against the trimmed device type; each
     * group maps to one drawable in the constructor.
     */
    private List<String> Sununo_TL1_2 = new ArrayList<>();
    private List<String> Sununo_TL3_4 = new ArrayList<>();
    private List<String> Sununo_TL3_4_5 = new ArrayList<>();
    private List<String> Suntrio_TL6_8_10 = new ArrayList<>();
    private List<String> Suntrio_TL12 = new ArrayList<>();
    private List<String> Sununo_Plus_1 = new ArrayList<>();
    private List<String> Sununo_Plus_2 = new ArrayList<>();
    private List<String> Sununo_Plus_3 = new ArrayList<>();
    private List<String> Sununo_Plus_12 = new ArrayList<>();
    /**
     * Tested first in the constructor, so its models win over every later group.
     */
    private List<String> plus2 = new ArrayList<>();

    private String picture;
    private String WarrantyDate;

    /**
     * Fills only the model-name groups; every other field keeps its default, so the getters return
     * null, 0 or false.
     */
    public InverterViewModel(){

        plus2.add("Suntrio Plus 4K".trim());
        plus2.add("Suntrio Plus 5K".trim());
        plus2.add("Suntrio Plus 6K".trim());
        plus2.add("Suntrio Plus 8K".trim());
        plus2.add("Suntrio Plus 10K".trim());

        plus2.add("SolarQT-S 4K".trim());
        plus2.add("SolarQT-S 5K".trim());
        plus2.add("SolarQT-S 6K".trim());
        plus2.add("SolarQT-S 8K".trim());
        plus2.add("SolarQT-S 10K".trim());

        plus2.add("TWS 4K".trim());
        plus2.add("TWS 5K".trim());
        plus2.add("TWS 6K".trim());
        plus2.add("TWS 8K".trim());
        plus2.add("TWS 10K".trim());

        plus2.add("CPS SCJ4KTL-T".trim());
        plus2.add("CPS SCJ5KTL-T".trim());
        plus2.add("CPS SCJ6KTL-T".trim());
        plus2.add("CPS SCJ8KTL-T".trim());
        plus2.add("CPS SCJ10KTL-T".trim());

        Sununo_TL1_2.add("Sununo-TL1K".trim());
        Sununo_TL1_2.add("Sununo-TL1.5K".trim());
        Sununo_TL1_2.add("Sununo-TL2K".trim());
        Sununo_TL1_2.add("CPS SCJ1KTL".trim());
        Sununo_TL1_2.add("CPS SCJ1.5KTL".trim());
        Sununo_TL1_2.add("CPS SCJ2KTL".trim());

        Sununo_TL3_4.add("Sununo-TL3KB".trim());
        Sununo_TL3_4.add("Sununo-TL4KB".trim());

        Sununo_TL3_4_5.add("Sununo-TL3KA".trim());
        Sununo_TL3_4_5.add("Sununo-TL4KA".trim());
        Sununo_TL3_4_5.add("Sununo-TL5K".trim());
        Sununo_TL3_4_5.add("CPS SCJ3KTL".trim());
        Sununo_TL3_4_5.add("CPS SCJ4KTL".trim());
        Sununo_TL3_4_5.add("CPS SCJ5KTL".trim());

        Suntrio_TL6_8_10.add("Suntrio-TL 6K".trim());
        Suntrio_TL6_8_10.add("Suntrio-TL 8K".trim());
        Suntrio_TL6_8_10.add("Suntrio-TL 10K".trim());
        Suntrio_TL6_8_10.add("Suntrio-TL 6K".trim());
        Suntrio_TL6_8_10.add("Suntrio-TL 8K".trim());
        Suntrio_TL6_8_10.add("Suntrio-TL 10K".trim());

        Suntrio_TL12.add("Suntrio-TL 12K".trim());
        Suntrio_TL12.add("Suntrio-TL 15K".trim());
        Suntrio_TL12.add("Suntrio-TL 17K".trim());
        Suntrio_TL12.add("Suntrio-TL 20K".trim());

        Sununo_Plus_1.add("Sununo Plus 1K".trim());
        Sununo_Plus_1.add("Sununo Plus 1.5K".trim());
        Sununo_Plus_1.add("TWS 1.5K".trim());
        Sununo_Plus_1.add("CPS SCJ1KTL-S".trim());
        Sununo_Plus_1.add("CPS SCJ1.5KTL-S".trim());
        Sununo_Plus_1.add("CPS SCJ2KTL-S".trim());

        Sununo_Plus_2.add("Sununo Plus 2K".trim());
        Sununo_Plus_2.add("Sununo Plus 2.5K".trim());
        Sununo_Plus_2.add("Sununo Plus 3K".trim());
        Sununo_Plus_2.add("Sununo Plus 3.6K".trim());
        Sununo_Plus_2.add("SolarQT-S 2K".trim());
        Sununo_Plus_2.add("SolarQT-S 3K".trim());
        Sununo_Plus_2.add("SolarQT-S 3.6K".trim());
        Sununo_Plus_2.add("TWS 2K".trim());
        Sununo_Plus_2.add("TWS 2.5K".trim());
        Sununo_Plus_2.add("TWS 3K".trim());
        Sununo_Plus_2.add("TWS 3.6K".trim());
        // This name is also in Sununo_Plus_1, which the constructor tests earlier, so a device of
        // this type gets ic_inverter_plus_1, not ic_inverter_plus_2.
        Sununo_Plus_2.add("CPS SCJ2KTL-S".trim());
        Sununo_Plus_2.add("CPS SCJ2.5KTL-S".trim());
        Sununo_Plus_2.add("CPS SCJ3KTL-S".trim());
        Sununo_Plus_2.add("CPS SCJ3.6KTL-S".trim());

        Sununo_Plus_3.add("Sununo Plus 3K-M".trim());
        Sununo_Plus_3.add("Sununo Plus 4K-M".trim());
        Sununo_Plus_3.add("Sununo Plus 5K-M".trim());
        Sununo_Plus_3.add("Sununo Plus 6K-M".trim());
        Sununo_Plus_3.add("SolarQT-S 3K-M".trim());
        Sununo_Plus_3.add("SolarQT-S 4K-M".trim());
        Sununo_Plus_3.add("SolarQT-S 5K-M".trim());
        Sununo_Plus_3.add("SolarQT-S 6K-M".trim());
        Sununo_Plus_3.add("TWS 3K-M".trim());
        Sununo_Plus_3.add("TWS 4K-M".trim());
        Sununo_Plus_3.add("TWS 5K-M".trim());
        Sununo_Plus_3.add("TWS 6K-M".trim());
        Sununo_Plus_3.add("CPS SCJ3KTL-SM".trim());
        Sununo_Plus_3.add("CPS SCJ4KTL-SM".trim());
        Sununo_Plus_3.add("CPS SCJ5KTL-SM".trim());
        Sununo_Plus_3.add("CPS SCJ6KTL-SM".trim());

        Sununo_Plus_12.add("Suntrio Plus 12K".trim());
        Sununo_Plus_12.add("Suntrio Plus 15K".trim());
        Sununo_Plus_12.add("Suntrio Plus 17K".trim());
        Sununo_Plus_12.add("Suntrio Plus 20K".trim());
        Sununo_Plus_12.add("Suntrio Plus 25K".trim());
        Sununo_Plus_12.add("Suntrio Plus 33K".trim());
    }

    /**
     * Requires a non-null inverter, because its getters are called directly. Calls this() first so
     * the model groups are filled before the picture is chosen.
     */
    public InverterViewModel(String plantUid,Inverter inverter) {
        this();

        this.inverter = inverter;
        this.plantUid = plantUid;
        // Power and energy figures are copied unscaled, unlike the running power in the plant view
        // models.
        runningPower = inverter.getPowerNow();
        eToday = inverter.geteToday();
        eTotal = inverter.geteTotal();
        // String.valueOf turns a null serial number into the text null instead of failing.
        name = String.valueOf(inverter.getDeviceSN());
        // Comparing from the literal side gives false, not an exception, on a null status; any
        // other spelling or case also counts as offline.
        enable = "online".equals(inverter.getStatus());
        setDeviceStatus(inverter.getDeviceStatus());
        // The record's own picture string is kept apart from inverterPic and can be replaced later
        // through setPicture.
        picture = inverter.getInv_pic();
        WarrantyDate = inverter.getWarrantyDate();

        // The branches run in order and the first match wins. The device type is trimmed before
        // each lookup, so surrounding spaces in the stored type do not block a match. A null type
        // skips every group test and falls through to the serial-number rules.
        if (inverter.getDeviceType() != null && plus2.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_plus2;
        } else if (inverter.getDeviceType() != null && Sununo_TL1_2.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_tl1_2;
        } else if (inverter.getDeviceType() != null && Sununo_TL3_4.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_tl3_4;
        } else if (inverter.getDeviceType() != null && Sununo_TL3_4_5.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_tl3_4_5;
        } else if (inverter.getDeviceType() != null && Suntrio_TL6_8_10.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_tl6_8_10;
        } else if (inverter.getDeviceType() != null && Suntrio_TL12.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_tl12;
        } else if (inverter.getDeviceType() != null && Sununo_Plus_1.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_plus_1;
        } else if (inverter.getDeviceType() != null && Sununo_Plus_2.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_plus_2;
        } else if (inverter.getDeviceType() != null && Sununo_Plus_3.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_plus_3;
        } else if (inverter.getDeviceType() != null && Sununo_Plus_12.contains(inverter.getDeviceType().trim())) {
            inverterPic = R.drawable.ic_inverter_plus_12;
        }
         else if(inverter.getDeviceSN() != null && inverter.getDeviceSN().startsWith("2") && Integer.valueOf(inverter.getDeviceSN().substring(1,3))>20 ) {
            inverterPic = R.drawable.ic_inverter_sn3;
        }
        else if (inverter.getDeviceType() != null && (inverter.getDeviceType().contains("plus") || inverter.getDeviceType().contains("Plus"))) {//this will ignore some the upper else if logic, have set more earlier.
             inverterPic = R.drawable.ic_inverter_plus;
        } else if (inverter.getDeviceSN() != null) {//暂时无插图的。按SN前缀取图
            if (inverter.getDeviceSN().startsWith("1")) {
                inverterPic = R.drawable.ic_inverter_sn1;
            } else if (inverter.getDeviceSN().startsWith("2")) {// SN prefix above 20 uses the sn3 picture, otherwise sn2
                if(Integer.valueOf(inverter.getDeviceSN().substring(1,3))>20){
                    inverterPic = R.drawable.ic_inverter_sn3;
                }else {
                    inverterPic = R.drawable.ic_inverter_sn2;
                }
            }
        }
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Returns this so calls can be chained; the constructor uses it to copy the status.
     */
    public InverterViewModel setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
        return this;
    }

    public Inverter getInverter() {
        return inverter;
    }

    public double getRunningPower() {
        return runningPower;
    }

    public double geteToday() {
        return eToday;
    }

    public double geteTotal() {
        return eTotal;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getPlantUid() {
        return plantUid;
    }

    /**
     * A drawable resource id chosen in the constructor, separate from the picture string below.
     */
    public int getInverterPic() {
        return inverterPic;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getWarrantyDate() {
        return WarrantyDate;
    }
}
