/*
 * Wraps a single FoundFragmentResult in a Serializable holder with a plain getter and setter.
 */
package com.dorraria.r2.foundfragment.entity;

import java.io.Serializable;

public class FoundFragmentData implements Serializable {


    private FoundFragmentResult result;


    public void setResult(FoundFragmentResult result) {
        this.result = result;
    }

    public FoundFragmentResult getResult() {
        return result;
    }
}
