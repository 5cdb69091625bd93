/*
 * Builds each account, version and weather request, sends it through the inherited request and
 * turns the JSON reply into response objects. get and post add the caller's key/value pairs plus a
 * fresh model.sessionId. json strips a leading byte-order mark and parses the reply, and status
 * maps "result" and "message" onto success, error type and cause. res or userRes then add each
 * call's own values. Every call that carries a password uses post, so the password goes in the
 * form body rather than the query string.
 */
package com.belretra.citybao.net.manager;

import android.util.Log;

import com.belretra.citybao.Constants;
import com.belretra.citybao.model.PhoneModel;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.model.VersionInfo;
import com.belretra.citybao.model.WeatherInfo;
import com.belretra.citybao.net.model.LoginResponse;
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
 * Client calls for the account endpoints (/city/user.cw), the version check (/city/version.cw)
 * and the weather (/city/weather.cw). Calls that name the current user read Constants.userInfo.
 * The user calls fill a UserInfo from the first element of item, keyed "model.<field>".
 */
public class UserManager extends BaseManager
{
	private final static String TAG = UserManager.class.getSimpleName();
	/**
	 * Command prefix with the operate name appended: USER + "login" gives
	 * "/city/user.cw?operate=login".
	 */
	private final static String USER = "/city/user.cw?operate=";

	// 登录：账号或手机号加密码；成功时填入传入的 UserInfo
	public LoginResponse login(UserInfo info) throws Exception
	{
		// On success userRes fills this same info in place, so the caller's object gains userId,
		// token and the rest while keeping its password.
		return userRes(post(USER + "login", "model.phone", info.getPhone(),
				"model.password", info.getPassword()), info);
	}

	// 注册：model.remark 是发到该手机的验证码
	public LoginResponse resister(UserInfo info) throws Exception
	{
		// Also fills the passed info on success, and remark is overwritten by the reply's
		// model.remark.
		return userRes(post(USER + "register", "model.phone", info.getPhone(),
				"model.password", info.getPassword(), "model.remark", info.getRemark(),
				"model.extend1", info.getExtend1(), "model.extend2", info.getExtend2()), info);
	}

	// 版本检查：flag "1" 表示 token 属于已登录用户；同时设置 Constants.updateVersion
	public LoginResponse checkVersion(String token) throws Exception
	{
		JSONObject json = json(get("/city/version.cw?operate=checkversion", "model.token", token));
		LoginResponse info = new LoginResponse();
		status(info, json);
		if (info.isSuccess())
		{
			VersionInfo version = new VersionInfo();
			version.setVersionno(JSONUtil.getValue(json, "model.versionno", "0"));
			version.setUrl(JSONUtil.getValue(json, "model.url", ""));
			version.setType(JSONUtil.getValue(json, "model.type", "0"));
			// Replaced only on success, so a failed check leaves the previous
			// Constants.updateVersion in place. Missing keys give versionno "0", url "" and type
			// "0".
			Constants.updateVersion = version;
		}
		// Read whether or not the call succeeded, and a missing flag gives "0".
		info.setFlag(JSONUtil.getValue(json, "model.flag", "0"));
		return info;
	}

	public LoginResponse getUserinfobyaccount(String code) throws Exception
	{
		// A fresh UserInfo is filled, so the returned user has a null password.
		return userRes(get(USER + "getuserinfobyaccount", "model.code", code), new UserInfo());
	}

	// 获取验证码，验证码在 remake 中返回
	public NetResponse VerificationCode(UserInfo info) throws Exception
	{
		return res(get(USER + "verificationcode", "model.phone", info.getPhone()));
	}

	// 把手机号绑定到当前账号；号码已属于其他账号时失败
	public NetResponse YanPhone(String phone) throws Exception
	{
		// Throws NullPointerException if Constants.userInfo is null, as does every call here that
		// reads it.
		return res(get(USER + "yanphone", "model.code", Constants.userInfo.getCode(),
				"model.phone", phone));
	}

	// type "1" 原账号解绑；"2" 舍弃新账号
	public NetResponse BindingPhone(String phone, String type) throws Exception
	{
		return res(get(USER + "bindingphone", "model.code", Constants.userInfo.getCode(),
				"model.phone", phone, "model.type", type));
	}

	// 成功表示该手机号未注册
	public NetResponse isunique(String phone) throws Exception
	{
		return res(get(USER + "isunique", "model.phone", phone));
	}

	// 按手机号设置新密码
	public NetResponse getpwd(UserInfo info) throws Exception
	{
		return res(post(USER + "getpwd", "model.phone", info.getPhone(),
				"model.password", info.getPassword()));
	}

	// 修改密码，以登录 token 证明身份
	public NetResponse editPwd(UserInfo info) throws Exception
	{
		// The token read here is the one userRes stored at login.
		return res(post(USER + "editpwd", "model.code", info.getCode(),
				"model.token", info.getToken(), "model.password", info.getPassword()));
	}

