/*
 * Public-field record for one partner entry; every value is a String.
 */
package com.dorraria.r2.bean;

public class PartnerListInfo {

    public String id;
    public String userId;
    public String mobile;
    public String friendType;
    public String name;
    public String friendId;

}
