package com.renrerio.live.pickers.entity;

import java.util.List;

/**
 * A province of assets/city.json with its cities.
 */
public class Province {
    /**
     * Holds a province's name and cities. A null cities list is read by AddressPicker as empty,
     * which leaves the city and county wheels blank.
     */
    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
