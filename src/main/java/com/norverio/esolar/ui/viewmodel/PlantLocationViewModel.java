/*
 * Holds one plant's name, energy figures, formatted address and running power for a location view,
 * and also exposes the Plant itself.
 */
package com.norverio.esolar.ui.viewmodel;

import com.norverio.esolar.model.Plant;
import com.norverio.esolar.utils.Utils;

public class PlantLocationViewModel {
    private Plant plant;
    private String name;
    private double runningPower;
    private double eToday;
    private double eTotal;
    private String address;

    public PlantLocationViewModel(Plant plant) {
        this.plant = plant;
        name = plant.getName();
        // Scaled by 1000 as in PlantViewModel, but kept as an unrounded double, so 1.23456 becomes
        // 1234.56.
        runningPower = plant.getRunningPower() * 1000;
        eToday = plant.geteToday();
        eTotal = plant.geteTotal();
        address = Utils.getFormatAddress(plant.getCountry(), plant.getCity(), plant.getAddress());
    }

    public Plant getPlant() {
        return plant;
    }

    public String getName() {
        return name;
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

    public String getAddress() {
        return address;
    }
}
