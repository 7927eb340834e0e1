package com.norverio.esolar.ui.viewmodel;

import android.support.annotation.NonNull;

import com.norverio.esolar.model.Plant;
import com.norverio.esolar.utils.Utils;

/**
 * Display model for a plant card. A null plant leaves every field null, false or 0 instead of
 * throwing.
 */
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
        if(plant!=null) {
            this.plant = plant;
            // For example 5.0 becomes "5.0kWp".
            systemPower = plant.getSystemPower() + "kWp";
            address = Utils.getFormatAddress(plant.getCountry(), plant.getCity(), plant.getAddress());
            name = plant.getName();
            picture = plant.getPicture();
            enable = plant.getRunningPower() > 0;
            runningPower = getRunningPower(plant);
            eToday = plant.geteToday();
            eTotal = plant.geteTotal();
            online = "online".equals(plant.getPlantStatus());
        }
    }

    /**
     * Cuts the scaled power to one decimal, rounding half up on the first decimal digit only. For
     * 1.23456 the power reads 1234.56 and gives "1235.0"; 0.00012 reads 0.12 and gives "0.1".
     */
    @NonNull
    private String getRunningPower(Plant plant) {
        // round off to one fraction digit
        String temp = String.valueOf(plant.getRunningPower() * 1000);
        // Assumes the text contains a '.'. A value Java prints in exponent form, such as 1.0E7,
        // gives "1.0E7", and for a negative value the +1 moves it toward zero.
        String[] integerAndFraction = temp.split("\\.");
        String integer = integerAndFraction[0];
        String fraction = integerAndFraction[1];
        if(fraction.length() > 1) {
            String newFraction = String.valueOf(fraction.charAt(0));
            // When rounding up, the fraction becomes "0" and the carry goes into the integer part,
            // so 12.97 becomes "13.0".
            if(Integer.parseInt(newFraction) > 4) {
                int vInteger = Integer.parseInt(integer);
                newFraction = "0";
                vInteger += 1;
                integer = String.valueOf(vInteger);
                temp = integer + "." + newFraction;
            } else {
                temp = integer + "." + newFraction;
            }
        }

        return temp;
    }

    public String getSystemPower() {
        return systemPower;
    }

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
