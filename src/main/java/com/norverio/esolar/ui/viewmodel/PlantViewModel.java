/*
 * Prepares one plant's card values as text and flags. These are the system power with a kWp
 * suffix, the running power scaled by 1000 and rounded to one decimal, the address, picture and
 * energy totals, and the running and online states.
 */
package com.norverio.esolar.ui.viewmodel;

import android.support.annotation.NonNull;

import com.norverio.esolar.model.Plant;
import com.norverio.esolar.utils.Utils;

import java.math.BigDecimal;

public class PlantViewModel {
    private String systemPower;
    private String runningPower;
    private double eToday;
    private double eTotal;
    private String address;
    private String name;
    private String picture;
    private boolean enable;
    private Plant plant;
    private boolean online;

    public PlantViewModel(Plant plant) {
        // A null plant leaves every field at null, 0 or false instead of throwing.
        if(plant!=null) {
            this.plant = plant;
            // Built by string concatenation, so a value of 5.5 becomes 5.5kWp.
            systemPower = plant.getSystemPower() + "kWp";
            address = Utils.getFormatAddress(plant.getCountry(), plant.getCity(), plant.getAddress());
            name = plant.getName();
            picture = plant.getPicture();
            // Tested on the raw value, so 0.00001 counts as running even though the rounded text
            // below reads 0.0.
            enable = plant.getRunningPower() > 0;
            runningPower = getRunningPower(plant);
            eToday = plant.geteToday();
            eTotal = plant.geteTotal();
            // Exact, case-sensitive match; a null status simply counts as offline.
            online = "online".equals(plant.getPlantStatus());
        }
    }

    /**
     * Rounds the scaled power half up to one decimal, written without an exponent. For 1.23456 the
     * power reads 1234.56 and gives "1234.6"; 0.00012 reads 0.12 and gives "0.1".
     */
    @NonNull
    private String getRunningPower(Plant plant) {
        // round off to one fraction digit
        return BigDecimal.valueOf(plant.getRunningPower() * 1000).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public String getSystemPower() {
        return systemPower;
    }

    /**
     * Returns the rounded text built by the private overload, not the plant's raw number.
     */
    public String getRunningPower() {
        return runningPower;
    }

    public double geteToday() {
        return eToday;
    }

    public double geteTotal() {
        return eTotal;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isEnable() {
        return enable;
    }

    public Plant getPlant() {
        return plant;
    }

    public boolean isOnline() {
        return online;
    }
}
