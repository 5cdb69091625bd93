/*
 * Wraps the community and payment actions of a city web service. Each public method fills a
 * request with model.* parameters, usually the current user's id from Constants.userInfo, and a
 * fresh random sessionId, then calls it and hands the raw reply to a private parser. The parser
 * turns the JSON into a NetResponse or NetListResponse. Twelve methods reuse the request inherited
 * from BaseManager after initParament; five build their own NetRequest against a fixed service
 * address. Lookups narrow step by step: community, building, unit, room. Fee items come back from
 * the fee queries and are sent again by getCommunityPay, whose payment_rpt_uuid is then passed to
 * getCommunityPayBack.
 */
package com.belretra.citybao.net.manager;

import android.util.Log;

import com.belretra.citybao.Constants;
import com.belretra.citybao.model.BianminBean;
import com.belretra.citybao.model.CommunityBean;
import com.belretra.citybao.model.CommunityRoomBean;
import com.belretra.citybao.model.NoticeBean;
import com.belretra.citybao.model.PaymentBean;
import com.belretra.citybao.net.NetRequest;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.JSONUtil;
import com.belretra.citybao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method is paired with a private ...Res parser that only sees the response text. So
 * changing a request never touches parsing, and a parser can be exercised with a canned string.
 * The parsers share one shape: strip a leading byte order mark, log, read result, message and
 * optionally item, then fill the response object.
 */
public class CommunityManager extends BaseManager {
	/**
	 * Log entries from this class are tagged with UserManager's simple name, not
	 * CommunityManager's, so filter the log by that tag when tracing these calls.
	 */
	private static final String TAG = UserManager.class.getSimpleName();

