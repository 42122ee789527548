/*
 * Mirrors the option-list answer: status and msg at the top, then data.result holding one list per
 * kind of option, where each entry is a small class with a value string. Flag carries a version
 * number beside the lists; Category and Language add further text fields, and only Category
 * overrides toString.
 */
package com.dorraria.r2.bean;

import java.util.List;

/**
 * The static option lists (answer of /staticvalue), kept whole in the system_value table:
 * {"status":200,"msg":"...","data":{"result":{"flag":[{"version":1}],"category":[...],...}}}
 */
public class SystemValueRoot {
    private int status;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data and Result are separate levels because the answer nests result inside data;
     * getData().getResult() reaches the lists.
     */
    public static class Data {
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result {
        /**
         * A list of Flag objects, though the example above holds only one; its version is an int
         * that reads 0 if the key is absent.
         */
        private List<Flag> flag;
        /**
         * Each list here is null, not empty, when its key is missing from the answer, so a loop
         * over any of them needs a null guard.
         */
        private List<Category> category;
        private List<Language> language;
        private List<Type> type;
        private List<Education1> education1;
        private List<Country> country;
        private List<Worktype> worktype;
        /**
         * Unlike its siblings, this name is plural; with by-name binding such as Gson's, it fills
         * only from a key spelt exactly enLanguages.
         */
        private List<ENLanguage> enLanguages;
        private List<Sex> sex;

        public List<Flag> getFlag() {
            return flag;
        }

        public void setFlag(List<Flag> flag) {
            this.flag = flag;
        }

        public List<Category> getCategory() {
            return category;
        }

        public void setCategory(List<Category> category) {
            this.category = category;
        }

        public List<Language> getLanguage() {
            return language;
        }

        public void setLanguage(List<Language> language) {
            this.language = language;
        }

        public List<Type> getType() {
            return type;
        }

        public void setType(List<Type> type) {
            this.type = type;
        }

        public List<Education1> getEducation1() {
            return education1;
        }

        public void setEducation1(List<Education1> education1) {
            this.education1 = education1;
        }

        public List<Country> getCountry() {
            return country;
        }

        public void setCountry(List<Country> country) {
            this.country = country;
        }

        public List<Worktype> getWorktype() {
            return worktype;
        }

        public void setWorktype(List<Worktype> worktype) {
            this.worktype = worktype;
        }

        public List<ENLanguage> getEnLanguages() {
            return enLanguages;
        }

        public void setEnLanguages(List<ENLanguage> enLanguages) {
            this.enLanguages = enLanguages;
        }

        public List<Sex> getSex() {
            return sex;
        }

        public void setSex(List<Sex> sex) {
            this.sex = sex;
        }
    }

    public static class Flag {
        /**
         * Primitive int, so a missing or null version reads as 0 rather than null.
         */
        private int version;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * One category option: value is its display text, and three further text fields, parme, parme2
     * and parme3, are kept beside it.
     */
    public static class Category {
        private String value;
        private String parme;
        private String parme2;
        private String parme3;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getParme() {
            return parme;
        }

        public void setParme(String parme) {
            this.parme = parme;
        }

        public String getParme2() {
            return parme2;
        }

        public void setParme2(String parme2) {
            this.parme2 = parme2;
        }

        public String getParme3() {
            return parme3;
        }

        public void setParme3(String parme3) {
            this.parme3 = parme3;
        }

        /**
         * Returning value lets a Category be handed straight to anything that renders items
         * through toString, such as an ArrayAdapter; when value is null this returns null.
         */
        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Shares value and two extra fields with Category but does not override toString, so printing
     * it shows the default Object text, not value.
     */
    public static class Language {
        private String value;
        private String parme;
        private String parme2;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getParme() {
            return parme;
        }

        public void setParme(String parme) {
            this.parme = parme;
        }

        public String getParme2() {
            return parme2;
        }

        public void setParme2(String parme2) {
            this.parme2 = parme2;
        }
    }

    /**
     * Type, Education1, Country, Worktype, ENLanguage and Sex below are alike: each holds a single
     * value string, which is null when the entry has none.
     */
    public static class Type {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class Education1 {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class Country {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class Worktype {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class ENLanguage {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class Sex {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
