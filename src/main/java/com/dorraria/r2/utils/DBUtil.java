/*
 * Reads a stored system-values JSON string through SystemDBManager and parses it into
 * SystemValueRoot. It then copies the value of each entry from its lists into static String arrays
 * that other code reads through static getters. getData must run first, because every add method
 * reads the shared static systemValueRoot; calling one while that field is still null throws a
 * NullPointerException.
 */
package com.dorraria.r2.utils;

import android.content.Context;

import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.entity.Industry;

import java.util.List;

public class DBUtil {
	/**
	 * A new manager is built from the given context on every getData call.
	 */
	private static SystemDBManager systemDBManager;
	/**
	 * This holds the parsed root shared by all add methods. If a later parse throws, the
	 * assignment is skipped and the previous root stays, so the arrays are rebuilt from the older
	 * data.
	 */
	private static SystemValueRoot systemValueRoot;
	static String[] languages; // 语言
	static String[] industries; // 行业
	static String[] educations; // 教育程度

	static String[] interreptTypes; // 翻译类型
	static String[] cities; // 城市
	static String[] workTypes; // 工作类型
	static String[] ENLanguages; // 英文语言

	static Industry[] industryObjects; // 行业对象

	public static void getData(Context mcontext) {
		systemDBManager = new SystemDBManager(mcontext);
		try {
			// Any exception from reading or parsing is printed and swallowed, so getData itself
			// never throws from this step.
			systemValueRoot = (SystemValueRoot) HttpJsonParser.getResponse(
					systemDBManager.getSystemValue(), SystemValueRoot.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only these seven arrays are built here. ENLanguages is not built, so it stays null
		// unless addEnlanguages or setENLanguages runs.
		if (systemValueRoot != null) {
			addindustry();
			addlanguages();
			addinterreptTypes();
			addEducation();
			addCity();
			addWorkType();
			addIndustryObjects();
		}
	}

	public static void addIndustryObjects() {
		List<SystemValueRoot.Category> list = systemValueRoot.getData().getResult()
				.getCategory();
		// The array is sized to the list, so an empty category list gives a zero-length array
		// rather than null.
		industryObjects = new Industry[list.size()];
		Industry industry;
		for (int i = 0; i < list.size(); i++) {
			// Each Industry copies parme, parme2, parme3 and value from the Category at the same
			// index. Because addindustry reads the same list, industryObjects[i] and industries[i]
			// describe the same category.
			industry = new Industry();
			industry.setParme(list.get(i).getParme());
			industry.setParme2(list.get(i).getParme2());
			industry.setParme3(list.get(i).getParme3());
			industry.setValue(list.get(i).getValue());
			industryObjects[i] = industry;
		}
	}

	/**
	 * Keeps only each category's value string, in list order; for example, a three-entry list
	 * gives a three-element array.
	 */
	public static void addindustry() {
		List<SystemValueRoot.Category> list = systemValueRoot.getData().getResult()
				.getCategory();
		industries = new String[list.size()];
		for (int i = 0; i < industries.length; i++) {
			industries[i] = list.get(i).getValue();
		}

	}

	public static void addlanguages() {
		List<SystemValueRoot.Language> list = systemValueRoot.getData().getResult()
				.getLanguage();
		languages = new String[list.size()];
		for (int i = 0; i < languages.length; i++) {
			languages[i] = list.get(i).getValue();
		}

	}

	public static void addinterreptTypes() {
		List<SystemValueRoot.Type> list = systemValueRoot.getData().getResult()
				.getType();
		interreptTypes = new String[list.size()];
		for (int i = 0; i < interreptTypes.length; i++) {
			interreptTypes[i] = list.get(i).getValue();
		}

	}

	public static void addEducation() {
		List<SystemValueRoot.Education1> list = systemValueRoot.getData().getResult()
				.getEducation1();
		educations = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			educations[i] = list.get(i).getValue();
		}
	}

	public static void addCity() {
		List<SystemValueRoot.Country> list = systemValueRoot.getData().getResult()
				.getCountry();
		cities = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			cities[i] = list.get(i).getValue();
		}
	}

	public static void addWorkType() {
		List<SystemValueRoot.Worktype> list = systemValueRoot.getData().getResult()
				.getWorktype();
		workTypes = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			workTypes[i] = list.get(i).getValue();
		}
	}
	/**
	 * getData never calls this, so a caller must call it after getData for getENLanguages to
	 * return data.
	 */
	public static void addEnlanguages() {
		List<SystemValueRoot.ENLanguage> list = systemValueRoot.getData().getResult()
				.getEnLanguages();
		ENLanguages = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ENLanguages[i] = list.get(i).getValue();
		}
	}
	public static String[] getLanguages() {
		return languages;
	}

	public static void setLanguages(String[] languages) {
		DBUtil.languages = languages;
	}

	public static String[] getIndustries() {
		return industries;
	}

	public static void setIndustries(String[] industries) {
		DBUtil.industries = industries;
	}

	public static String[] getEducations() {
		return educations;
	}

	public static void setEducations(String[] educations) {
		DBUtil.educations = educations;
	}

	public static String[] getInterreptTypes() {
		return interreptTypes;
	}

	public static void setInterreptTypes(String[] interreptTypes) {
		DBUtil.interreptTypes = interreptTypes;
	}

	public static String[] getCities() {
		return cities;
	}

	public static void setCities(String[] cities) {
		DBUtil.cities = cities;
	}

	public static String[] getWorkTypes() {
		return workTypes;
	}

	public static void setWorkTypes(String[] workTypes) {
		DBUtil.workTypes = workTypes;
	}

	public static String[] getENLanguages() {
		return ENLanguages;
	}

	public static void setENLanguages(String[] eNLanguages) {
		ENLanguages = eNLanguages;
	}

	public static Industry[] getIndustryObjects() {
		return industryObjects;
	}

	/**
	 * Unlike the other accessors this is an instance method, so it needs a DBUtil object even
	 * though it writes the static field.
	 */
	public void setIndustryObjects(Industry[] industryObjects) {
		DBUtil.industryObjects = industryObjects;
	}

}
