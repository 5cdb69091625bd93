/*
 * Builds and sends requests for community group posts, likes, comments and the user's default
 * community, and parses each JSON reply into response objects. Most public methods call
 * initParament, set named parameters on the inherited request field, call callServiceDirect, and
 * hand the raw reply text to a private parser. Two methods instead post name-value pairs through
 * their own local NetRequest. Every method reads the user id from the static Constants.userInfo,
 * so it must be set first. All parsers turn the "result" code into errorType and set success only
 * when that code is 0.
 */
package com.belretra.citybao.net.manager;

import android.util.Log;

import com.belretra.citybao.Constants;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.model.SheQunBean;
import com.belretra.citybao.model.SheQunCommentBean;
import com.belretra.citybao.net.NetRequest;
import com.belretra.citybao.net.model.BaseNetResponse;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.utils.JSONUtil;
import com.belretra.citybao.utils.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SheQunManager  extends BaseManager {

	/**
	 * Tag passed to every Log.i call that records a raw reply.
	 */
	private static final String TAG = SheQunManager.class.getSimpleName();

	/**
	 * Fetches one page of group posts in the given order and type. The page size and number are
	 * passed through as strings without checks. Throws whatever the network call or the parser
	 * throws, including JSONException and NumberFormatException.
	 */
	public NetListResponse<SheQunBean> GetcommunityGroupList(String group_order ,String group_types_id , String pageSize , String pageNo) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=communityGroupList";
		// Must run before any setParameter call, because the parameters are set on the inherited
		// request field that every method in this class shares.
		super.initParament(command);
		request.setParameter("model.group_order", group_order);
		// Constants.userInfo is dereferenced directly, so calling this before a user is stored
		// throws NullPointerException.
		request.setParameter("model.group_user_id", Constants.userInfo.getUserId());
		request.setParameter("model.group_type_id", group_types_id);
		request.setParameter("pageSize", pageSize);//每页显示个数
		request.setParameter("pageNo", pageNo);//第几页

		// A new random id is generated for each call, so no two requests share a sessionId.
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		// The reply text goes straight into the parser; the parser's exceptions reach the caller
		// unchanged.
		NetListResponse<SheQunBean> response  = GetcommunityGroupListRes(request.callServiceDirect());
		return response;
	}

	/**
	 * Turns a list reply into a NetListResponse of SheQunBean, one bean per element of the "item"
	 * array, each with its own list of pictures.
	 */
	private NetListResponse<SheQunBean> GetcommunityGroupListRes(String result) throws JSONException {

		// Drops a leading byte-order mark (U+FEFF); otherwise the JSONObject constructor below
		// would throw a JSONException on the first character.
		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		List<SheQunBean> SheQunBeans = new ArrayList<SheQunBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));
		JSONObject json = new JSONObject(result);

		// The code is kept as a string with "-1" as the default argument, and it is parsed with
		// Integer.parseInt below, so a non-numeric code throws NumberFormatException.
		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");
		String strItemInfos = JSONUtil.getValue(json, "item", "");
		// Items are parsed only for code 0. For any other code the list stays empty, so the caller
		// still gets a non-null list.
		if (Integer.parseInt(strCodeInfo) == 0)
		{
			//res解析
			JSONArray jsonArray = new JSONArray(strItemInfos);
			// If "item" does not hold JSON array text, the JSONArray constructor above throws a
			// JSONException and the whole page is lost, not just the bad element.
			for (int i = 0; i < jsonArray.length(); i++) {
				// A fresh picture list is made for each item, so pictures never leak from one post
				// into the next.
				SheQunBean newsModel = new SheQunBean();
				List<PictureModel> pictureModels = new ArrayList<PictureModel>();
				//res解析
				JSONObject obj = (JSONObject) jsonArray.get(i);

				String pkid = JSONUtil.getValue(obj, "model.pkid", "");
				String group_title = JSONUtil.getValue(obj, "model.group_title", "");
				String group_content = JSONUtil.getValue(obj, "model.group_content", "");
				String group_modify_time = JSONUtil.getValue(obj, "model.group_modify_time", "");
				String group_praise_count = JSONUtil.getValue(obj, "model.group_praise_count", "");
				String group_comment_count = JSONUtil.getValue(obj, "model.group_comment_count", "");
				String group_user_id = JSONUtil.getValue(obj, "model.group_user_id", "");
				String group_village_id = JSONUtil.getValue(obj, "model.group_village_id", "");
				String group_village_name = JSONUtil.getValue(obj, "model.group_village_name", "");
				String is_praiseed = JSONUtil.getValue(obj, "model.is_praiseed", "");
				String user_account = JSONUtil.getValue(obj, "model.user_account", "");
				String user_name = JSONUtil.getValue(obj, "model.user_name", "");
				String extend3 = JSONUtil.getValue(obj, "model.extend3", "");
				String user_sex = JSONUtil.getValue(obj, "model.user_sex", "");
				String group_so_hot = JSONUtil.getValue(obj, "model.group_so_hot", "");
				String group_top = JSONUtil.getValue(obj, "model.group_top", "");

				// "model.pic" is read as text and parsed again as an array. If it is not array
				// text, the call throws and the whole reply fails.
				String pic = JSONUtil.getValue(obj, "model.pic", "");
				JSONArray jsonArray2 = new JSONArray(pic);
				for (int j = 0; j < jsonArray2.length(); j++) {
					PictureModel pictureModel = new PictureModel();
					// Each array element must be a JSON object; any other element makes this cast
					// throw ClassCastException.
					JSONObject obj2 = (JSONObject) jsonArray2.get(j);
					String pic_pkid = JSONUtil.getValue(obj2, "model.pic.pkid", "");
					String pic_headline_pic_path = JSONUtil.getValue(obj2, "model.pic.group_pic_path", "");
					pictureModel.setPic_pkid(pic_pkid);
					pictureModel.setPic_headline_pic_path(pic_headline_pic_path);
					pictureModels.add(pictureModel);

				}

				// All values are stored as strings, counts included, so callers that need numbers
				// must parse them.
				newsModel.setPkid(pkid);
				newsModel.setPictureModels(pictureModels);
				newsModel.setGroup_title(group_title);
				newsModel.setGroup_modify_time(group_modify_time);
				newsModel.setGroup_praise_count(group_praise_count);
				newsModel.setGroup_comment_count(group_comment_count);
				newsModel.setGroup_content(group_content);
				newsModel.setIs_praiseed(is_praiseed);
				newsModel.setUser_account(user_account);
				newsModel.setUser_name(user_name);
				newsModel.setUser_sex(user_sex);
				newsModel.setExtend3(extend3);
				newsModel.setGroup_so_hot(group_so_hot);
				newsModel.setGroup_top(group_top);
				newsModel.setGroup_user_id(group_user_id);
				newsModel.setGroup_village_id(group_village_id);
				newsModel.setGroup_village_name(group_village_name);

				// Items keep their order from the reply, so the list follows the server's
				// ordering.
				SheQunBeans.add(newsModel);
			}
		}

		// The response is built the same way on success and on failure, so cause always holds the
		// server's message.
		NetListResponse<SheQunBean> info  = new NetListResponse<SheQunBean>();
		info.setList(SheQunBeans);
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		// Example: for {"result":"0","message":"ok","item":"[]"} errorType is 0, success is true
		// and the list is empty; for result "5" errorType is 5 and success is false.
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);

		return info;
	}

	/**
	 * Fetches one page of posts sent with the current user's id. No order or type filter is sent.
	 */
	public NetListResponse<SheQunBean> GetMycommunityGroupList(String pageSize, String pageNo) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=myCommunityGroupList";
		super.initParament(command);
		// Requires a non-null Constants.userInfo; its id is the only filter in this request.
		request.setParameter("model.group_user_id", Constants.userInfo.getUserId());
		request.setParameter("pageSize", pageSize);//每页显示个数
		request.setParameter("pageNo", pageNo);//第几页

		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		NetListResponse<SheQunBean> response  = GetMycommunityGroupListRes(request.callServiceDirect());
		return response;
	}

	/**
	 * Parses the same list layout as GetcommunityGroupListRes, but does not read author fields
	 * from the reply; they come from the stored user instead.
	 */
	private NetListResponse<SheQunBean> GetMycommunityGroupListRes(String result) throws JSONException {

		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		List<SheQunBean> SheQunBeans = new ArrayList<SheQunBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));
		JSONObject json = new JSONObject(result);

		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");
		String strItemInfos = JSONUtil.getValue(json, "item", "");
		// Only code 0 fills the list; any other code returns an empty list with the server's
		// message.
		if (Integer.parseInt(strCodeInfo) == 0)
		{
			//res解析
			JSONArray jsonArray = new JSONArray(strItemInfos);
			for (int i = 0; i < jsonArray.length(); i++) {
				SheQunBean newsModel = new SheQunBean();
				List<PictureModel> pictureModels = new ArrayList<PictureModel>();
				//res解析
				JSONObject obj = (JSONObject) jsonArray.get(i);

				String pkid = JSONUtil.getValue(obj, "model.pkid", "");
				String group_title = JSONUtil.getValue(obj, "model.group_title", "");
				String group_content = JSONUtil.getValue(obj, "model.group_content", "");
				String group_modify_time = JSONUtil.getValue(obj, "model.group_modify_time", "");
				String group_praise_count = JSONUtil.getValue(obj, "model.group_praise_count", "");
				String group_comment_count = JSONUtil.getValue(obj, "model.group_comment_count", "");
				String group_user_id = JSONUtil.getValue(obj, "model.group_user_id", "");
				String group_village_id = JSONUtil.getValue(obj, "model.group_village_id", "");
				String group_village_name = JSONUtil.getValue(obj, "model.group_village_name", "");
				String is_praiseed = JSONUtil.getValue(obj, "model.is_praiseed", "");
				String group_so_hot = JSONUtil.getValue(obj, "model.group_so_hot", "");
				String group_top = JSONUtil.getValue(obj, "model.group_top", "");

				String pic = JSONUtil.getValue(obj, "model.pic", "");
				// The nested picture array must be valid array text, or the JSONException stops
				// parsing of the whole page.
				JSONArray jsonArray2 = new JSONArray(pic);
				for (int j = 0; j < jsonArray2.length(); j++) {
					PictureModel pictureModel = new PictureModel();
					JSONObject obj2 = (JSONObject) jsonArray2.get(j);
					String pic_pkid = JSONUtil.getValue(obj2, "model.pic.pkid", "");
					String pic_headline_pic_path = JSONUtil.getValue(obj2, "model.pic.group_pic_path", "");
					pictureModel.setPic_pkid(pic_pkid);
					pictureModel.setPic_headline_pic_path(pic_headline_pic_path);
					pictureModels.add(pictureModel);

				}

				newsModel.setPkid(pkid);
				newsModel.setPictureModels(pictureModels);
				newsModel.setGroup_title(group_title);
				newsModel.setGroup_modify_time(group_modify_time);
				newsModel.setGroup_praise_count(group_praise_count);
				newsModel.setGroup_comment_count(group_comment_count);
				newsModel.setGroup_content(group_content);
				newsModel.setIs_praiseed(is_praiseed);
				// Author account, name, sex and extend3 are copied from Constants.userInfo, so
				// every post in this list shows the stored user's details. When userInfo is null
				// these four fields are left as the bean's defaults.
				if(Constants.userInfo!=null) {
					newsModel.setUser_account(Constants.userInfo.getCode());
					newsModel.setUser_name(Constants.userInfo.getUserName());
					newsModel.setUser_sex(Constants.userInfo.getSex());
					newsModel.setExtend3(Constants.userInfo.getExtend3());
				}
				newsModel.setGroup_so_hot(group_so_hot);
				newsModel.setGroup_top(group_top);
				newsModel.setGroup_user_id(group_user_id);
				newsModel.setGroup_village_id(group_village_id);
				newsModel.setGroup_village_name(group_village_name);

				SheQunBeans.add(newsModel);
			}
		}

		NetListResponse<SheQunBean> info  = new NetListResponse<SheQunBean>();
		info.setList(SheQunBeans);
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);

		return info;
	}


	/**
	 * Deletes the post with the given pkid, sending the current user's id with it.
	 */
	public BaseNetResponse CommunityGroupDelete(String pkid) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=communityGroupDelete";
		super.initParament(command);
		request.setParameter("model.pkid", pkid);
		// Needs a non-null Constants.userInfo.
		request.setParameter("model.group_user_id", Constants.userInfo.getUserId());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		BaseNetResponse response  = CommunityGroupDeleteRes(request.callServiceDirect());
		return response;
	}

	/**
	 * Reads only the code and message; any other data in the reply is ignored.
	 */
	private BaseNetResponse CommunityGroupDeleteRes(String result) throws JSONException {

		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));
		JSONObject json = new JSONObject(result);

		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");

		BaseNetResponse info  = new BaseNetResponse();
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		// Success depends only on the code being 0; the message is kept as cause either way.
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);

		return info;
	}

	/**
	 * Records a like on the post with the given pkid by the current user.
	 */
	public BaseNetResponse CommunityGroupPraiseSave(String pkid) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=communityGroupPraiseSave";
		super.initParament(command);
		request.setParameter("model.pkid", pkid);
		// The user id is sent under the praise-user key, not under group_user_id.
		request.setParameter("model.group_praise_user_id", Constants.userInfo.getUserId());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		BaseNetResponse response  = CommunityGroupPraiseSaveRes(request.callServiceDirect());
		return response;
	}

	/**
	 * Parses the like reply into code and message only.
	 */
	private BaseNetResponse CommunityGroupPraiseSaveRes(String result) throws JSONException {

		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));
		JSONObject json = new JSONObject(result);

		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");

		BaseNetResponse info  = new BaseNetResponse();
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);

		return info;
	}

	/**
	 * Removes the current user's like from the post with the given pkid; it takes the same
	 * parameters as CommunityGroupPraiseSave.
	 */
	public BaseNetResponse CommunityGroupPraiseDelete(String pkid) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=communityGroupPraiseDelete";
		super.initParament(command);
		request.setParameter("model.pkid", pkid);
		// Requires a non-null Constants.userInfo.
		request.setParameter("model.group_praise_user_id", Constants.userInfo.getUserId());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		BaseNetResponse response  = CommunityGroupPraiseDeleteRes(request.callServiceDirect());
		return response;
	}

	/**
	 * Same parsing as the other plain replies: code, message and success flag only.
	 */
	private BaseNetResponse CommunityGroupPraiseDeleteRes(String result) throws JSONException {

		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));
		JSONObject json = new JSONObject(result);

		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");

		BaseNetResponse info  = new BaseNetResponse();
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);

		return info;
	}

	/**
	 * Posts a comment on post pkid from the current user to group_comment_to_user_id. This method
	 * does not use initParament; it sends name-value pairs through a local request.
	 */
	public BaseNetResponse CommunityGroupCommentSave(String pkid , String group_comment_to_user_id , String group_comment_content) throws Exception
	{

		final String command = "/city/communityGroup.cw?operate=communityGroupCommentSave";

		// This local variable hides the inherited request field, so this call neither reads nor
		// changes the shared request.
		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);

		// Parameters are sent in the order they are added to this list.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("model.pkid", pkid));
		nameValuePairs.add(new BasicNameValuePair("model.group_comment_from_user_id", Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("model.group_comment_to_user_id", group_comment_to_user_id));
		// The content is URL-encoded as UTF-8 before it is added. A null content makes
		// URLEncoder.encode throw NullPointerException before any request is sent.
		nameValuePairs.add(new BasicNameValuePair("model.group_comment_content", URLEncoder.encode(group_comment_content, "UTF-8")));
		nameValuePairs.add(new BasicNameValuePair("model.group_comment_from", "2"));
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID.randomUUID().toString()));

		// The pairs overload of callServiceDirect is used, so these values travel only in the
		// list, not on any request object.
		BaseNetResponse response  = communityGroupCommentSaveRes(request.callServiceDirect(nameValuePairs));
		return response;
	}
	/**
	 * Parses the comment-save reply into code and message only.
	 */
	private BaseNetResponse communityGroupCommentSaveRes(String result) throws JSONException {

		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));
		JSONObject json = new JSONObject(result);

		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");

		BaseNetResponse info  = new BaseNetResponse();
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);

		return info;
	}

	/**
	 * Sends the given longitude and latitude strings with the user id to look up the user's
	 * default community.
	 */
	public BaseNetResponse checkUserDefaultCommunity(String user_lng ,String user_lat) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=checkUserDefaultCommunity";
		super.initParament(command);
		request.setParameter("model.user_lng", user_lng);
		request.setParameter("model.user_lat", user_lat);
		// Requires a non-null Constants.userInfo.
		request.setParameter("model.group_user_id", Constants.userInfo.getUserId());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		BaseNetResponse response  = checkUserDefaultCommunityRes( request.callServiceDirect());
		return response;
	}

	/**
	 * Returns extra data in the generic string slots: commstr1 holds group_village_id and commstr2
	 * holds is_have_house.
	 */
	private BaseNetResponse checkUserDefaultCommunityRes(String result) throws JSONException {

		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));
		JSONObject json = new JSONObject(result);

		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");
		// These two values are read from the top-level object whatever the code is, so on failure
		// they are whatever getValue returns for missing keys.
		String group_village_id= JSONUtil.getValue(json, "model.group_village_id", "");
		String is_have_house= JSONUtil.getValue(json, "model.is_have_house", "");

		BaseNetResponse info  = new BaseNetResponse();
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);
		// Callers must read these slots by position, since BaseNetResponse has no named fields for
		// them.
		info.setCommstr1(group_village_id);
		info.setCommstr2(is_have_house);
		return info;
	}

	/**
	 * Fetches the full details of one post, including location, type and pictures, for the current
	 * user.
	 */
	public BaseNetResponse communityGroupView(String pkid) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=communityGroupView";
		super.initParament(command);
		request.setParameter("model.pkid", pkid);
		// Needs a non-null Constants.userInfo.
		request.setParameter("model.group_user_id", Constants.userInfo.getUserId());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		BaseNetResponse response  = communityGroupViewRes( request.callServiceDirect());
		return response;
	}

	/**
	 * Returns a BaseNetResponse whose object is a single SheQunBean built from the top-level
	 * "model.*" keys of the reply.
	 */
	private BaseNetResponse communityGroupViewRes(String result) throws JSONException {

		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));

		// The bean is created and filled even when the code is not 0, so callers get an object
		// either way and must check success.
		SheQunBean sheQunBean = new SheQunBean();

		JSONObject json = new JSONObject(result);
		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");

		// These fields are read with no check of the code, unlike the pictures below.
		String pkid = JSONUtil.getValue(json, "model.pkid", "");
		String group_title = JSONUtil.getValue(json, "model.group_title", "");
		String group_content = JSONUtil.getValue(json, "model.group_content", "");
		String group_modify_time = JSONUtil.getValue(json, "model.group_modify_time", "");
		String group_praise_count = JSONUtil.getValue(json, "model.group_praise_count", "");
		String is_praiseed = JSONUtil.getValue(json, "model.is_praiseed", "");
		String group_comment_count = JSONUtil.getValue(json, "model.group_comment_count", "");

		String group_lng = JSONUtil.getValue(json, "model.group_lng", "");
		String group_lat = JSONUtil.getValue(json, "model.group_lat", "");
		String group_address = JSONUtil.getValue(json, "model.group_address", "");
		String group_type_id = JSONUtil.getValue(json, "model.group_type_id", "");

		String group_user_id = JSONUtil.getValue(json, "model.group_user_id", "");
		String user_account = JSONUtil.getValue(json, "model.user_account", "");
		String user_name = JSONUtil.getValue(json, "model.user_name", "");

		String extend3 = JSONUtil.getValue(json, "model.extend3", "");
		String user_sex = JSONUtil.getValue(json, "model.user_sex", "");

		sheQunBean.setPkid(pkid);
		sheQunBean.setGroup_title(group_title);
		sheQunBean.setGroup_content(group_content);
		sheQunBean.setGroup_modify_time(group_modify_time);
		sheQunBean.setGroup_praise_count(group_praise_count);
		sheQunBean.setIs_praiseed(is_praiseed);
		sheQunBean.setGroup_comment_count(group_comment_count);
		sheQunBean.setGroup_lng(group_lng);
		sheQunBean.setGroup_lat(group_lat);
		sheQunBean.setGroup_address(group_address);
		sheQunBean.setGroup_type_id(group_type_id);
		sheQunBean.setGroup_user_id(group_user_id);
		sheQunBean.setUser_account(user_account);
		sheQunBean.setUser_name(user_name);
		sheQunBean.setExtend3(extend3);
		sheQunBean.setUser_sex(user_sex);

		String pic = JSONUtil.getValue(json, "model.pic", "");
		// For a non-zero code the text "[]" is parsed instead of "model.pic", so the loop does
		// nothing. Example: result "3" gives an empty picture list, errorType 3 and success false.
		// For code 0, invalid picture text throws JSONException.
		JSONArray jsonArray2 = new JSONArray(Integer.parseInt(strCodeInfo) == 0 ? pic : "[]");
		List<PictureModel> pictureModels = new ArrayList<PictureModel>();
		for (int j = 0; j < jsonArray2.length(); j++) {
			PictureModel pictureModel = new PictureModel();
			// Each picture element must be a JSON object, or this cast throws ClassCastException.
			JSONObject obj2 = (JSONObject) jsonArray2.get(j);
			String pic_pkid = JSONUtil.getValue(obj2, "model.pic.pkid", "");
			String pic_headline_pic_path = JSONUtil.getValue(obj2, "model.pic.group_pic_path", "");
			pictureModel.setPic_pkid(pic_pkid);
			pictureModel.setPic_headline_pic_path(pic_headline_pic_path);
			pictureModels.add(pictureModel);
		}
		// The picture list is always set and never null, even when it is empty.
		sheQunBean.setPictureModels(pictureModels);

		BaseNetResponse info  = new BaseNetResponse();
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);
		// Callers must cast getObject() back to SheQunBean.
		info.setObject(sheQunBean);
		return info;
	}

	/**
	 * Publishes a new post from the bean's content, type, pictures and location. Like
	 * CommunityGroupCommentSave, it posts name-value pairs through its own local request.
	 */
	public BaseNetResponse BuildSheQunNews(SheQunBean sheQunBean) throws Exception {
		final String command = "/city/communityGroup.cw?operate=communityGroupSave";

		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// The content is URL-encoded as UTF-8, so getGroup_content() must be non-null or encoding
		// throws NullPointerException.
		nameValuePairs.add(new BasicNameValuePair("model.group_content", URLEncoder.encode(sheQunBean.getGroup_content(), "UTF-8")));
		nameValuePairs.add(new BasicNameValuePair("model.group_type_id", sheQunBean.getGroup_type_id()));
		nameValuePairs.add(new BasicNameValuePair("model.group_user_id", Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID.randomUUID().toString()));

		// The picture list is written as JSON text by hand, and each path is inserted between
		// quotes as it is. getPictureModels() must be non-null.
		StringBuffer sb = new StringBuffer();
		sb.append("{\"pics\":[");

		for(int i = 0 ; i <sheQunBean.getPictureModels().size() ; i++)
		{
			// A comma is added after every entry but the last. Example: paths a and b give
			// {"pics":[{"group_pic_path":"a","group_pic_content":""},{"group_pic_path":"b","group_pic_content":""}]},
			// and no pictures give {"pics":[]}.
			if(i == sheQunBean.getPictureModels().size() -1)
				sb.append("{\"group_pic_path\":\"" + sheQunBean.getPictureModels().get(i).getPic_headline_pic_path() + "\",\"group_pic_content\":\"\"}");
			else
				sb.append("{\"group_pic_path\":\"" + sheQunBean.getPictureModels().get(i).getPic_headline_pic_path() + "\",\"group_pic_content\":\"\"},");
		}
		// Closes both the array and the outer object, so the value is a full JSON object text even
		// when the loop does not run.
		sb.append("]}");
		String pics = sb.toString();


		// The picture JSON is sent as one string value under "model.pics".
		nameValuePairs.add(new BasicNameValuePair("model.pics", pics));
		nameValuePairs.add(new BasicNameValuePair("model.group_lng", sheQunBean.getGroup_lng()));
		nameValuePairs.add(new BasicNameValuePair("model.group_lat", sheQunBean.getGroup_lat()));
		nameValuePairs.add(new BasicNameValuePair("model.group_address", sheQunBean.getGroup_address()));
		nameValuePairs.add(new BasicNameValuePair("model.group_city_code", ""));

		// The reply is parsed by BuildHotNewsRes, which reads only the code and message.
		BaseNetResponse response  = BuildHotNewsRes(request.callServiceDirect(nameValuePairs));
		return response;
	}



	/**
	 * Parses the post-save reply into code, message and success; no id of the new post is read.
	 */
	private BaseNetResponse BuildHotNewsRes(String result) throws JSONException {


		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));

		JSONObject json = new JSONObject(result);
		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");

		BaseNetResponse info  = new BaseNetResponse();
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);
		return info;
	}
	/**
	 * Fetches all comments on post pkid for the current user; no paging parameters are sent.
	 */
	public NetListResponse<SheQunCommentBean> communityGroupCommentList(String pkid) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=communityGroupCommentList";
		super.initParament(command);
		request.setParameter("model.pkid", pkid);
		// Requires a non-null Constants.userInfo.
		request.setParameter("model.group_user_id", Constants.userInfo.getUserId());
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		NetListResponse<SheQunCommentBean> response  = communityGroupCommentListRes( request.callServiceDirect());
		return response;
	}

	/**
	 * Turns the comment reply into a NetListResponse of SheQunCommentBean, with the sender and
	 * receiver details of each comment.
	 */
	private NetListResponse<SheQunCommentBean> communityGroupCommentListRes(String result) throws JSONException {

		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		List<SheQunCommentBean> SheQunBeans = new ArrayList<SheQunCommentBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));
		JSONObject json = new JSONObject(result);

		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");
		String strItemInfos = JSONUtil.getValue(json, "item", "");
		// Comments are parsed only for code 0; otherwise the list stays empty but is never null.
		if (Integer.parseInt(strCodeInfo) == 0)
		{
			//res解析
			JSONArray jsonArray = new JSONArray(strItemInfos);
			// If "item" is not array text, the constructor above throws JSONException, so no
			// comments are returned.
			for (int i = 0; i < jsonArray.length(); i++) {
				SheQunCommentBean sheQunCommentBean = new SheQunCommentBean();
				//res解析
				JSONObject obj = (JSONObject) jsonArray.get(i);

				String pkid = JSONUtil.getValue(obj, "model.pkid", "");
				String group_comment_content = JSONUtil.getValue(obj, "model.group_comment_content", "");
				String group_comment_create_time = JSONUtil.getValue(obj, "model.group_comment_create_time", "");
				String group_comment_from = JSONUtil.getValue(obj, "model.group_comment_from", "");

				String from_user_id = JSONUtil.getValue(obj, "model.from_user_id", "");
				String from_user_account = JSONUtil.getValue(obj, "model.from_user_account", "");
				String from_user_name = JSONUtil.getValue(obj, "model.from_user_name", "");
				String from_extend3 = JSONUtil.getValue(obj, "model.from_extend3", "");

				String to_user_id = JSONUtil.getValue(obj, "model.to_user_id", "");
				String to_user_account = JSONUtil.getValue(obj, "model.to_user_account", "");
				String to_user_name = JSONUtil.getValue(obj, "model.to_user_name", "");
				String to_extend3 = JSONUtil.getValue(obj, "model.to_extend3", "");

				sheQunCommentBean.setPkid(pkid);
				sheQunCommentBean.setGroup_comment_content(group_comment_content);
				sheQunCommentBean.setGroup_comment_create_time(group_comment_create_time);
				sheQunCommentBean.setGroup_comment_from(group_comment_from);
				sheQunCommentBean.setFrom_extend3(from_extend3);
				sheQunCommentBean.setFrom_user_account(from_user_account);
				sheQunCommentBean.setFrom_user_id(from_user_id);
				sheQunCommentBean.setFrom_user_name(from_user_name);
				sheQunCommentBean.setTo_extend3(to_extend3);
				sheQunCommentBean.setTo_user_account(to_user_account);
				sheQunCommentBean.setTo_user_id(to_user_id);
				sheQunCommentBean.setTo_user_name(to_user_name);

				SheQunBeans.add(sheQunCommentBean);
			}
		}

		// Built the same way as the post list responses: list, message as cause, code as
		// errorType, and success only for code 0.
		NetListResponse<SheQunCommentBean> info  = new NetListResponse<SheQunCommentBean>();
		info.setList(SheQunBeans);
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);

		return info;
	}

	/**
	 * Fetches one page of unread comments on the current user's posts.
	 */
	public NetListResponse<SheQunCommentBean> GetMyUnreadComment(String pageSize, String pageNo) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=myCommunityGroupUnreadCommentList";
		super.initParament(command);
		// Requires a non-null Constants.userInfo.
		request.setParameter("model.group_user_id", Constants.userInfo.getUserId());
		request.setParameter("pageSize", pageSize);//每页显示个数
		request.setParameter("pageNo", pageNo);//第几页

		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		NetListResponse<SheQunCommentBean> response  = GetMyUnreadCommentRes(request.callServiceDirect());
		return response;
	}

	/**
	 * Parses the same comment layout as communityGroupCommentListRes, plus group_pkid, which links
	 * each comment to its post.
	 */
	private NetListResponse<SheQunCommentBean> GetMyUnreadCommentRes(String result) throws JSONException {

		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		List<SheQunCommentBean> SheQunBeans = new ArrayList<SheQunCommentBean>();
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));
		JSONObject json = new JSONObject(result);

		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");
		String strItemInfos = JSONUtil.getValue(json, "item", "");
		// Any code other than 0 returns an empty list along with the server's message.
		if (Integer.parseInt(strCodeInfo) == 0)
		{
			//res解析
			JSONArray jsonArray = new JSONArray(strItemInfos);
			for (int i = 0; i < jsonArray.length(); i++) {
				SheQunCommentBean sheQunCommentBean = new SheQunCommentBean();
				//res解析
				JSONObject obj = (JSONObject) jsonArray.get(i);

				String pkid = JSONUtil.getValue(obj, "model.pkid", "");
				// This field is read here but not in communityGroupCommentListRes, so only beans
				// from this list carry the post id.
				String group_pkid = JSONUtil.getValue(obj, "model.group_pkid", "");
				String group_comment_content = JSONUtil.getValue(obj, "model.group_comment_content", "");
				String group_comment_create_time = JSONUtil.getValue(obj, "model.group_comment_create_time", "");
				String group_comment_from = JSONUtil.getValue(obj, "model.group_comment_from", "");

				String from_user_id = JSONUtil.getValue(obj, "model.from_user_id", "");
				String from_user_account = JSONUtil.getValue(obj, "model.from_user_account", "");
				String from_user_name = JSONUtil.getValue(obj, "model.from_user_name", "");
				String from_extend3 = JSONUtil.getValue(obj, "model.from_extend3", "");

				String to_user_id = JSONUtil.getValue(obj, "model.to_user_id", "");
				String to_user_account = JSONUtil.getValue(obj, "model.to_user_account", "");
				String to_user_name = JSONUtil.getValue(obj, "model.to_user_name", "");
				String to_extend3 = JSONUtil.getValue(obj, "model.to_extend3", "");

				sheQunCommentBean.setPkid(pkid);
				sheQunCommentBean.setGroup_pkid(group_pkid);
				sheQunCommentBean.setGroup_comment_content(group_comment_content);
				sheQunCommentBean.setGroup_comment_create_time(group_comment_create_time);
				sheQunCommentBean.setGroup_comment_from(group_comment_from);
				sheQunCommentBean.setFrom_extend3(from_extend3);
				sheQunCommentBean.setFrom_user_account(from_user_account);
				sheQunCommentBean.setFrom_user_id(from_user_id);
				sheQunCommentBean.setFrom_user_name(from_user_name);
				sheQunCommentBean.setTo_extend3(to_extend3);
				sheQunCommentBean.setTo_user_account(to_user_account);
				sheQunCommentBean.setTo_user_id(to_user_id);
				sheQunCommentBean.setTo_user_name(to_user_name);

				SheQunBeans.add(sheQunCommentBean);

			}
		}

		// The list is set even when empty, so callers can check its size without a null check.
		NetListResponse<SheQunCommentBean> info  = new NetListResponse<SheQunCommentBean>();
		info.setList(SheQunBeans);
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);

		return info;
	}

	/**
	 * Deletes the comment with the given pkid. Unlike the other calls, it sends no user id, only
	 * the pkid and a fresh sessionId.
	 */
	public BaseNetResponse deleteMyCommentReq(String pkid) throws Exception
	{
		final String command = "/city/communityGroup.cw?operate=deleteMyComment";
		super.initParament(command);
		request.setParameter("model.pkid", pkid);
		// A new random sessionId is created for this request, as in every other call.
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		BaseNetResponse response  = deleteMyCommentRes(request.callServiceDirect());
		return response;
	}

	/**
	 * Parses the delete reply into code, message and success only.
	 */
	private BaseNetResponse deleteMyCommentRes(String result) throws JSONException {


		if(result!=null&&result.startsWith("\uFEFF"))
			result=result.substring(1);

		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(result));

		// A leading byte-order mark was removed above, so the text should start with the JSON
		// object.
		JSONObject json = new JSONObject(result);
		String strCodeInfo = JSONUtil.getValue(json, "result", "-1");
		String strMessage = JSONUtil.getValue(json, "message", "");

		BaseNetResponse info  = new BaseNetResponse();
		info.setCause(strMessage);
		info.setErrorType(Integer.parseInt(strCodeInfo));
		info.setSuccess(Integer.parseInt(strCodeInfo) == 0 ? true : false);
		return info;
	}


}
