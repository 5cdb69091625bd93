/*
 * Wraps the message and praise endpoints of the city server. Each public method builds one
 * request, sends it with callServiceDirect, and hands the raw reply to the private parser with the
 * same name plus a Res suffix. Most methods create their own NetRequest with a list of name-value
 * pairs. getMessageList, getmessageuserlist and getPraiselist instead call initParament and set
 * parameters on the request field inherited from BaseManager. Every parser strips a leading byte
 * order mark, logs the reply, copies result and message into a NetResponse subtype, and treats
 * result 0 as success; getmessagenum also writes the unread count to the shared
 * Constants.UnReadNum.
 */
package com.belretra.citybao.net.manager;

import android.util.Log;

import com.belretra.citybao.Constants;
import com.belretra.citybao.model.AttachmentInfo;
import com.belretra.citybao.model.MessageInfo;
import com.belretra.citybao.model.MessageResponseInfo;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.NetRequest;
import com.belretra.citybao.net.model.MessageResponse;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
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

public class MessageManager extends BaseManager
{
	/**
	 * Tag passed to every Log.i call in the parsers below.
	 */
	private final static String TAG = UserManager.class.getSimpleName();

	// 获取未读消息数
	public NetResponse getmessagenum() throws Exception
	{
		String command = "/city/csbmessage.cw?operate=getmessagenum";
		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Constants.userInfo must already be set, since getUserId is called on it; a call made
		// before login throws NullPointerException here.
		nameValuePairs.add(new BasicNameValuePair("model.userid",
				Constants.userInfo.getUserId()));
		// A fresh random UUID is generated on every call, so no two requests carry the same
		// sessionId; each method below repeats this step.
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID
				.randomUUID().toString()));
		// The raw reply goes straight to the matching parser; exceptions from the network call
		// reach the caller through the throws Exception clause.
		String response = request.callServiceDirect(nameValuePairs);
		return getmessagenumRes(response);
	}

	private NetResponse getmessagenumRes(String response) throws JSONException
	{
		// Removes a leading byte order mark so that parsing starts at the JSON text itself; every
		// parser below begins with this same step.
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		// The fallback here is "0", so a reply without a result field counts as success in this
		// parser, while the list parsers fall back to "-1" and count it as failure.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		String readnum = JSONUtil.getValue(json, "model.readnum", "");
		String replyNum = JSONUtil.getValue(json, "model.replyNum", "");
		NetResponse info = new NetResponse();
		info.setCause(cause);
		// Integer.parseInt throws NumberFormatException if result is not a plain integer such as
		// "ok"; that exception is not a JSONException and goes back to the caller.
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		// replyNum is stored as the raw string; it is not parsed.
		info.setReplyNum(replyNum);
		// The global count changes only when model.readnum is present and not empty, so a reply
		// without it leaves the earlier value in place. For example, readnum "3" sets UnReadNum to
		// 3.
		if (StringUtil.isNotEmpty(readnum))
		{
			Constants.UnReadNum = Integer.parseInt(readnum);
		}
		return info;
	}

	// 消息发送
	public NetResponse savemessage(MessageInfo info, String ids, String time)
			throws Exception
	{
		String command = "/city/csbmessage.cw?operate=savemessage";
		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("model.title", info
				.getTitle()));
		// Only the content is URL-encoded as UTF-8; the title is sent unchanged. For example, the
		// content "a b&c" is sent as "a+b%26c".
		nameValuePairs.add(new BasicNameValuePair("model.content",
				URLEncoder.encode(info.getContent(), "UTF-8")));
		nameValuePairs.add(new BasicNameValuePair("model.createby",
				Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("model.createname",
				Constants.userInfo.getUserName()));
		// time is passed through unchanged, so the caller decides its format.
		nameValuePairs.add(new BasicNameValuePair("model.send_time", time));

		// The list must not be null, because size() is called on it right away.
		List<AttachmentInfo> attachmentInfos = info.getAttachmentInfos();
		StringBuffer attachment = new StringBuffer();
		// With no attachments the buffer stays empty, and model.attachment is sent as an empty
		// string.
		if (attachmentInfos.size() > 0)
		{
			// Two attachments A and B give
			// {"items":[{"name":"A","url":"u1","type":"t1"},{"name":"B","url":"u2","type":"t2"}]}.
			// The first branch opens the wrapper, middle elements end with a comma, and the last
			// element ends without one.
			for (int i = 0; i < attachmentInfos.size(); i++)
			{
				if (i == 0)
				{
					// a single attachment must not leave a trailing comma
					attachment
							.append("{\"items\":[{\"name\":"
									+ JSONObject.quote(attachmentInfos.get(i)
											.getAttachment_name())
									+ ",\"url\":"
									+ "\""
									+ attachmentInfos.get(i)
											.getAttachment_url()
									+ "\""
									+ ",\"type\":"
									+ "\""
									+ attachmentInfos.get(i).getType()
									+ "\""+"}"
									+ (attachmentInfos.size() == 1 ? "" : ","));
				}
				else if (i == attachmentInfos.size() - 1)
				{
					// Reached only for the final element of a list with two or more entries, so no
					// comma follows it.
					attachment.append("{\"name\":"
							+ JSONObject.quote(attachmentInfos.get(i).getAttachment_name())
							+ ",\"url\":" + "\""
							+ attachmentInfos.get(i).getAttachment_url() + "\""
							+ ",\"type\":" + "\""
							+ attachmentInfos.get(i).getType() + "\"" + "}");
				}
				else
				{
					// Elements strictly between the first and the last, each followed by a comma
					// for the next element.
					attachment.append("{\"name\":"
							+ JSONObject.quote(attachmentInfos.get(i).getAttachment_name())
							+ ",\"url\":" + "\""
							+ attachmentInfos.get(i).getAttachment_url() + "\""
							+ ",\"type\":" + "\""
							+ attachmentInfos.get(i).getType() + "\"" + "},");
				}
			}
			// Closes the array and the wrapper object. It runs only when at least one element was
			// written, which keeps the brackets balanced.
			attachment.append("]}");
		}
		nameValuePairs.add(new BasicNameValuePair("model.attachment", attachment
				.toString()));
		// ids is sent as given, so the caller decides the format of the recipient list.
		nameValuePairs.add(new BasicNameValuePair("model.ids", ids));
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID
				.randomUUID().toString()));
		String response = request.callServiceDirect(nameValuePairs);
		return savemessageRes(response);
	}

	private NetResponse savemessageRes(String response) throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		NetResponse info = new NetResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}

	// 获取消息列表
	public NetListResponse<MessageInfo> getMessageList(String type)
			throws Exception
	{
		String command = "/city/csbmessage.cw?operate=getmessagelist";
		// Must run before the setParameter calls below, which write to the request field inherited
		// from BaseManager and not to a local variable.
		super.initParament(command);
		request.setParameter("model.userid", Constants.userInfo.getUserId());
		request.setParameter("model.type", type);
		// Only page 1 is requested, with a page size of 200, and nothing asks for further pages,
		// so at most 200 messages are returned.
		request.setParameter("pageSize", "200"); // 页容量
		request.setParameter("pageNo", "1"); // 页数
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		// The no-argument callServiceDirect sends the parameters set on the inherited request.
		NetListResponse<MessageInfo> response = getMessageListRes(request
				.callServiceDirect());
		return response;
	}

	private NetListResponse<MessageInfo> getMessageListRes(String response)
			throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		MessageInfo messageInfo = null;
		List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
		// The fallback here is "-1", so a reply without result counts as failure and the returned
		// list stays empty.
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String appointments = JSONUtil.getValue(json, "item", "");
		// item is parsed only on success. On any non-zero result the list is empty, but cause
		// still carries the server's message.
		if (Integer.parseInt(result) == 0)
		{
			// The item value is parsed again as an array. If item is missing, the fallback ""
			// makes the JSONArray constructor throw JSONException, and the whole call fails.
			JSONArray jsonArray = new JSONArray(appointments);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				// An element that is not a JSON object causes a ClassCastException here.
				JSONObject obj = (JSONObject) jsonArray.get(i);
				String title = JSONUtil.getValue(obj, "model.title", "");
				String content = JSONUtil.getValue(obj, "model.content", "");
				String createby = JSONUtil.getValue(obj, "model.createby", "");
				String create_time = JSONUtil.getValue(obj,
						"model.create_time", "");
				String pkid = JSONUtil.getValue(obj, "pkid", "");
				// The per-message model.count is stored through setRespondNum.
				String count = JSONUtil.getValue(obj, "model.count", "");
				String readnum = JSONUtil.getValue(obj, "model.readnum", "");
				String createname = JSONUtil.getValue(obj,
						"model.createname", "");
				String readflg = JSONUtil.getValue(obj,
						"model.readflg", "");
				messageInfo = new MessageInfo();
				messageInfo.setPkid(pkid);
				messageInfo.setContent(content);
				messageInfo.setCreateby(createby);
				messageInfo.setCreate_time(create_time);
				messageInfo.setReadnum(readnum);
				messageInfo.setReadflg(readflg);
				messageInfo.setTitle(title);
				messageInfo.setCreatename(createname);
				messageInfo.setRespondNum(count);
				messageInfos.add(messageInfo);
			}
		}
		NetListResponse<MessageInfo> info = new NetListResponse<MessageInfo>();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// success and errorType both come from the same result value, so errorType is 0 exactly
		// when success is true.
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		info.setList(messageInfos);
		return info;
	}

	// 获取消息详情
	public MessageResponse getmessagedetail(String pkid) throws Exception
	{
		String command = "/city/csbmessage.cw?operate=getmessagedetail";
		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("model.userid",
				Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("model.pkid", pkid));
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID
				.randomUUID().toString()));
		String response = request.callServiceDirect(nameValuePairs);
		return getmessagedetailRes(response);
	}

	private MessageResponse getmessagedetailRes(String response)
			throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		// The MessageInfo is created before the result check, so a failed reply returns an empty
		// MessageInfo, not null.
		MessageInfo messageInfo = new MessageInfo();
		// As in the simple parsers, a missing result falls back to "0" and counts as success.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		String appointments = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0)
		{
			JSONArray jsonArray = new JSONArray(appointments);
			// Every element writes into the same MessageInfo. If item holds two objects, the
			// fields of the second one are the ones returned.
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject obj = (JSONObject) jsonArray.get(i);
				String title = JSONUtil.getValue(obj, "model.title", "");
				String content = JSONUtil.getValue(obj, "model.content", "");
				String createby = JSONUtil.getValue(obj, "model.createby", "");
				String create_time = JSONUtil.getValue(obj,
						"model.create_time", "");
				String pkid = JSONUtil.getValue(obj, "pkid", "");
				String createname = JSONUtil.getValue(obj,
						"model.createname", "");
				String messageAttPojos = JSONUtil.getValue(obj,
						"messageAttPojos", "");
				// The attachments are a nested array inside each item. A missing messageAttPojos
				// key falls back to "", which throws JSONException and aborts the whole parse.
				JSONArray messageArray = new JSONArray(messageAttPojos);
				List<AttachmentInfo> attachmentInfos = new ArrayList<AttachmentInfo>();
				// Attachment fields are read with the "attachment." prefix, but pkid is read
				// without it.
				for (int j = 0; j < messageArray.length(); j++)
				{
					JSONObject messageobj = (JSONObject) messageArray.get(j);
					String pkid2 = JSONUtil.getValue(messageobj, "pkid", "");
					String attachment_name = JSONUtil.getValue(messageobj,
							"attachment.name", "");
					String attachment_url = JSONUtil.getValue(messageobj,
							"attachment.url", "");
					String type = JSONUtil.getValue(messageobj,
							"attachment.type", "");
					// Each attachment becomes its own AttachmentInfo in the order the server sent
					// them.
					AttachmentInfo attachmentInfo = new AttachmentInfo();
					attachmentInfo.setPkid(pkid2);
					attachmentInfo.setAttachment_name(attachment_name);
					attachmentInfo.setAttachment_url(attachment_url);
					attachmentInfo.setType(type);
					attachmentInfos.add(attachmentInfo);
				}
				messageInfo.setPkid(pkid);
				messageInfo.setContent(content);
				messageInfo.setCreateby(createby);
				messageInfo.setCreate_time(create_time);
				messageInfo.setTitle(title);
				messageInfo.setCreatename(createname);
				messageInfo.setAttachmentInfos(attachmentInfos);
			}
		}
		MessageResponse info = new MessageResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		info.setMessageInfo(messageInfo);
		return info;
	}
	
	// 获取消息接收人列表
	public NetListResponse<UserInfo> getmessageuserlist(String contentid) throws Exception
	{
		String command = "/city/csbmessage.cw?operate=getmessageuser";
		super.initParament(command);
		// The contentid argument is sent under the model.pkid key. Unlike the other message calls,
		// this request carries no user id.
		request.setParameter("model.pkid", contentid);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		NetListResponse<UserInfo> response = getmessageuserlistRes(request
				.callServiceDirect());
		return response;
	}
	
	private NetListResponse<UserInfo> getmessageuserlistRes(String response)
			throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		UserInfo messageInfo = null;
		List<UserInfo> messageInfos = new ArrayList<UserInfo>();
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String appointments = JSONUtil.getValue(json, "item", "");
		// Only a result of 0 fills the list; any other value returns an empty list together with
		// the server's message.
		if (Integer.parseInt(result) == 0)
		{
			JSONArray jsonArray = new JSONArray(appointments);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject obj = (JSONObject) jsonArray.get(i);
				JSONUtil.getValue(obj, "pkid", "");
				String messageid = JSONUtil.getValue(obj, "user.messageid", "");
				String userid = JSONUtil.getValue(obj, "model.userid", "");
				String name = JSONUtil.getValue(obj,
						"user.name", "");
				String readflg = JSONUtil.getValue(obj,
						"user.readflg", "");
				JSONUtil.getValue(obj,
						"user.status", "");
				String image = JSONUtil.getValue(obj,
						"user.image", "");
				// user.user_account is stored as the user's code, and user.image goes into
				// extend3.
				String code = JSONUtil.getValue(obj, "user.user_account", "");
				messageInfo = new UserInfo();
				messageInfo.setMessageid(messageid);
				messageInfo.setUserId(userid);
				messageInfo.setUserName(name);
				messageInfo.setReadflg(readflg);
				messageInfo.setExtend3(image);
				messageInfo.setCode(code);
				messageInfos.add(messageInfo);
			}
		}
		NetListResponse<UserInfo> info = new NetListResponse<UserInfo>();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// The success flag is derived the same way as in the other list parsers.
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		info.setList(messageInfos);
		return info;
	}

	// 删除或还原
	public NetResponse delorrecovery(String pkid, String status,String readflg)
			throws Exception
	{
		String command = "/city/csbmessage.cw?operate=delorrecovery";
		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// status and readflg are forwarded unchanged, so the caller decides which operation the
		// server performs.
		nameValuePairs.add(new BasicNameValuePair("model.pkid", pkid));
		nameValuePairs.add(new BasicNameValuePair("model.status", status));
		nameValuePairs.add(new BasicNameValuePair("model.readflg", readflg));
		// Unlike delmessage, this request also carries the current user's id.
		nameValuePairs.add(new BasicNameValuePair("model.userid",
				Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID
				.randomUUID().toString()));
		String response = request.callServiceDirect(nameValuePairs);
		return delorrecoveryRes(response);
	}

	private NetResponse delorrecoveryRes(String response)
			throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		// A missing result falls back to "0" and therefore counts as success.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		NetResponse info = new NetResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}

	// 清空
	public NetResponse cleanmessages() throws Exception
	{
		String command = "/city/csbmessage.cw?operate=cleanmessages";
		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only the user id and sessionId are sent, so the operation covers all of that user's
		// messages, not a single pkid.
		nameValuePairs.add(new BasicNameValuePair("model.userid",
				Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID
				.randomUUID().toString()));
		String response = request.callServiceDirect(nameValuePairs);
		return cleanmessagesRes(response);
	}

	private NetResponse cleanmessagesRes(String response) throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		// Parsed exactly like savemessageRes: the result and message fields only.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		NetResponse info = new NetResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}

	//彻底删除
	public NetResponse delmessage(String pkid) throws Exception
	{
		String command = "/city/csbmessage.cw?operate=delmessage";
		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only the message key and a sessionId are sent; no user id is included.
		nameValuePairs.add(new BasicNameValuePair("model.pkid", pkid));
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID
				.randomUUID().toString()));
		String response = request.callServiceDirect(nameValuePairs);
		return delmessageRes(response);
	}

	private NetResponse delmessageRes(String response)
			throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		// A missing result falls back to "0" and counts as success.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		NetResponse info = new NetResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	// 获取点赞列表
	public NetListResponse<MessageResponseInfo> getPraiselist(String contentid ) throws Exception
	{
		// The praise endpoints live under the /kt path instead of /city.
		String command = "/kt/praise.cw?operate=getpraiselist";
		// initParament must come first, because the next two lines set parameters on the inherited
		// request.
		super.initParament(command);
		request.setParameter("model.contentid", contentid);
		request.setParameter("model.sessionId", UUID.randomUUID().toString());
		NetListResponse<MessageResponseInfo> response = getPraiselistRes(request
				.callServiceDirect());
		return response;
	}

	private NetListResponse<MessageResponseInfo> getPraiselistRes(String response)
			throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		MessageResponseInfo messageInfo = null;
		List<MessageResponseInfo> messageInfos = new ArrayList<MessageResponseInfo>();
		// The fallback is "-1", so a reply without result counts as failure and yields an empty
		// list.
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		String appointments = JSONUtil.getValue(json, "item", "");
		if (Integer.parseInt(result) == 0)
		{
			// An absent item falls back to "", which throws JSONException here when result is 0.
			JSONArray jsonArray = new JSONArray(appointments);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject obj = (JSONObject) jsonArray.get(i);
				String content = JSONUtil.getValue(obj, "model.content", "");
				String create_time = JSONUtil.getValue(obj,
						"model.createdate", "");
				String pkid = JSONUtil.getValue(obj, "pkid", "");
				String userid = JSONUtil.getValue(obj, "model.userid", "");
				String contentid = JSONUtil.getValue(obj,
						"model.contentid", "");
				String username = JSONUtil.getValue(obj,
						"model.username", "");
				String image = JSONUtil.getValue(obj,
						"model.image", "");
				messageInfo = new MessageResponseInfo();
				messageInfo.setPkid(pkid);
				messageInfo.setContent(content);
				messageInfo.setCreate_time(create_time);
				messageInfo.setUserid(userid);
				messageInfo.setContentid(contentid);
				messageInfo.setUsername(username);
				messageInfo.setImage(image);
				messageInfos.add(messageInfo);
			}
		}
		NetListResponse<MessageResponseInfo> info = new NetListResponse<MessageResponseInfo>();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		// success is true only when result parses to 0.
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		info.setList(messageInfos);
		return info;
	}
			
		
	// 点赞
	public NetResponse savepraise(String contentid,String content) throws Exception
	{
		String command = "/kt/praise.cw?operate=savepraise";
		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("model.userid",
				Constants.userInfo.getUserId()));
		// contentid is sent under model.contentid, and content is sent as is, without the URL
		// encoding that savemessage applies to message content.
		nameValuePairs.add(new BasicNameValuePair("model.contentid", contentid));
		nameValuePairs.add(new BasicNameValuePair("model.content", content));
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID
				.randomUUID().toString()));
		String response = request.callServiceDirect(nameValuePairs);
		return savepraiseRes(response);
	}

	private NetResponse savepraiseRes(String response) throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		// A missing result falls back to "0" and counts as success.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		NetResponse info = new NetResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
	
	// 取消点赞
	public NetResponse delpraise(String contentid) throws Exception
	{
		String command = "/kt/praise.cw?operate=delpraise";
		NetRequest request = new NetRequest();
		request.setDomain("http://app.example:8080/city");
		request.setApiMethod(command);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("model.userid",
				Constants.userInfo.getUserId()));
		// The contentid argument goes under the model.pkid key here, while savepraise sends it
		// under model.contentid.
		nameValuePairs.add(new BasicNameValuePair("model.pkid", contentid));
		nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID
				.randomUUID().toString()));
		String response = request.callServiceDirect(nameValuePairs);
		return delpraiseRes(response);
	}

	private NetResponse delpraiseRes(String response) throws JSONException
	{
		if (response != null && response.startsWith("\uFEFF"))
		{
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));

		JSONObject json = new JSONObject(response);
		// A missing result falls back to "0", and a non-numeric result makes the parseInt calls
		// below throw NumberFormatException.
		String result = JSONUtil.getValue(json, "result", "0");
		String cause = JSONUtil.getValue(json, "message", "");
		NetResponse info = new NetResponse();
		info.setCause(cause);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
		return info;
	}
}