	public NetResponse updateUserinfo(UserInfo info) throws Exception
	{
		return res(post(USER + "updateuserinfo", "model.code", info.getCode(),
				"model.userName", info.getUserName(), "model.email", info.getEmail(),
				"model.extend3", info.getExtend3(), "model.address", info.getAddress(),
				"model.user_sign", info.getUser_sign(), "model.sex", info.getSex(),
				"model.trueName", info.getTrueName(), "model.idcard", info.getIdcard()));
	}

	public NetResponse csblogout() throws Exception
	{
		return res(get(USER + "csblogout", "model.code", Constants.userInfo.getCode(),
				"model.token", Constants.userInfo.getToken()));
	}

	// 备注数据库文件的路径，在 url 中返回
	public NetResponse getRemark() throws Exception
	{
		return res(get(USER + "getremark", "model.userId", Constants.userInfo.getUserId()));
	}

	public NetResponse saveorupdateRemark(String code, String name) throws Exception
	{
		return res(get(USER + "saveorupdateremark", "model.userId",
				Constants.userInfo.getUserId(), "model.code", code, "model.remark", name));
	}

	public NetResponse addfriends(String userId) throws Exception
	{
		return res(get(USER + "addfriends", "model.userId", Constants.userInfo.getUserId(),
				"model.friendId", userId));
	}

	// 邀请未注册的手机号
	public NetResponse addPhoneusers(String phone) throws Exception
	{
		return res(get(USER + "addphoneusers", "model.userId", Constants.userInfo.getUserId(),
				"model.phone", phone));
	}

