/*
 * Holds the found entries as a list that is null until set. It serializes only if
 * FoundFragmentDatas is Serializable too.
 */
package com.dorraria.r2.foundfragment.entity;

import java.io.Serializable;
import java.util.List;

public class FoundFragmentResult implements Serializable {

    private List<FoundFragmentDatas> datas;

    public List<FoundFragmentDatas> getDatas() {
        return datas;
    }

    public void setDatas(List<FoundFragmentDatas> datas) {
        this.datas = datas;
    }
}