	/**
	 * 获取小区列表
	 * 
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<CommunityBean> GetCommunityList(
			String type) throws Exception {

		// The operate query value selects the server action on the community endpoint. Every list
		// method here differs mainly in this value and the parameters that follow.
		String command = "/city/community.cw?operate=myCommunity";

		// initParament runs before any setParameter call, because the request field used below is
		// the inherited one this call prepares for the given command.
		super.initParament(command);
		// The type argument is sent as community_default, the same key the parser later reads back
		// into each bean's isSelect flag.
		request.setParameter("model.community_default", type);
		// Constants.userInfo is read statically and must be non-null here, or the call fails with
		// a NullPointerException before any request is sent.
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		// A new random UUID is generated for every request, so no two calls share a sessionId even
		// within the same screen.
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		// callServiceDirect returns the raw response text, which is parsed immediately. Any
		// exception from the call or the parser propagates to the caller through the throws
		// Exception clause.
		NetListResponse<CommunityBean> response = GetCommunityListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取小区列表
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<CommunityBean> GetCommunityListRes(
			String responseStr) throws JSONException {
		// A leading U+FEFF byte order mark is dropped because it would sit in front of the opening
		// brace and stop the text from parsing as a JSON object. The null check only guards
		// startsWith; a null string still reaches the JSONObject constructor.
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		// The list starts empty and stays empty whenever result is not 0, so callers always get a
		// list object even on failure.
		List<CommunityBean> newsModels = new ArrayList<CommunityBean>();
		// The reply is logged before parsing, so a malformed body still appears in the log before
		// the JSONObject constructor throws.
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		// A missing result defaults to "-1", so a reply without it is reported as a failure with
		// errorType -1 and an empty list.
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		// item is read as text and reparsed as an array below, so on success it must hold JSON
		// array text. Anything else makes the JSONArray constructor throw JSONException.
		String userItems = JSONUtil.getValue(json, "item", "");
		// Only a result of exactly 0 fills the list. For example, result "2" skips the loop and
		// yields success false, errorType 2, and the server message as cause.
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			// The loop preserves server order and keeps duplicates. An empty array gives success
			// with an empty list.
			for (int i = 0; i < jsonArray.length(); i++) {
				CommunityBean newsModel = new CommunityBean();
				// Each array element is cast to JSONObject, so an element that is a plain string
				// or number throws ClassCastException instead of being skipped.
				JSONObject obj = (JSONObject) jsonArray.get(i);
				// Keys are looked up with the model. prefix exactly as written, and any missing
				// field falls back to an empty string, so beans never receive null from these
				// lookups.
				String pkid = JSONUtil.getValue(obj,
						"model.pkid", "");
				String community_house_id = JSONUtil.getValue(obj,
						"model.community_house_id", "");
				String community_id = JSONUtil.getValue(obj,
						"model.community_id", "");
				String community_name = JSONUtil.getValue(obj,
						"model.community_name", "");
				String community_building_no = JSONUtil.getValue(obj,
						"model.community_building_no", "");
				String community_unit_no = JSONUtil.getValue(obj,
						"model.community_unit_no", "");
				String community_room_no = JSONUtil.getValue(obj,
						"model.community_room_no", "");
				String community_default = JSONUtil.getValue(obj,
						"model.community_default", "");
				newsModel.setPkid(pkid);
				newsModel.setCommunity_house_id(community_house_id);
				newsModel.setCommunity_id(community_id);
				newsModel.setCommunity_name(community_name);
				newsModel.setCommunity_building_no(community_building_no);
				newsModel.setCommunity_unit_no(community_unit_no);
				newsModel.setCommunity_room_no(community_room_no);
				// The community_default field from the server becomes isSelect on the bean, which
				// is how the list marks the default home.
				newsModel.setIsSelect(community_default);
				newsModels.add(newsModel);
			}
		}
		NetListResponse<CommunityBean> info = new NetListResponse<CommunityBean>();
		info.setList(newsModels);
		info.setCause(cause);
		// result is parsed again here and below. A non-numeric value such as "ok" makes
		// Integer.parseInt throw NumberFormatException, which is unchecked and escapes despite the
		// JSONException signature.
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 获取附近小区列表
	 * 
	 * @param lat
	 * @param lng
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<CommunityBean> GetFuJinCommunityList(
			String lat,String lng) throws Exception {

		// Same endpoint as GetCommunityList, but the communityAroundMe action is driven by
		// coordinates instead of the default flag.
		String command = "/city/community.cw?operate=communityAroundMe";

		super.initParament(command);
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		// Latitude and longitude are passed through as the caller's strings with no parsing or
		// range check, so their format is whatever the caller produced.
		request.setParameter("model.community_lat", lat);
		request.setParameter("model.community_lng", lng);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<CommunityBean> response = GetFuJinCommunityListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取附近小区列表
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<CommunityBean> GetFuJinCommunityListRes(
			String responseStr) throws JSONException {
		// The parser mirrors GetCommunityListRes step for step. The only difference is that it
		// also reads distance and address for each community.
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		List<CommunityBean> newsModels = new ArrayList<CommunityBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		// As in the other list parsers, only result 0 reaches the array; any other code leaves the
		// list empty.
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				CommunityBean newsModel = new CommunityBean();
				JSONObject obj = (JSONObject) jsonArray.get(i);
				String pkid = JSONUtil.getValue(obj,
						"model.pkid", "");
				String community_house_id = JSONUtil.getValue(obj,
						"model.community_house_id", "");
				String community_id = JSONUtil.getValue(obj,
						"model.community_id", "");
				String community_name = JSONUtil.getValue(obj,
						"model.community_name", "");
				String community_building_no = JSONUtil.getValue(obj,
						"model.community_building_no", "");
				String community_unit_no = JSONUtil.getValue(obj,
						"model.community_unit_no", "");
				String community_room_no = JSONUtil.getValue(obj,
						"model.community_room_no", "");
				String community_default = JSONUtil.getValue(obj,
						"model.community_default", "");
				// Distance is kept as text, exactly as sent, so sorting or unit conversion is left
				// to whoever displays the list.
				String community_distance = JSONUtil.getValue(obj,
						"model.community_distance", "");
				String community_address = JSONUtil.getValue(obj,
						"model.community_address", "");
				newsModel.setPkid(pkid);
				newsModel.setCommunity_house_id(community_house_id);
				newsModel.setCommunity_id(community_id);
				newsModel.setCommunity_name(community_name);
				newsModel.setCommunity_building_no(community_building_no);
				newsModel.setCommunity_unit_no(community_unit_no);
				newsModel.setCommunity_room_no(community_room_no);
				newsModel.setIsSelect(community_default);
				newsModel.setCommunity_distance(community_distance);
				newsModel.setCommunity_address(community_address);
				newsModels.add(newsModel);
			}
		}
		NetListResponse<CommunityBean> info = new NetListResponse<CommunityBean>();
		info.setList(newsModels);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 搜索小区
	 * 
	 * @param community_name
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<CommunityBean> GetcommunitySearchList(
			String community_name) throws Exception {

		// Searching uses the communitySearch action and returns the same fields as the nearby
		// list, including distance and address.
		String command = "/city/community.cw?operate=communitySearch";

		super.initParament(command);
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		// The search term is sent unchanged, so an empty or blank name is forwarded to the server
		// as is.
		request.setParameter("model.community_name", community_name);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<CommunityBean> response = GetcommunitySearchListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 搜索小区
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<CommunityBean> GetcommunitySearchListRes(
			String responseStr) throws JSONException {
		// Parsing matches GetFuJinCommunityListRes exactly, field for field, so a change to the
		// community item format must be made in all three community parsers.
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		List<CommunityBean> newsModels = new ArrayList<CommunityBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		// A non-zero result leaves the list empty while cause still carries the server message for
		// display.
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				CommunityBean newsModel = new CommunityBean();
				JSONObject obj = (JSONObject) jsonArray.get(i);
				String pkid = JSONUtil.getValue(obj,
						"model.pkid", "");
				String community_house_id = JSONUtil.getValue(obj,
						"model.community_house_id", "");
				String community_id = JSONUtil.getValue(obj,
						"model.community_id", "");
				String community_name = JSONUtil.getValue(obj,
						"model.community_name", "");
				String community_building_no = JSONUtil.getValue(obj,
						"model.community_building_no", "");
				String community_unit_no = JSONUtil.getValue(obj,
						"model.community_unit_no", "");
				String community_room_no = JSONUtil.getValue(obj,
						"model.community_room_no", "");
				String community_default = JSONUtil.getValue(obj,
						"model.community_default", "");
				String community_distance = JSONUtil.getValue(obj,
						"model.community_distance", "");
				String community_address = JSONUtil.getValue(obj,
						"model.community_address", "");
				newsModel.setPkid(pkid);
				newsModel.setCommunity_house_id(community_house_id);
				newsModel.setCommunity_id(community_id);
				newsModel.setCommunity_name(community_name);
				newsModel.setCommunity_building_no(community_building_no);
				newsModel.setCommunity_unit_no(community_unit_no);
				newsModel.setCommunity_room_no(community_room_no);
				newsModel.setIsSelect(community_default);
				newsModel.setCommunity_distance(community_distance);
				newsModel.setCommunity_address(community_address);
				newsModels.add(newsModel);
			}
		}
		NetListResponse<CommunityBean> info = new NetListResponse<CommunityBean>();
		info.setList(newsModels);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 获取公告列表
	 * 
	 * @param community_id
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<NoticeBean> GetNoticeList(
			String community_id,String type) throws Exception {

		// Notices are fetched per community and per notice type, both passed as given.
		String command = "/city/community.cw?operate=noticeList";

		super.initParament(command);
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		request.setParameter("model.community_id", community_id);
		// The type argument goes out as notice_type_id; an empty string is sent rather than
		// omitted.
		request.setParameter("model.notice_type_id", type);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<NoticeBean> response = GetNoticeListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取公告列表
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<NoticeBean> GetNoticeListRes(
			String responseStr) throws JSONException {
		// Notice items are parsed into NoticeBean with five text fields and no conversion of the
		// time or flag values.
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		List<NoticeBean> newsModels = new ArrayList<NoticeBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				NoticeBean newsModel = new NoticeBean();
				JSONObject obj = (JSONObject) jsonArray.get(i);
				String pkid = JSONUtil.getValue(obj,
						"model.pkid", "");
				String subject = JSONUtil.getValue(obj,
						"model.subject", "");
				String noticetime = JSONUtil.getValue(obj,
						"model.noticetime", "");
				String noticetype = JSONUtil.getValue(obj,
						"model.noticetype", "");
				// htmlFlag is stored as raw text; deciding whether the notice body is HTML is left
				// to the bean's consumer.
				String htmlFlag = JSONUtil.getValue(obj,
						"model.htmlFlag", "");
				newsModel.setPkid(pkid);
				newsModel.setSubject(subject);
				newsModel.setNoticetime(noticetime);
				newsModel.setNoticetype(noticetype);
				newsModel.setHtmlFlag(htmlFlag);
				newsModels.add(newsModel);
			}
		}
		NetListResponse<NoticeBean> info = new NetListResponse<NoticeBean>();
		info.setList(newsModels);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}

	/**
	 * 获取幢号列表
	 * 
	 * @param community_id
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<String> GetBuildingNoList(
			String community_id) throws Exception {

		// First step of the address chain: building numbers for one community. The chosen value
		// feeds GetUnitNoList and GetRoomNoList.
		String command = "/city/community.cw?operate=buildingNo";

		super.initParament(command);
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		request.setParameter("model.community_id", community_id);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<String> response = GetBuildingNoListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取幢号列表
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<String> GetBuildingNoListRes(
			String responseStr) throws JSONException {
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		// Only the building number string is kept from each item, so the result is a plain list of
		// strings rather than beans.
		List<String> buildingNos = new ArrayList<String>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0) {
			// On success, item must be an array of objects, each carrying
			// model.community_building_no.
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				// A missing building number becomes an empty string and is still added, so the
				// list length always equals the array length.
				String building_no = JSONUtil.getValue(obj,
						"model.community_building_no", "");
				buildingNos.add(building_no);
			}
		}
		NetListResponse<String> info = new NetListResponse<String>();
		info.setList(buildingNos);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}

	/**
	 * 获取单元号列表
	 * 
	 * @param community_id
	 * @param building_no
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<String> GetUnitNoList(String community_id,
			String building_no) throws Exception {

		// Second step of the chain: unit numbers, narrowed by both community and building number.
		String command = "/city/community.cw?operate=unitNo";

		super.initParament(command);
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		request.setParameter("model.community_id", community_id);
		// building_no should come from a GetBuildingNoList result so the server can match it.
		request.setParameter("model.community_building_no", building_no);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<String> response = GetUnitNoListRes(request
				.callServiceDirect());

		return response;
	}

	/**
	 * 获取单元号列表
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<String> GetUnitNoListRes(
			String responseStr) throws JSONException {
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		// Parsing has the same shape as GetBuildingNoListRes, but reads the unit number key. The
		// local names still use building wording.
		List<String> buildingNos = new ArrayList<String>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				// Each entry contributes model.community_unit_no, or an empty string when it is
				// absent.
				String building_no = JSONUtil.getValue(obj,
						"model.community_unit_no", "");
				buildingNos.add(building_no);
			}
		}
		NetListResponse<String> info = new NetListResponse<String>();
		info.setList(buildingNos);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}

	/**
	 * 获取房号列表
	 * 
	 * @param community_id
	 * @param building_no
	 * @param unit_no
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<CommunityRoomBean> GetRoomNoList(
			String community_id, String building_no, String unit_no)
			throws Exception {

		// Last step of the chain: rooms, narrowed by community, building and unit together.
		String command = "/city/community.cw?operate=roomNo";

		super.initParament(command);
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		request.setParameter("model.community_id", community_id);
		request.setParameter("model.community_building_no", building_no);
		// All three narrowing values are sent even if empty, so an unselected unit goes out as an
		// empty parameter, not an omitted one.
		request.setParameter("model.community_unit_no", unit_no);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<CommunityRoomBean> response = GetRoomNoListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取房号列表
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<CommunityRoomBean> GetRoomNoListRes(
			String responseStr) throws JSONException {
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		// Rooms are returned as beans rather than strings, because each room also carries a house
		// id and phone.
		List<CommunityRoomBean> Rooms = new ArrayList<CommunityRoomBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				// A fresh bean per element keeps entries independent; reusing one would make every
				// list entry share the last item's values.
				CommunityRoomBean communityRoomBean = new CommunityRoomBean();
				String room_no = JSONUtil.getValue(obj,
						"model.community_room_no", "");
				// The house id read here uses the same community_house_id key that myHouseSave,
				// getCode and the fee queries send.
				String house_id = JSONUtil.getValue(obj,
						"model.community_house_id", "");
				// A missing phone becomes an empty string on the bean.
				String phone = JSONUtil.getValue(obj,
						"model.phone", "");
				communityRoomBean.setHouse_id(house_id);
				communityRoomBean.setRoomNo(room_no);
				communityRoomBean.setHousePhone(phone);
				Rooms.add(communityRoomBean);
			}
		}
		NetListResponse<CommunityRoomBean> info = new NetListResponse<CommunityRoomBean>();
		info.setList(Rooms);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 小区编辑保存
	 * 
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public NetResponse myHouseSave(
			CommunityBean bean) throws Exception {

		// Saving a home uses its own NetRequest instead of initParament, so the inherited request
		// field is not touched by this call.
		String command = "/city/community.cw?operate=myHouseSave";
		// This local request shadows the inherited field for the rest of the method.
		NetRequest request = new NetRequest();
		// The domain is set explicitly here because the local request is not prepared by
		// initParament.
		request.setDomain("http://community-service.example:8080/city");
		request.setApiMethod(command);
		// All address fields are read from the bean, which must be non-null. Any null getter value
		// is passed to setParameter as it stands.
		request.setParameter("model.community_id",
				bean.getCommunity_id());
		request.setParameter("model.community_name",
				bean.getCommunity_name());
		request.setParameter("model.community_house_id",
				bean.getCommunity_house_id());
		request.setParameter("model.community_building_no",
				bean.getCommunity_building_no());
		request.setParameter("model.community_unit_no",
				bean.getCommunity_unit_no());
		request.setParameter("model.community_room_no",
				bean.getCommunity_room_no());
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		// The reply is parsed straight away; there is no list in this response, only result and
		// message.
		return myHouseSaveRes(request.callServiceDirect());
	}
	
	/**
	 * 小区编辑保存
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetResponse myHouseSaveRes(String responseStr)
			throws JSONException {
		// Byte order mark handling is identical to the list parsers.
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		// Unlike the list parsers, a missing result defaults to "0", so a reply without result is
		// reported as success with errorType 0.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");

		NetResponse info = new NetResponse();
		info.setCause(cause);
		// errorType keeps the server's numeric code for callers that branch on specific failures.
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 小区设置默认家
	 * 
	 * @param pkid
	 * @return
	 * @throws Exception
	 */
	public NetResponse setDefaultHouse(
			String pkid) throws Exception {

		// Marks one of the user's homes as default. The isSelect flag on each community in
		// GetCommunityList reflects the outcome.
		String command = "/city/community.cw?operate=setDefaultHouse";
		NetRequest request = new NetRequest();
		request.setDomain("http://community-service.example:8080/city");
		request.setApiMethod(command);
		// pkid identifies the saved home record; it matches the model.pkid value returned in
		// GetCommunityList items.
		request.setParameter("model.pkid",
				pkid);
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		// Only result and message matter in the reply.
		return setDefaultHouseRes(request.callServiceDirect());
	}
	
