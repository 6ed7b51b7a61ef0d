package com.renrerio.live.pickers.entity;

import java.util.List;

/**
 * A city of assets/city.json with its counties.
 */
public class City {
    /**
     * Holds a city's name and its county list. counties stays null when never set, which
     * AddressPicker treats as an empty list.
     */
    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<County> getCounties() {
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
