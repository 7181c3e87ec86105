/*
 * Reads a local ActiveAndroid table of AreaInfo rows to build province, city and district lists,
 * and to look up an area id by name. The class holds no state, so the lazily created shared
 * instance and separately constructed ones behave alike.
 */
package com.nd.hy.android.elearning.util;

import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;

import java.util.List;

/**
 * 数据库操作类(针对地区数据库)
 */
public class AreaUtil   {
	private static AreaUtil dao;

	public static AreaUtil getInstance(){
		if(dao== null){
			dao = new AreaUtil();
		}
		return dao;
	}

	public AreaUtil() {
	}

	public boolean isDBEmpty() {
		List<AreaInfo> proList = queryProvList();
		return proList == null || proList.size() == 0;
	}
	/**
	 * 查询省份列表
	 */
	public List<AreaInfo> queryProvList() {
		// Provinces are rows with no parent, excluding the rows with areaId '1' and '2'.
		String init = "parentId is null and areaId<> '1' and areaId<> '2'";
		return new Select().from(AreaInfo.class).where(init).execute();
	}
	/**
	 * 根据上级ID查询列表
	 */
	public List<AreaInfo> queryCityList(String provinceId) {
		// Returns the province's child rows plus the areaId '1' row, which the province list
		// leaves out; queryDistList does the same with the '2' row.
		String cityid = "parentId = ? or areaId= '1'";
		String[] cityArgs = {String.valueOf(provinceId)};
		return new Select().from(AreaInfo.class).where(cityid, cityArgs).execute();
	}
	/**
	 * 根据上级ID查询列表
	 */
	public List<AreaInfo> queryDistList(String cityId) {
		String disid = "parentId = ? or areaId= '2'";
		String[] disArgs = {cityId};
		return new Select().from(AreaInfo.class).where(disid, disArgs).execute();
	}
	/**
	 * 根据地区名称查询地区ID
	 */
	public String queryAreaId(String areaName) {
		String areaId = "areaName = ?";
		String[] areaNameArgs = {areaName};
		List<AreaInfo> areaList = new Select().from(AreaInfo.class).where(areaId, areaNameArgs).execute();
		// Returns an empty string when no row has that name; if several match, the first row
		// returned wins.
		if(areaList.isEmpty()) {
			return "";
		}else {
			return areaList.get(0).getAreaId();
		}
	}
}
