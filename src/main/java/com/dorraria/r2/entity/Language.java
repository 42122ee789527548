/*
 * Holds the same four string fields as Industry with getters and setters, but without a toString
 * override, so printing shows Object's default class name and hash.
 */
package com.dorraria.r2.entity;

public class Language {
    private String parme;
    private String parme2;
    private String parme3;
    private String value;

    public void setParme3(String parme3){
        this.parme3 = parme3;
    }
    public String getParme3(){
        return this.parme3;
    }
    public void setParme(String parme){
        this.parme = parme;
    }
    public String getParme(){
        return this.parme;
    }
    public void setParme2(String parme2){
        this.parme2 = parme2;
    }
    public String getParme2(){
        return this.parme2;
    }
    public void setValue(String value){
        this.value = value;
    }
    public String getValue(){
        return this.value;
    }
}