	/**
	 * 小区设置默认家
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetResponse setDefaultHouseRes(String responseStr)
			throws JSONException {
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		// As with the other single-result parsers, an absent result counts as success.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");

		NetResponse info = new NetResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 获取房屋 code
	 * 
	 * @param communityBean
	 * @return
	 * @throws Exception
	 */
	public NetResponse getCode(
			CommunityBean communityBean) throws Exception {

		// Requests a code for a house, sending the full address held by the bean along with the
		// user id.
		String command = "/city/community.cw?operate=getcode";
		NetRequest request = new NetRequest();
		request.setDomain("http://community-service.example:8080/city");
		request.setApiMethod(command);
		// The bean must carry a house id and the address parts. Each is sent even when empty.
		request.setParameter("model.community_house_id",
				communityBean.getCommunity_house_id());
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		request.setParameter("model.community_name",
				communityBean.getCommunity_name());
		request.setParameter("model.community_building_no",
				communityBean.getCommunity_building_no());
		request.setParameter("model.community_unit_no",
				communityBean.getCommunity_unit_no());
		request.setParameter("model.community_room_no",
				communityBean.getCommunity_room_no());
		request.setParameter("model.community_id",
				communityBean.getCommunity_id());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		// The returned code travels back in the NetResponse remake field, not in cause.
		return getCodeRes(request.callServiceDirect());
	}
	