	/**
	 * Looks up the comma-separated phones. The statues ("1" not registered, "2" registered, "3"
	 * friend) and codes are also written onto the matching Constants.phoneModels, which the
	 * caller's adapter shows.
	 */
	public NetListResponse<PhoneModel> getphonelist(String phones) throws Exception
	{
		JSONObject json = json(post(USER + "getphonelist", "model.userId",
				Constants.userInfo.getUserId(), "model.phones", phones));
		String result = JSONUtil.getValue(json, "result", "-1");
		List<PhoneModel> list = new ArrayList<PhoneModel>();
		// The text result is parsed as an int, so a non-numeric result throws
		// NumberFormatException to the caller. status does the same.
		if (Integer.parseInt(result) == 0)
		{
			// A missing item gives "[]", so success can come with an empty list.
			JSONArray array = new JSONArray(JSONUtil.getValue(json, "item", "[]"));
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject obj = array.getJSONObject(i);
				PhoneModel model = new PhoneModel();
				model.setPhone(JSONUtil.getValue(obj, "model.phone", ""));
				model.setStatues(JSONUtil.getValue(obj, "model.statues", "1"));
				model.setCode(JSONUtil.getValue(obj, "model.code", ""));
				model.setName(JSONUtil.getValue(obj, "model.userName", ""));
				list.add(model);
				// Every local entry with an equal phone is updated, duplicates included, and the
				// local list is scanned once per returned entry. A local phone of null never
				// matches, because equals is called on the returned phone, which falls back to "".
				for (PhoneModel local : Constants.phoneModels)
				{
					if (model.getPhone().equals(local.getPhone()))
					{
						local.setStatues(model.getStatues());
						local.setCode(model.getCode());
					}
				}
			}
		}
		// Filled here rather than by status because NetListResponse is not a NetResponse. The
		// values match what status gives: result "2" gives errorType 2 and success false.
		NetListResponse<PhoneModel> info = new NetListResponse<PhoneModel>();
		info.setCause(JSONUtil.getValue(json, "message", ""));
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0);
		info.setList(list);
		return info;
	}

	// 天气；失败时返回 null
	public WeatherInfo request(String cityCode)
	{
		try
		{
			JSONObject json = json(get("/city/weather.cw?operate=getweather",
					"model.cityCode", cityCode));
			// Compared as text and not parsed, so "00" counts as failure here while status would
			// read it as 0.
			if (!"0".equals(JSONUtil.getValue(json, "result", "-1")))
			{
				return null;
			}
			WeatherInfo info = new WeatherInfo();
			info.setTemp(JSONUtil.getValue(json, "model.temp", ""));
			info.setWeather(JSONUtil.getValue(json, "model.weather", ""));
			info.setH_tmp(JSONUtil.getValue(json, "model.h_tmp", ""));
			info.setL_tmp(JSONUtil.getValue(json, "model.l_tmp", ""));
			return info;
		}
		catch (Exception e)
		{
			// Network, parse and any other exception are logged and turned into null, so callers
			// check for null instead of catching.
			Log.e(TAG, "weather", e);
			return null;
		}
	}

	/** GET: key/value pairs go into the query string. */
	private String get(String command, String... kv) throws Exception
	{
		super.initParament(command);
		// kv holds keys at even indexes, each followed by its value. An odd length makes kv[i + 1]
		// throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
		{
			request.setParameter(kv[i], kv[i + 1]);
		}
		// Added after the caller's pairs, with a new random UUID on each call, so no two requests
		// share it.
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		return request.callServiceDirect();
	}

	/** POST: key/value pairs go into the form body. */
	private String post(String command, String... kv) throws Exception
	{
		super.initParament(command);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2)
		{
			pairs.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		// As in get, a new random model.sessionId goes last in the form body.
		pairs.add(new BasicNameValuePair("model.sessionId", UUID.randomUUID().toString()));
		return request.callServiceDirect(pairs);
	}

	private JSONObject json(String response) throws JSONException
	{
		// A leading U+FEFF is dropped because JSONObject expects the text to start with '{' and
		// would throw otherwise.
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		// Logs only the reply's length, 0 for null, and not its content.
		Log.i(TAG, "response ========= " + (response == null ? 0 : response.length()));
		return new JSONObject(response);
	}

	private void status(NetResponse info, JSONObject json)
	{
		// A missing result gives "-1", so errorType is -1 and success false. A result of "0" gives
		// success true and errorType 0.
		String result = JSONUtil.getValue(json, "result", "-1");
		info.setCause(JSONUtil.getValue(json, "message", ""));
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0);
	}

	// model.code 放入 remake（验证码），model.url 放入 url（备注库路径）
	private NetResponse res(String response) throws JSONException
	{
		JSONObject json = json(response);
		NetResponse info = new NetResponse();
		status(info, json);
		// Missing keys leave "" rather than null in remake and url.
		info.setRemake(JSONUtil.getValue(json, "model.code", ""));
		info.setUrl(JSONUtil.getValue(json, "model.url", ""));
		return info;
	}

	// 成功时用 item 的第一个元素填写 user（密码不由服务器返回，保持不变）
	private LoginResponse userRes(String response, UserInfo user) throws JSONException
	{
		JSONObject json = json(response);
		LoginResponse info = new LoginResponse();
		status(info, json);
		if (info.isSuccess())
		{
			// Only the first element is read. A successful reply with an empty or missing item
			// makes getJSONObject(0) throw JSONException.
			JSONObject obj = new JSONArray(JSONUtil.getValue(json, "item", "[]")).getJSONObject(0);
			user.setUserId(JSONUtil.getValue(obj, "model.userId", ""));
			user.setCode(JSONUtil.getValue(obj, "model.code", ""));
			user.setUserName(JSONUtil.getValue(obj, "model.userName", ""));
			user.setPhone(JSONUtil.getValue(obj, "model.phone", ""));
			user.setToken(JSONUtil.getValue(obj, "model.token", ""));
			user.setSex(JSONUtil.getValue(obj, "model.sex", ""));
			user.setAddress(JSONUtil.getValue(obj, "model.address", ""));
			user.setEmail(JSONUtil.getValue(obj, "model.email", ""));
			user.setTrueName(JSONUtil.getValue(obj, "model.trueName", ""));
			user.setIdcard(JSONUtil.getValue(obj, "model.idcard", ""));
			user.setExtend1(JSONUtil.getValue(obj, "model.extend1", ""));
			user.setExtend2(JSONUtil.getValue(obj, "model.extend2", ""));
			user.setExtend3(JSONUtil.getValue(obj, "model.extend3", ""));
			user.setRemark(JSONUtil.getValue(obj, "model.remark", ""));
			user.setCityid(JSONUtil.getValue(obj, "model.cityid", ""));
			user.setVillageId(JSONUtil.getValue(obj, "model.villageId", ""));
			user.setLogintype(JSONUtil.getValue(obj, "model.logintype", ""));
			user.setLowestversionno(JSONUtil.getValue(obj, "model.lowestversionno", ""));
			user.setVersion(JSONUtil.getValue(obj, "model.version", ""));
			user.setUser_key(JSONUtil.getValue(obj, "model.user_key", ""));
			user.setUser_qr(JSONUtil.getValue(obj, "model.user_qr", ""));
			user.setUser_sign(JSONUtil.getValue(obj, "model.user_sign", ""));
			user.setUser_status(JSONUtil.getValue(obj, "model.user_status", ""));
			user.setHxusername(JSONUtil.getValue(obj, "model.hxusername", ""));
			user.setHxuserpwd(JSONUtil.getValue(obj, "model.hxuserpwd", ""));
			user.setHxusertype(JSONUtil.getValue(obj, "model.hxusertype", ""));
			user.setHxuseruuid(JSONUtil.getValue(obj, "model.hxuseruuid", ""));
			user.setHxuseractivated(JSONUtil.getValue(obj, "model.hxuseractivated", ""));
			// Only the exact text "true" sets authed.
			user.setAuthed("true".equals(JSONUtil.getValue(obj, "model.authed", "")));
			// The response holds the same object that was passed in, not a copy.
			info.setUserInfo(user);
		}
		return info;
	}
}
