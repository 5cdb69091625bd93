/*
 * Holds one department record (short and full name, unit, phone and person in charge) and builds
 * lists of them from a JSON array returned by the server; getFromJson creates the records, and
 * GetDepartmentAdapter displays their short name.
 */
package com.miletra.zhengwuting.consultation.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * Title：DepartmentBean
 * 
 * Description：
 * 		部门Bean
 */
public class DepartmentBean
{
	////////////////////////////////////////////////////////////////////////
	// Constructor
	
	public DepartmentBean()
	{
		
	}
	
	////////////////////////////////////////////////////////////////////////
	//public Method
	
	/** 部门简称*/
	public String getShortName()
	{
		return shortName;
	}
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	
	/** 部门全称*/
	public String getDisplayName()
	{
		return displayName;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	
	/** 单位名称*/
	public String getUnitName()
	{
		return unitName;
	}
	public void setUnitName(String unitName)
	{
		this.unitName = unitName;
	}
	
	/** 联系电话*/
	public String getTel()
	{
		return tel;
	}
	public void setTel(String tel)
	{
		this.tel = tel;
	}
	
	/** 负责人姓名*/
	public String getFzrName()
	{
		return fzrName;
	}
	public void setFzrName(String fzrName)
	{
		this.fzrName = fzrName;
	}
	
	////////////////////////////////////////////////////////////////////////
	// Method
	
	/**
	 * 数据解析
	 * @param temp
	 * @return
	 */
	public static ArrayList<DepartmentBean> getFromJson(JSONArray temp)
	{
		// Each element must be an object carrying all five F_ keys; getString throws JSONException
		// on a missing key, and because the try wraps the whole loop, parsing stops at the first
		// bad element and the records built before it are returned. An empty array gives an empty
		// list.
		ArrayList<DepartmentBean> mMainBeans = new ArrayList<DepartmentBean>();
		try 
		{
			for (int i = 0; i < temp.length(); i++) 
			{	
				// A bean is added only after all five setters succeed, so a failing element never
				// appears half filled in the result.
				DepartmentBean mMainBean = new DepartmentBean();
				mMainBean.setShortName(temp.getJSONObject(i).getString("F_SHORTNAME"));
				mMainBean.setDisplayName(temp.getJSONObject(i).getString("F_DISPLAYNAME"));
				mMainBean.setUnitName(temp.getJSONObject(i).getString("F_UNITNAME"));
				mMainBean.setTel(temp.getJSONObject(i).getString("F_LXTEL"));
				mMainBean.setFzrName(temp.getJSONObject(i).getString("F_FZRNAME"));
				mMainBeans.add(mMainBean);
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return mMainBeans;
	}
	
	////////////////////////////////////////////////////////////////////////
	// Menber
	/** 部门简称*/
	private String shortName;
	
	/** 部门全称*/
	private String displayName;
	
	/** 单位名称*/
	private String unitName;
	
	/** 联系电话*/
	private String tel;
	
	/** 负责人姓名*/
	private String fzrName;
}
