/*
 * Holds one of the user's consultation records and converts a JSON array from the server into a
 * list of them, turning the numeric state and the evaluation flag into the display labels that
 * MyConsultationAdapter shows and colours.
 */
package com.miletra.zhengwuting.consultation.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * Title：MyConsultationBean
 * 
 * Description：
 * 		我的咨询Bean
 */
public class MyConsultationBean
{
	////////////////////////////////////////////////////////////////////////
	// Constructor
	
	public MyConsultationBean()
	{
		
	}
	
	////////////////////////////////////////////////////////////////////////
	//public Method

	/** 名称*/
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
	/** 状态*/
	public String getState()
	{
		return state;
	}
	public void setState(String state)
	{
		this.state = state;
	}
	
	/** 创建时间*/
	public String getDate()
	{
		return date;
	}
	public void setDate(String date)
	{
		this.date = date;
	}
	
	/** 答复单位*/
	public String getDepartment()
	{
		return department;
	}
	public void setDepartment(String department)
	{
		this.department = department;
	}
	
	/** 请求ID*/
	public String getGuID()
	{
		return guID;
	}
	public void setGuID(String guID)
	{
		this.guID = guID;
	}
	
	public static ArrayList<MyConsultationBean> getFromJson(JSONArray temp)
	{
		// As in DepartmentBean.getFromJson, a missing key throws JSONException, which ends the
		// loop and returns the records parsed so far; an empty array gives an empty list.
		ArrayList<MyConsultationBean> mConsultationBeans = new ArrayList<MyConsultationBean>();
		try 
		{
			for (int i = 0; i < temp.length(); i++) 
			{	
				MyConsultationBean mConsultationBean = new MyConsultationBean();
				mConsultationBean.setName(temp.getJSONObject(i).getString("F_TITLE"));
				// An evaluated record (isdiscussion exactly "1") is labelled "已评价" whatever
				// F_STATE holds; otherwise F_STATE, parsed as an integer, picks one of four
				// labels. For example isdiscussion "0" with F_STATE "2" gives "已回复".
				if (temp.getJSONObject(i).getString("isdiscussion").equals("1"))
				{
					mConsultationBean.setState("已评价");
				}
				else
				{
					switch (Integer.valueOf(temp.getJSONObject(i).getString("F_STATE"))) 
					{
					case 1:
						mConsultationBean.setState("已转办");
						break;
					case 2:
						mConsultationBean.setState("已回复");
						break;
					case 3:
						mConsultationBean.setState("未评价");
						break;
					case 4:
						mConsultationBean.setState("申请转办");
						break;
	
					// Any other F_STATE value leaves state unset, so it stays null.
					default:
						break;
					}
				}
				mConsultationBean.setDate(temp.getJSONObject(i).getString("F_QTIME"));
				mConsultationBean.setDepartment(temp.getJSONObject(i).getString("F_ANSWERORG"));
				// F_GUID is kept as the record's id but is not shown by MyConsultationAdapter.
				mConsultationBean.setGuID(temp.getJSONObject(i).getString("F_GUID"));
				
				mConsultationBeans.add(mConsultationBean);
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return mConsultationBeans;
	}
	
	////////////////////////////////////////////////////////////////////////
	// Menber
	
	/** 名称*/
	private String name;
	
	/** 状态*/
	private String state;
	
	/** 创建时间*/
	private String date;
	
	/** 答复单位*/
	private String department;
	
	/** 请求ID*/
	private String guID;
}
