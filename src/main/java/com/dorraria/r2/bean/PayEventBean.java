/*
 * Carries a single int flag, set at construction and changeable later through its setter.
 */
package com.dorraria.r2.bean;

public class PayEventBean {

    private int payFlag;

    public PayEventBean(int payFlag) {
        this.payFlag = payFlag;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }
}
