/*
 * Copies the display fields of one plant event: the device serial as the name, plus the time,
 * event number, text and solution text.
 */
package com.norverio.esolar.ui.viewmodel;

import com.norverio.esolar.model.PlantEvent;

public class PlantEventViewModel {
    private String name;
    private String datetime;
    private String number;
    private String content;
    private String solutionText;

    /**
     * Leaves every field null, so each getter returns null.
     */
    public PlantEventViewModel() {

    }

    public PlantEventViewModel(PlantEvent plantEvent) {
        name = plantEvent.getDeviceSN();
        datetime = plantEvent.getEventTime();
        number = plantEvent.getEventNO();
        content = plantEvent.getText();
        solutionText = plantEvent.getSolutionText();
    }

    public String getName() {
        return name;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getNumber() {
        return number;
    }

    public String getContent() {
        return content;
    }

    public String getSolutionText() {
        return solutionText;
    }
}