	/**
	 * 获取房屋 code
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetResponse getCodeRes(String responseStr)
			throws JSONException {
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		// Missing result means success here. With result absent and model.code present, the caller
		// gets success true plus the code.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		// The code is read from the top-level object under the literal key model.code, not from an
		// item array.
		String code = JSONUtil.getValue(json, "model.code", "");

		NetResponse info = new NetResponse();
		info.setCause(cause);
		// remake is the only field carrying the code. An empty string means the reply had no
		// model.code value.
		info.setRemake(code);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 获取便民服务
	 * 
	 * @param community_id
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<BianminBean> GetConvenientServiceList(
			String community_id) throws Exception {

		// Convenience-service contacts are listed per community.
		String command = "/city/community.cw?operate=convenientService";

		super.initParament(command);
		request.setParameter("model.community_user_id",
				Constants.userInfo.getUserId());
		request.setParameter("model.community_id", community_id);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<BianminBean> response = GetConvenientServiceListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取便民服务
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<BianminBean> GetConvenientServiceListRes(
			String responseStr) throws JSONException {
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		// The list holds BianminBean entries; the local is named Rooms but has nothing to do with
		// rooms.
		List<BianminBean> Rooms = new ArrayList<BianminBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				// Each entry keeps just a name and a phone number.
				BianminBean communityRoomBean = new BianminBean();
				// Server field cname is stored as the bean's center name, and phone as its center
				// phone.
				String cname = JSONUtil.getValue(obj,
						"model.cname", "");
				String phone = JSONUtil.getValue(obj,
						"model.phone", "");
				communityRoomBean.setCenter_name(cname);
				communityRoomBean.setCenter_phone(phone);
				Rooms.add(communityRoomBean);
			}
		}
		NetListResponse<BianminBean> info = new NetListResponse<BianminBean>();
		info.setList(Rooms);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 获取物业费
	 * 
	 * @param community_house_id
	 * @param community_id
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<PaymentBean> getMyPropertyFeesList(String community_house_id,
			String community_id) throws Exception {

		// Fee queries move to the communityPayment endpoint and, unlike the community actions,
		// send no user id, only house and community.
		String command = "/city/communityPayment.cw?operate=getMyPropertyFees";

		super.initParament(command);
		// Both identifiers are passed as given; the house id is expected to be a
		// community_house_id from the room or community lists.
		request.setParameter("model.community_house_id", community_house_id);
		request.setParameter("model.community_id", community_id);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<PaymentBean> response = getMyPropertyFeesListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取物业费
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<PaymentBean> getMyPropertyFeesListRes(
			String responseStr) throws JSONException {
		// The three fee parsers read the same thirteen fields, which are the values
		// getCommunityPay later sends back.
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		List<PaymentBean> Rooms = new ArrayList<PaymentBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		// Success with an empty array means no outstanding items, which is different from a
		// failure code.
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				PaymentBean paymentBean = new PaymentBean();
				// Amount, dates and flags stay as strings, so no rounding or number parsing
				// happens here.
				String payment_title = JSONUtil.getValue(obj,
						"model.payment_title", "");
				String payment_order_id = JSONUtil.getValue(obj,
						"model.payment_order_id", "");
				String payment_house_id = JSONUtil.getValue(obj,
						"model.payment_house_id", "");
				String community_id = JSONUtil.getValue(obj,
						"model.community_id", "");
				String payment_type = JSONUtil.getValue(obj,
						"model.payment_type", "");
				String payment_type_name = JSONUtil.getValue(obj,
						"model.payment_type_name", "");
				String payment_date = JSONUtil.getValue(obj,
						"model.payment_date", "");
				String payment_cycle = JSONUtil.getValue(obj,
						"model.payment_cycle", "");
				String payment_tx_amt = JSONUtil.getValue(obj,
						"model.payment_tx_amt", "");
				String payment_property_water_flag = JSONUtil.getValue(obj,
						"model.payment_property_water_flag", "");
				String payment_sub_biz_no = JSONUtil.getValue(obj,
						"model.payment_sub_biz_no", "");
				String payment_create_time = JSONUtil.getValue(obj,
						"model.payment_create_time", "");
				String payment_cashier_id = JSONUtil.getValue(obj,
						"model.payment_cashier_id", "");
				
				// Setter order does not matter; each field is independent.
				paymentBean.setPayment_cashier_id(payment_cashier_id);
				paymentBean.setPayment_create_time(payment_create_time);
				paymentBean.setCommunity_id(community_id);
				paymentBean.setPayment_cycle(payment_cycle);
				paymentBean.setPayment_date(payment_date);
				paymentBean.setPayment_house_id(payment_house_id);
				paymentBean.setPayment_order_id(payment_order_id);
				paymentBean.setPayment_property_water_flag(payment_property_water_flag);
				paymentBean.setPayment_sub_biz_no(payment_sub_biz_no);
				paymentBean.setPayment_title(payment_title);
				paymentBean.setPayment_tx_amt(payment_tx_amt);
				paymentBean.setPayment_type(payment_type);
				paymentBean.setPayment_type_name(payment_type_name);
				
				Rooms.add(paymentBean);
			}
		}
		NetListResponse<PaymentBean> info = new NetListResponse<PaymentBean>();
		info.setList(Rooms);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 获取定制费
	 * 
	 * @param community_house_id
	 * @param community_id
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<PaymentBean> getMyCustomFeesList(String community_house_id,
			String community_id) throws Exception {

		// Custom fees use getMyCustomFees but share the request shape and item format with the
		// property fee query.
		String command = "/city/communityPayment.cw?operate=getMyCustomFees";

		super.initParament(command);
		request.setParameter("model.community_house_id", community_house_id);
		request.setParameter("model.community_id", community_id);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<PaymentBean> response = getMyCustomFeesListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取定制费
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<PaymentBean> getMyCustomFeesListRes(
			String responseStr) throws JSONException {
		// The parser is a field-for-field copy of getMyPropertyFeesListRes; a change to the fee
		// item format must be made in all three fee parsers.
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		List<PaymentBean> Rooms = new ArrayList<PaymentBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				PaymentBean paymentBean = new PaymentBean();
				String payment_title = JSONUtil.getValue(obj,
						"model.payment_title", "");
				String payment_order_id = JSONUtil.getValue(obj,
						"model.payment_order_id", "");
				String payment_house_id = JSONUtil.getValue(obj,
						"model.payment_house_id", "");
				String community_id = JSONUtil.getValue(obj,
						"model.community_id", "");
				String payment_type = JSONUtil.getValue(obj,
						"model.payment_type", "");
				String payment_type_name = JSONUtil.getValue(obj,
						"model.payment_type_name", "");
				String payment_date = JSONUtil.getValue(obj,
						"model.payment_date", "");
				String payment_cycle = JSONUtil.getValue(obj,
						"model.payment_cycle", "");
				String payment_tx_amt = JSONUtil.getValue(obj,
						"model.payment_tx_amt", "");
				String payment_property_water_flag = JSONUtil.getValue(obj,
						"model.payment_property_water_flag", "");
				String payment_sub_biz_no = JSONUtil.getValue(obj,
						"model.payment_sub_biz_no", "");
				String payment_create_time = JSONUtil.getValue(obj,
						"model.payment_create_time", "");
				String payment_cashier_id = JSONUtil.getValue(obj,
						"model.payment_cashier_id", "");
				
				paymentBean.setPayment_cashier_id(payment_cashier_id);
				paymentBean.setPayment_create_time(payment_create_time);
				paymentBean.setCommunity_id(community_id);
				paymentBean.setPayment_cycle(payment_cycle);
				paymentBean.setPayment_date(payment_date);
				paymentBean.setPayment_house_id(payment_house_id);
				paymentBean.setPayment_order_id(payment_order_id);
				paymentBean.setPayment_property_water_flag(payment_property_water_flag);
				paymentBean.setPayment_sub_biz_no(payment_sub_biz_no);
				paymentBean.setPayment_title(payment_title);
				paymentBean.setPayment_tx_amt(payment_tx_amt);
				paymentBean.setPayment_type(payment_type);
				paymentBean.setPayment_type_name(payment_type_name);
				
				Rooms.add(paymentBean);
			}
		}
		NetListResponse<PaymentBean> info = new NetListResponse<PaymentBean>();
		info.setList(Rooms);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 获取水电费
	 * 
	 * @param community_house_id
	 * @param community_id
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<PaymentBean> getMyWaterAndElectricityFeesList(String community_house_id,
			String community_id) throws Exception {

		// Water and electricity fees use the same house-and-community request as the other two fee
		// queries.
		String command = "/city/communityPayment.cw?operate=getMyWaterAndElectricityFees";

		super.initParament(command);
		request.setParameter("model.community_house_id", community_house_id);
		request.setParameter("model.community_id", community_id);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<PaymentBean> response = getMyWaterAndElectricityFeesListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取水电费
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<PaymentBean> getMyWaterAndElectricityFeesListRes(
			String responseStr) throws JSONException {
		// Same thirteen-field fee parsing as the property and custom fee parsers.
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		List<PaymentBean> Rooms = new ArrayList<PaymentBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				PaymentBean paymentBean = new PaymentBean();
				String payment_title = JSONUtil.getValue(obj,
						"model.payment_title", "");
				String payment_order_id = JSONUtil.getValue(obj,
						"model.payment_order_id", "");
				String payment_house_id = JSONUtil.getValue(obj,
						"model.payment_house_id", "");
				String community_id = JSONUtil.getValue(obj,
						"model.community_id", "");
				String payment_type = JSONUtil.getValue(obj,
						"model.payment_type", "");
				String payment_type_name = JSONUtil.getValue(obj,
						"model.payment_type_name", "");
				String payment_date = JSONUtil.getValue(obj,
						"model.payment_date", "");
				String payment_cycle = JSONUtil.getValue(obj,
						"model.payment_cycle", "");
				String payment_tx_amt = JSONUtil.getValue(obj,
						"model.payment_tx_amt", "");
				String payment_property_water_flag = JSONUtil.getValue(obj,
						"model.payment_property_water_flag", "");
				String payment_sub_biz_no = JSONUtil.getValue(obj,
						"model.payment_sub_biz_no", "");
				String payment_create_time = JSONUtil.getValue(obj,
						"model.payment_create_time", "");
				String payment_cashier_id = JSONUtil.getValue(obj,
						"model.payment_cashier_id", "");
				
				paymentBean.setPayment_cashier_id(payment_cashier_id);
				paymentBean.setPayment_create_time(payment_create_time);
				paymentBean.setCommunity_id(community_id);
				paymentBean.setPayment_cycle(payment_cycle);
				paymentBean.setPayment_date(payment_date);
				paymentBean.setPayment_house_id(payment_house_id);
				paymentBean.setPayment_order_id(payment_order_id);
				paymentBean.setPayment_property_water_flag(payment_property_water_flag);
				paymentBean.setPayment_sub_biz_no(payment_sub_biz_no);
				paymentBean.setPayment_title(payment_title);
				paymentBean.setPayment_tx_amt(payment_tx_amt);
				paymentBean.setPayment_type(payment_type);
				paymentBean.setPayment_type_name(payment_type_name);
				
				Rooms.add(paymentBean);
			}
		}
		NetListResponse<PaymentBean> info = new NetListResponse<PaymentBean>();
		info.setList(Rooms);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 获取缴费记录
	 * 
	 * @param community_house_id
	 * @return
	 * @throws Exception
	 */
	public NetListResponse<PaymentBean> getMyPaymentHistoryList(String community_house_id)
			throws Exception {

		// History is looked up by house and by payer, so it lists only this user's payments for
		// that house.
		String command = "/city/communityPayment.cw?operate=getMyPaymentHistory";

		super.initParament(command);
		request.setParameter("model.community_house_id", community_house_id);
		// The user id goes out as payment_user_id here, not as community_user_id like the
		// community actions.
		request.setParameter("model.payment_user_id", Constants.userInfo.getUserId());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());

