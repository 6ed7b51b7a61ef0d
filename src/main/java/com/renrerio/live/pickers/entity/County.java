package com.renrerio.live.pickers.entity;

/**
 * A county of assets/city.json.
 */
public class County {
    /**
     * Holds only the county's name, the leaf of the province, city and county tree.
     */
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
