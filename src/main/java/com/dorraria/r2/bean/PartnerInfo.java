/*
 * Wraps msg, status and data, whose inner result field lists PartnerListInfo entries.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * 常用搭档实体
 */
public class PartnerInfo {

    public DataBean data;
    public String msg;
    public String status;

    public class DataBean {

        public List<PartnerListInfo> result;
    }
}
