/*
 * Holds one account's identity data: company, avatar, nickname, position, two int ids and a
 * yunXinId string. All fields are read through getters only; there are no setters and no
 * constructor taking values.
 */
package com.renrerio.live.model;

/**
 * The service account shown at the top of the friend list.
 */
public class CustomerService {
    private String company;
    private String headUrl;
    private String nickName;
    private String position;
    private int recordId;
    private int userId;
    private String yunXinId;

    public String getCompany() {
        return company;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPosition() {
        return position;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getUserId() {
        return userId;
    }

    public String getYunXinId() {
        return yunXinId;
    }
}
