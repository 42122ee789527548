/*
 * Holds the reply listing saved delivery addresses: a status code and message around data.result,
 * a list of ResultBean entries. Every field of an entry is a String, including the id and the
 * default flag, so callers compare text rather than numbers. The nested classes are static, so
 * each level can be created and filled without an outer instance.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * 收货地址列表实体类（address/findAddress）
 */
public class AddressListInfo {
    /**
     * Numeric response code; msg carries the text that goes with it.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stays null unless the reply sets it, so a loop over it needs a null check first.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一条收货地址，isdefault "1" 为默认地址，"0" 不是
         */
        public static class ResultBean {
            /**
             * The address id is text, not a number; comparing it with an int id needs parsing
             * first.
             */
            private String id;
            private String name;
            private String mobile;
            private String address;
            /**
             * Postcode is a String, so leading zeros are kept as written.
             */
            private String postcode;
            /**
             * province, city and area are separate strings, and nothing here joins them with
             * address, so a full line must be built by the caller.
             */
            private String province;
            private String city;
            private String area;
            /**
             * The flag is text and may be null, so "1".equals(isdefault) reads it without a null
             * check; == would compare references.
             */
            private String isdefault;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPostcode() {
                return postcode;
            }

            public void setPostcode(String postcode) {
                this.postcode = postcode;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getIsdefault() {
                return isdefault;
            }

            public void setIsdefault(String isdefault) {
                this.isdefault = isdefault;
            }
        }
    }
}
