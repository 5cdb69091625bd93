/*
 * Describes a video channel from the server and builds a list of them from a JSON array. Only
 * getFromJson writes the fields, and it takes each one as a string from a single array element.
 */
package com.miletra.zhangzhongbao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoListBean
{
	
	public String id;
	public String channelName;
	public String channelNo;
	public String openTimes;
	public String streamIP;
	public String streamPort;
	public String dVRName;
	
	public String class_id;
	public String open_time;
	
	/**
	 * Maps equip_ip, server_port, channel_name, equip_name, channel_num, class_id and open_time
	 * for each element. A missing key raises JSONException, which ends the loop and returns the
	 * channels parsed before it.
	 */
	public static List<VideoListBean> getFromJson(JSONArray temp)
	{
		List<VideoListBean> mVideoListBeans = new ArrayList<VideoListBean>();
		try
		{
			for (int i = 0; i < temp.length(); i++)
			{
				VideoListBean mVideoListBean = new VideoListBean();
				mVideoListBean.streamIP = temp.getJSONObject(i).getString("equip_ip");
				mVideoListBean.streamPort = temp.getJSONObject(i).getString("server_port");
				mVideoListBean.channelName = temp.getJSONObject(i).getString("channel_name");
				mVideoListBean.dVRName = temp.getJSONObject(i).getString("equip_name");
				mVideoListBean.channelNo = temp.getJSONObject(i).getString("channel_num");
				
				mVideoListBean.class_id = temp.getJSONObject(i).getString("class_id");
				mVideoListBean.open_time = temp.getJSONObject(i).getString("open_time");

				mVideoListBeans.add(mVideoListBean);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return mVideoListBeans;
	}
}