		NetListResponse<PaymentBean> response = getMyPaymentHistoryListRes(request
				.callServiceDirect());

		return response;
	}
	
	/**
	 * 获取缴费记录
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetListResponse<PaymentBean> getMyPaymentHistoryListRes(
			String responseStr) throws JSONException {
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		// History entries are PaymentBean objects, but only seven fields are filled; order id,
		// cycle and the other payment fields stay unset.
		List<PaymentBean> Rooms = new ArrayList<PaymentBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String userItems = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0) {
			JSONArray jsonArray = new JSONArray(userItems);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				PaymentBean paymentBean = new PaymentBean();
				String payment_title = JSONUtil.getValue(obj,
						"model.payment_title", "");
				String payment_type = JSONUtil.getValue(obj,
						"model.payment_type", "");
				String payment_type_name = JSONUtil.getValue(obj,
						"model.payment_type_name", "");
				String payment_date = JSONUtil.getValue(obj,
						"model.payment_date", "");
				String payment_tx_amt = JSONUtil.getValue(obj,
						"model.payment_tx_amt", "");
				// payment_status and payment_pay_time appear only in history items and are not
				// read by the fee parsers.
				String payment_status = JSONUtil.getValue(obj,
						"model.payment_status", "");
				String payment_pay_time = JSONUtil.getValue(obj,
						"model.payment_pay_time", "");
				
				paymentBean.setPayment_date(payment_date);
				paymentBean.setPayment_title(payment_title);
				paymentBean.setPayment_tx_amt(payment_tx_amt);
				paymentBean.setPayment_type(payment_type);
				paymentBean.setPayment_type_name(payment_type_name);
				paymentBean.setPayment_status(payment_status);
				paymentBean.setPayment_pay_time(payment_pay_time);
				
				Rooms.add(paymentBean);
			}
		}
		NetListResponse<PaymentBean> info = new NetListResponse<PaymentBean>();
		info.setList(Rooms);
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// result 0 表示成功
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	/**
	 * 订单提交
	 * 
	 * @param paymentBean
	 * @return
	 * @throws Exception
	 */
	public NetResponse getCommunityPay(
			PaymentBean paymentBean) throws Exception {

		// Submitting an order posts a list of name-value pairs instead of setParameter calls,
		// using its own NetRequest with the fixed domain.
		String command = "/city/communityPayment.cw?operate=pay";
		NetRequest request = new NetRequest();
		request.setDomain("http://community-service.example:8080/city");
		request.setApiMethod(command);
		// Pairs are sent in the order added; each value is whatever the getter returns, including
		// null.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The token parameter key is spelled parment_user_token exactly as written; the server
		// matches on this text.
		nameValuePairs.add(new BasicNameValuePair("model.parment_user_token",
				Constants.userInfo.getToken()));
		// The user's code from Constants.userInfo is sent as the payment account.
		nameValuePairs.add(new BasicNameValuePair("model.payment_user_account",
				Constants.userInfo.getCode()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_user_id",
				Constants.userInfo.getUserId()));
		// These fields come from a fee item returned by one of the three fee queries, passed back
		// unchanged.
		nameValuePairs.add(new BasicNameValuePair("model.payment_title",
				paymentBean.getPayment_title()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_house_id",
				paymentBean.getPayment_house_id()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_order_id",
				paymentBean.getPayment_order_id()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_type",
				paymentBean.getPayment_type()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_type_name",
				paymentBean.getPayment_type_name()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_cycle",
				paymentBean.getPayment_cycle()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_date",
				paymentBean.getPayment_date()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_tx_amt",
				paymentBean.getPayment_tx_amt()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_sub_biz_no",
				paymentBean.getPayment_sub_biz_no()));
		nameValuePairs.add(new BasicNameValuePair("model.payment_cashier_id",
				paymentBean.getPayment_cashier_id()));
		// Every submission gets its own random sessionId, like the other requests.
		nameValuePairs.add(new BasicNameValuePair("model.sessionId",
				UUID.randomUUID().toString()));

		// This overload of callServiceDirect takes the pair list directly; nothing set on the
		// request by setParameter is involved.
		return getCommunityPayRes(request.callServiceDirect(nameValuePairs));
	}
	
	/**
	 * 订单提交
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetResponse getCommunityPayRes(
			String responseStr) throws JSONException {
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		// A missing result defaults to "0", so a reply without it reads as a successful
		// submission.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		// The receipt uuid returned here is what getCommunityPayBack later sends as
		// model.payment_rpt_uuid. It is an empty string when the server omits it.
		String payment_rpt_uuid = JSONUtil.getValue(json, "model.payment_rpt_uuid", "");

		NetResponse info = new NetResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		// The uuid is stored even on failure, so callers should check success before using it.
		info.setPayment_rpt_uuid(payment_rpt_uuid);
		return info;
	}
	
	/**
	 * 物业费支付回调
	 * 
	 * @param uuid
	 * @param payment_status
	 * @return
	 * @throws Exception
	 */
	public NetResponse getCommunityPayBack(
			String uuid,String payment_status) throws Exception {

		// Reports a payment outcome for an earlier submission, identified by the uuid from
		// getCommunityPay.
		String command = "/city/communityPayment.cw?operate=payCallBack";
		NetRequest request = new NetRequest();
		request.setDomain("http://community-service.example:8080/city");
		request.setApiMethod(command);
		// uuid should be the payment_rpt_uuid from a successful getCommunityPay reply.
		request.setParameter("model.payment_rpt_uuid",
				uuid);
		
		// payment_status is forwarded verbatim, so its format is set by the caller.
		request.setParameter("model.payment_status",
				payment_status);
		
		request.setParameter("model.sessionId",
				UUID.randomUUID().toString());

		return getCommunityPayBackRes(request.callServiceDirect());
	}
	
	/**
	 * 物业费支付回调
	 * 
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private NetResponse getCommunityPayBackRes(
			String responseStr) throws JSONException {
		if (responseStr != null && responseStr.startsWith("\ufeff")) {
			responseStr = responseStr.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(responseStr));
		JSONObject json = new JSONObject(responseStr);

		// As with the other single-result replies, a missing result is treated as success.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");

		NetResponse info = new NetResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
}
