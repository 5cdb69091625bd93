/*
 * Wraps the server's headline, hot-news, comment, label and status endpoints. Each public method
 * picks an operate command, adds its parameters and a fresh random UUID as model.sessionId, sends
 * the call, and passes the raw reply text to a private parser. Most methods call the inherited
 * initParament and then set values on the inherited request. Comment and BuildHotNews instead
 * build their own NetRequest and post a name/value list. Every parser strips a leading byte-order
 * mark, logs the reply and reads result and message, and treats only result 0 as success. Item
 * arrays are read only when result is 0, so a failed call returns empty lists instead of partial
 * data.
 */
package com.belretra.citybao.net.manager;

import android.util.Log;

import com.belretra.citybao.Constants;
import com.belretra.citybao.model.LabelModel;
import com.belretra.citybao.model.NewsModel;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.model.SheQunCommentBean;
import com.belretra.citybao.net.NetRequest;
import com.belretra.citybao.net.model.BaseNetResponse;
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

public class NewsManager extends BaseManager {
    private static final String TAG = UserManager.class.getSimpleName();
    private String responesString;

    /**
     * 热闻 热点新闻列表 GetHeadLines
     *
     * @param type     热闻 headline_type_id
     * @param pageSize 每页最大数量 eg:10
     * @param pageNo   当前页码 eg:1
     */
    public NetResponse GetHeadLines(String type, String pageSize, String pageNo) throws Exception {
        // The operate selector travels in the command's query string. initParament is called with
        // it before any setParameter call, and the values set below are then added to the
        // inherited request.
        String command = "/city/headline.cw?operate=headlineList";
        super.initParament(command);
        // Every argument travels as a string, so callers pass page values as text such as "10" for
        // pageSize and "1" for pageNo, not as numbers.
        request.setParameter("model.headline_type_id", type);
        request.setParameter("pageSize", pageSize);
        request.setParameter("pageNo", pageNo);
        // A new random UUID is made on each call, so each request sends a different sessionId
        // value.
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        // callServiceDirect hands back the reply text, which goes straight to the parser. Any
        // exception from the call or the parse reaches the caller, because the method declares
        // throws Exception.
        NetResponse response = GetHeadLinesRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse GetHeadLinesRes(String response) throws JSONException {
        // A leading U+FEFF byte-order mark is cut off, so the logged text and the JSON text both
        // begin at the reply's first real character. The null check guards only this step, and a
        // null reply still goes on to the lines below.
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        List<NewsModel> newsModels = new ArrayList<>();
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        // result stays a string and is parsed with Integer.parseInt several times below. A
        // non-numeric value such as "ok" throws NumberFormatException out of the parser instead of
        // producing a failed response.
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        // totalPage and curNo are copied through as unparsed strings, so deciding whether another
        // page exists is left to the caller.
        String totalPage = JSONUtil.getValue(json, "totalPage", "");
        String curNo = JSONUtil.getValue(json, "curNo", "");
        String userItems = JSONUtil.getValue(json, "item", "");

        // Items are read only when result is 0. For a result of 3 the loop is skipped, and the
        // response carries an empty newsModels list, errorType 3 and success false.
        if (Integer.parseInt(result) == 0) {
            // Here the item text is parsed directly rather than through the "[]" fallback used by
            // later parsers. A success reply whose item value is not array text makes the
            // JSONArray constructor throw JSONException.
            JSONArray jsonArray = new JSONArray(userItems);
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsModel newsModel = new NewsModel();
                List<PictureModel> pictureModels = new ArrayList<>();
                // Each element is cast to JSONObject, so an element that is not an object throws
                // ClassCastException and aborts the whole parse.
                JSONObject obj = (JSONObject) jsonArray.get(i);
                String pkid = JSONUtil.getValue(obj, "model.pkid", "");
                String headline_title = JSONUtil.getValue(obj, "model.headline_title", "");
                String headline_modify_time = JSONUtil.getValue(obj, "model.headline_modify_time", "");
                String headline_view_count = JSONUtil.getValue(obj, "model.headline_view_count", "");
                String pic = JSONUtil.getValue(obj, "model.pic", "");
                String content = JSONUtil.getValue(obj, "model.headline_content", "");
                String headline_so_hot = JSONUtil.getValue(obj, "model.headline_so_hot", "");
                String headline_top = JSONUtil.getValue(obj, "model.headline_top", "");
                // model.pic holds nested array text that is parsed for each item. Each item fills
                // the pictureModels list made for it at the top of the loop, so pictures never mix
                // between items.
                JSONArray jsonArray2 = new JSONArray(pic);

                for (int j = 0; j < jsonArray2.length(); j++) {
                    PictureModel pictureModel = new PictureModel();
                    JSONObject obj2 = (JSONObject) jsonArray2.get(j);
                    // Headline picture objects use the key spelled pkid and a headline_pic_path
                    // key. The hot-news parsers read pkId and hot_news_pic_path into these same
                    // two PictureModel setters.
                    String pic_pkid = JSONUtil.getValue(obj2, "model.pic.pkid", "");
                    String pic_headline_pic_path = JSONUtil.getValue(obj2, "model.pic.headline_pic_path", "");
                    pictureModel.setPic_pkid(pic_pkid);
                    pictureModel.setPic_headline_pic_path(pic_headline_pic_path);
                    pictureModels.add(pictureModel);
                }

                newsModel.setPkid(pkid);
                newsModel.setHeadline_title(headline_title);
                newsModel.setHeadline_modify_time(headline_modify_time);
                newsModel.setHeadline_view_count(headline_view_count);
                newsModel.setPictureModels(pictureModels);
                // The headline content goes into the hot-news content field, and the title is set
                // both as headline title and as hot-news title. The so_hot and top flags also go
                // into hot-news fields, so a headline item fills the same fields a hot-news list
                // item uses.
                newsModel.setHot_news_content(content);
                newsModel.setHot_news_title(headline_title);
                newsModel.setHot_news_so_hot(headline_so_hot);
                newsModel.setHot_news_top(headline_top);
                newsModels.add(newsModel);
            }
        }
        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setTotalPage(totalPage);
        info.setCurNo(curNo);
        info.setNewsModels(newsModels);
        // errorType keeps the raw result code, while success is true only for 0. A reply with
        // result -1 therefore gives errorType -1 and success false, and its message is kept as
        // cause.
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 查看热点新闻详细 热点新闻详细 GetHeadLinesDetail
     *
     * @param pkid 热门新闻等标主键
     */
    public NetResponse GetHeadLinesDetail(String pkid) throws Exception {
        String command = "/city/headline.cw?operate=headlineView";
        super.initParament(command);
        request.setParameter("model.pkid", pkid);
        // The viewer's id is taken from Constants.userInfo. A null userInfo makes this line throw
        // NullPointerException before any request is sent.
        request.setParameter("model.headline_view_user_id", Constants.userInfo.getUserId());
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        NetResponse response = GetHeadLinesDetailRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse GetHeadLinesDetailRes(String response) throws JSONException {
        // The mark is stripped here as in every parser in this class, before both the log line and
        // the JSONObject parse.
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        NewsModel newsModel = new NewsModel();
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        // The detail fields sit at the top level of the reply, beside result and message, not
        // inside an item array. They are read without checking result, so a failed reply still
        // yields a NewsModel holding whatever those keys contain.
        String pkid = JSONUtil.getValue(json, "model.pkid", "");
        String headline_title = JSONUtil.getValue(json, "model.headline_title", "");
        String headline_content = JSONUtil.getValue(json, "model.headline_content", "");
        String headline_modify_time = JSONUtil.getValue(json, "model.headline_modify_time", "");
        String headline_view_count = JSONUtil.getValue(json, "model.headline_view_count", "");

        newsModel.setPkid(pkid);
        newsModel.setHeadline_title(headline_title);
        // Only this parser fills headline_content. The headline list parser stores content through
        // setHot_news_content instead, so list and detail models carry the text in different
        // fields.
        newsModel.setHeadline_content(headline_content);
        newsModel.setHeadline_modify_time(headline_modify_time);
        newsModel.setHeadline_view_count(headline_view_count);

        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setNewsModel(newsModel);
        info.setErrorType(Integer.parseInt(result));
        // The response carries one model through setNewsModel, not a list, and sets no paging
        // values.
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 热众 热众列表 GetHotNews
     *
     * @param pageSize 每页最大数量 eg:10
     * @param pageNo   当前页码 eg:1
     */
    public NetResponse GetHotNews(String type, String pageSize, String pageNo) throws Exception {
        String command = "/city/hotNews.cw?operate=hotNewsList";
        super.initParament(command);
        // The current user's id goes with the list request, and the reply's per-item is_praiseed
        // value is read in the parser below.
        request.setParameter("model.hot_news_user_id", Constants.userInfo.getUserId());
        // In this method the type argument is sent as model.hot_news_order, while in GetHeadLines
        // the same-named argument is sent as model.headline_type_id.
        request.setParameter("model.hot_news_order", type);
        request.setParameter("pageSize", pageSize);
        request.setParameter("pageNo", pageNo);
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        NetResponse response = GetHotNewsRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse GetHotNewsRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        List<NewsModel> newsModels = new ArrayList<>();
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        String totalPage = JSONUtil.getValue(json, "totalPage", "");
        String curNo = JSONUtil.getValue(json, "curNo", "");
        String userItems = JSONUtil.getValue(json, "item", "");

        // As in the headline parser, a non-zero result skips the item loop, and a zero result with
        // non-array item text throws JSONException.
        if (Integer.parseInt(result) == 0) {
            JSONArray jsonArray = new JSONArray(userItems);
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsModel newsModel = new NewsModel();
                List<PictureModel> pictureModels = new ArrayList<>();
                JSONObject obj = (JSONObject) jsonArray.get(i);
                String pkid = JSONUtil.getValue(obj, "model.pkid", "");
                String hot_news_title = JSONUtil.getValue(obj, "model.hot_news_title", "");
                String hot_news_modify_time = JSONUtil.getValue(obj, "model.hot_news_modify_time", "");
                // Praise and comment counts are kept as strings, exactly as the server sent them;
                // no parsing happens here, so non-numeric counts pass through unchanged.
                String hot_news_praise_count = JSONUtil.getValue(obj, "model.hot_news_praise_count", "");
                String hot_news_comment_count = JSONUtil.getValue(obj, "model.hot_news_comment_count", "");
                String user_name = JSONUtil.getValue(obj, "model.user_name", "");
                String extend3 = JSONUtil.getValue(obj, "model.extend3", "");
                String user_sex = JSONUtil.getValue(obj, "model.user_sex", "");
                String hot_news_content = JSONUtil.getValue(obj, "model.hot_news_content", "");
                String user_account = JSONUtil.getValue(obj, "model.user_account", "");
                // is_praiseed is stored unconverted, so whatever marker the server uses reaches
                // the model as-is.
                String is_praiseed = JSONUtil.getValue(obj, "model.is_praiseed", "");
                String hot_news_so_hot = JSONUtil.getValue(obj, "model.hot_news_so_hot", "");
                String hot_news_top = JSONUtil.getValue(obj, "model.hot_news_top", "");
                String hot_news_user_id = JSONUtil.getValue(obj, "model.hot_news_user_id", "");
                String pic = JSONUtil.getValue(obj, "model.pic", "");
                JSONArray jsonArray2 = new JSONArray(pic);
                for (int j = 0; j < jsonArray2.length(); j++) {
                    PictureModel pictureModel = new PictureModel();
                    JSONObject obj2 = (JSONObject) jsonArray2.get(j);
                    // Hot-news picture objects use the key spelled pkId, with a capital I. Their
                    // path comes from hot_news_pic_path but is stored through
                    // setPic_headline_pic_path, the same setter the headline parser uses.
                    String pic_pkid = JSONUtil.getValue(obj2, "model.pic.pkId", "");
                    String pic_headline_pic_path = JSONUtil.getValue(obj2, "model.pic.hot_news_pic_path", "");
                    pictureModel.setPic_pkid(pic_pkid);
                    pictureModel.setPic_headline_pic_path(pic_headline_pic_path);
                    pictureModels.add(pictureModel);
                }
                newsModel.setPkid(pkid);
                newsModel.setHot_news_title(hot_news_title);
                newsModel.setHot_news_modify_time(hot_news_modify_time);
                newsModel.setHot_news_praise_count(hot_news_praise_count);
                newsModel.setHot_news_comment_count(hot_news_comment_count);
                newsModel.setUser_name(user_name);
                newsModel.setExtend3(extend3);
                newsModel.setUser_sex(user_sex);
                newsModel.setUser_account(user_account);
                newsModel.setIs_praiseed(is_praiseed);
                newsModel.setHot_news_so_hot(hot_news_so_hot);
                newsModel.setHot_news_top(hot_news_top);
                newsModel.setHot_news_content(hot_news_content);
                newsModel.setPictureModels(pictureModels);
                // The author's id is kept in hot_news_user_id next to the author's name, sex,
                // account and extend3 values read above.
                newsModel.setHot_news_user_id(hot_news_user_id);
                newsModels.add(newsModel);
            }
        }
        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setTotalPage(totalPage);
        info.setCurNo(curNo);
        info.setNewsModels(newsModels);
        // errorType and success are set last, from the same result string parsed earlier, so a
        // reply whose item loop ran still reports its code here.
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 个人中心-我的热众 我的热众列表 GetMyHotNews
     *
     * @param pageSize 每页最大数量 eg:10
     * @param pageNo   当前页码 eg:1
     */
    public NetResponse GetMyHotNews(String pageSize, String pageNo) throws Exception {
        String command = "/city/hotNews.cw?operate=myHotNewsList";
        super.initParament(command);
        // This request sends the current user's id and no ordering value, unlike GetHotNews.
        request.setParameter("model.hot_news_user_id", Constants.userInfo.getUserId());
        request.setParameter("pageSize", pageSize);
        request.setParameter("pageNo", pageNo);
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        NetResponse response = GetMyHotNewsRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse GetMyHotNewsRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        List<NewsModel> newsModels = new ArrayList<>();
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        String totalPage = JSONUtil.getValue(json, "totalPage", "");
        // This reply's total is also read and passed on through setTotal. GetHotNews passes on
        // only totalPage and curNo.
        String total = JSONUtil.getValue(json, "total", "");
        String curNo = JSONUtil.getValue(json, "curNo", "");
        String userItems = JSONUtil.getValue(json, "item", "");

        if (Integer.parseInt(result) == 0) {
            JSONArray jsonArray = new JSONArray(userItems);
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsModel newsModel = new NewsModel();
                List<PictureModel> pictureModels = new ArrayList<>();
                JSONObject obj = (JSONObject) jsonArray.get(i);
                String pkid = JSONUtil.getValue(obj, "model.pkid", "");
                String hot_news_title = JSONUtil.getValue(obj, "model.hot_news_title", "");
                String hot_news_modify_time = JSONUtil.getValue(obj, "model.hot_news_modify_time", "");
                String hot_news_praise_count = JSONUtil.getValue(obj, "model.hot_news_praise_count", "");
                String hot_news_comment_count = JSONUtil.getValue(obj, "model.hot_news_comment_count", "");
                // The audit status field is read only by this list parser and is stored as its raw
                // string.
                String hot_news_audit_statu = JSONUtil.getValue(obj, "model.hot_news_audit_statu", "");
                String hot_news_content = JSONUtil.getValue(obj, "model.hot_news_content", "");
                String pic = JSONUtil.getValue(obj, "model.pic", "");
                String is_praiseed = JSONUtil.getValue(obj, "model.is_praiseed", "");
                // Pictures use the same pkId and hot_news_pic_path keys as the public hot-news
                // list.
                JSONArray jsonArray2 = new JSONArray(pic);
                for (int j = 0; j < jsonArray2.length(); j++) {
                    PictureModel pictureModel = new PictureModel();
                    JSONObject obj2 = (JSONObject) jsonArray2.get(j);
                    String pic_pkid = JSONUtil.getValue(obj2, "model.pic.pkId", "");
                    String pic_headline_pic_path = JSONUtil.getValue(obj2, "model.pic.hot_news_pic_path", "");
                    pictureModel.setPic_pkid(pic_pkid);
                    pictureModel.setPic_headline_pic_path(pic_headline_pic_path);
                    pictureModels.add(pictureModel);
                }
                newsModel.setPkid(pkid);
                newsModel.setHot_news_title(hot_news_title);
                newsModel.setHot_news_modify_time(hot_news_modify_time);
                newsModel.setHot_news_praise_count(hot_news_praise_count);
                newsModel.setHot_news_comment_count(hot_news_comment_count);
                newsModel.setHot_news_audit_statu(hot_news_audit_statu);
                newsModel.setHot_news_content(hot_news_content);
                newsModel.setPictureModels(pictureModels);
                newsModel.setIs_praiseed(is_praiseed);
                newsModels.add(newsModel);
            }
        }
        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setTotalPage(totalPage);
        info.setCurNo(curNo);
        // total is set beside totalPage and curNo, so the caller gets the overall count as well as
        // the page position.
        info.setTotal(total);
        info.setNewsModels(newsModels);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 热众 热众详细 GetHotNewsContent
     *
     * @param pkid hot_news表id值
     */
    public NetResponse GetHotNewsContent(String pkid) throws Exception {
        String command = "/city/hotNews.cw?operate=hotNewsView";
        super.initParament(command);
        request.setParameter("model.pkid", pkid);
        // Both the entry's pkid and the current user's id are sent; the parser then reads
        // is_praiseed from the reply.
        request.setParameter("model.hot_news_user_id", Constants.userInfo.getUserId());
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        NetResponse response = GetHotNewsContentRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse GetHotNewsContentRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        List<PictureModel> pictureModels = new ArrayList<>();
        List<LabelModel> labelModels = new ArrayList<>();
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        String pkid = JSONUtil.getValue(json, "model.pkid", "");
        String hot_news_title = JSONUtil.getValue(json, "model.hot_news_title", "");
        String hot_news_content = JSONUtil.getValue(json, "model.hot_news_content", "");
        String hot_news_modify_time = JSONUtil.getValue(json, "model.hot_news_modify_time", "");
        String hot_news_praise_count = JSONUtil.getValue(json, "model.hot_news_praise_count", "");
        String is_praiseed = JSONUtil.getValue(json, "model.is_praiseed", "");
        String hot_news_comment_count = JSONUtil.getValue(json, "model.hot_news_comment_count", "");
        String hot_news_lng = JSONUtil.getValue(json, "model.hot_news_lng", "");
        String hot_news_lat = JSONUtil.getValue(json, "model.hot_news_lat", "");
        String user_name = JSONUtil.getValue(json, "model.user_name", "");
        String hot_news_address = JSONUtil.getValue(json, "model.hot_news_address", "");
        String extend3 = JSONUtil.getValue(json, "model.extend3", "");
        String user_account = JSONUtil.getValue(json, "model.user_account", "");
        String user_sex = JSONUtil.getValue(json, "model.user_sex", "");
        String hot_news_user_id = JSONUtil.getValue(json, "model.hot_news_user_id", "");
        String type = JSONUtil.getValue(json, "model.type", "");
        // Tag labels come from model.type, an array of objects that each hold
        // model.type.hot_news_type_name. When result is not 0, the literal "[]" is parsed instead,
        // so labelModels stays empty.
        JSONArray types = new JSONArray(Integer.parseInt(result) == 0 ? type : "[]");
        for (int k = 0; k < types.length(); k++) {
            LabelModel labelModel = new LabelModel();
            PictureModel pictureModel = new PictureModel();
            JSONObject typ = (JSONObject) types.get(k);
            String type_hot_news_type_name = JSONUtil.getValue(typ, "model.type.hot_news_type_name", "");
            // Each label model gets only the type name; no other tag value is read.
            labelModel.setType_hot_news_type_name(type_hot_news_type_name);
            labelModels.add(labelModel);
        }
        String pic = JSONUtil.getValue(json, "model.pic", "");
        // Pictures use the same "[]" fallback on failure, so a failed reply leaves pictureModels
        // empty but still a list.
        JSONArray jsonArray2 = new JSONArray(Integer.parseInt(result) == 0 ? pic : "[]");
        for (int j = 0; j < jsonArray2.length(); j++) {
            PictureModel pictureModel = new PictureModel();
            JSONObject obj2 = (JSONObject) jsonArray2.get(j);
            String pic_pkid = JSONUtil.getValue(obj2, "model.pic.pkId", "");
            String pic_headline_pic_path = JSONUtil.getValue(obj2, "model.pic.hot_news_pic_path", "");
            pictureModel.setPic_pkid(pic_pkid);
            pictureModel.setPic_headline_pic_path(pic_headline_pic_path);
            pictureModels.add(pictureModel);
        }
        // The scalar fields above are read whatever the result, so the NewsModel is built even on
        // failure. Only its label and picture lists are certain to be empty then.
        NewsModel newsModel = new NewsModel();
        newsModel.setPkid(pkid);
        newsModel.setHot_news_title(hot_news_title);
        newsModel.setHot_news_content(hot_news_content);
        newsModel.setHot_news_modify_time(hot_news_modify_time);
        newsModel.setHot_news_praise_count(hot_news_praise_count);
        newsModel.setIs_praiseed(is_praiseed);
        newsModel.setHot_news_comment_count(hot_news_comment_count);
        // Longitude, latitude and address are kept as the strings the reply holds, with no numeric
        // conversion.
        newsModel.setHot_news_lng(hot_news_lng);
        newsModel.setHot_news_lat(hot_news_lat);
        newsModel.setUser_name(user_name);
        newsModel.setExtend3(extend3);
        newsModel.setUser_sex(user_sex);
        newsModel.setUser_account(user_account);
        newsModel.setLabelModels(labelModels);
        newsModel.setPictureModels(pictureModels);
        newsModel.setHot_news_address(hot_news_address);
        newsModel.setHot_news_user_id(hot_news_user_id);

        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setNewsModel(newsModel);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 热点 热点评论列表 GetHotNewsComment
     *
     * @param pkid     hot_news表id值
     * @param pageSize 每页最大数量 eg:10
     * @param pageNo   当前页码 eg:1
     */
    public NetListResponse<SheQunCommentBean> GetHotNewsComment(String pkid, String pageSize, String pageNo) throws Exception {
        String command = "/city/hotNews.cw?operate=hotNewsCommentList";
        super.initParament(command);
        // The hot-news pkid selects which entry's comments are listed. The current user's id and
        // the paging values go with it.
        request.setParameter("model.pkid", pkid);
        request.setParameter("model.hot_news_user_id", Constants.userInfo.getUserId());
        request.setParameter("pageSize", pageSize);
        request.setParameter("pageNo", pageNo);
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        // This method returns a NetListResponse typed to SheQunCommentBean, not a NetResponse
        // carrying NewsModel items.
        NetListResponse<SheQunCommentBean> response = GetHotNewsCommentRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetListResponse<SheQunCommentBean> GetHotNewsCommentRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        List<SheQunCommentBean> sheQunCommentBeans = new ArrayList<>();
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        String item = JSONUtil.getValue(json, "item", "");
        // A non-zero result parses the literal "[]", so the returned list is empty rather than
        // absent, and no paging values are read from this reply.
        JSONArray jsonArray = new JSONArray(Integer.parseInt(result) == 0 ? item : "[]");

        for (int i = 0; i < jsonArray.length(); i++) {
            SheQunCommentBean sheQunCommentBean = new SheQunCommentBean();
            JSONObject obj = (JSONObject) jsonArray.get(i);
            String pkid = JSONUtil.getValue(obj, "model.pkid", "");
            // The hot-news comment keys are mapped onto SheQunCommentBean's group_comment setters,
            // so the same bean type carries these comments. The from_ and to_ values are copied
            // across by matching names.
            String group_comment_content = JSONUtil.getValue(obj, "model.hot_news_comment_content", "");
            String group_comment_create_time = JSONUtil.getValue(obj, "model.hot_news_comment_create_time", "");
            String group_comment_from = JSONUtil.getValue(obj, "model.hot_news_comment_from", "");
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
            sheQunCommentBeans.add(sheQunCommentBean);
        }

        NetListResponse<SheQunCommentBean> info = new NetListResponse<>();
        info.setCause(cause);
        // setList receives the list built above, which is empty on failure or when the reply's
        // item array is empty.
        info.setList(sheQunCommentBeans);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 热众点赞 —对热众进行点赞 GetZan
     *
     * @param pkid hot_news表id值
     */
    public NetResponse GetZan(String pkid) throws Exception {
        String command = "/city/hotNews.cw?operate=hotNewsPraiseSave";
        super.initParament(command);
        request.setParameter("model.pkid", pkid);
        // The praising user is the current user from Constants.userInfo, and the praised entry is
        // identified by pkid.
        request.setParameter("model.hot_news_praise_user_id", Constants.userInfo.getUserId());
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        NetResponse response = GetZanRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse GetZanRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        // Only result and message are read, so the caller learns whether the praise was accepted
        // and nothing more.
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");

        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 热众 对热众进行评论 Comment
     *
     * @param pkid    hot_news表id值
     * @param content 内容
     * @param from    来源
     */
    public NetResponse Comment(String pkid, String content, String from, String to_user_id) throws Exception {
        String command = "/city/hotNews.cw?operate=hotNewsCommentSave";
        // A new NetRequest with a fixed domain is built here instead of calling initParament. The
        // values travel as the name/value list passed to callServiceDirect, and the inherited
        // request is not touched by this method.
        NetRequest request = new NetRequest();
        request.setDomain("http://api.example:8080/city");
        request.setApiMethod(command);
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("model.pkid", pkid));
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_comment_from_user_id", Constants.userInfo.getUserId()));
        // to_user_id is sent as given, without any check in this method.
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_comment_to_user_id", to_user_id));
        // The content is URL-encoded as UTF-8 before it goes into the pair, so "a b&c" is sent as
        // "a+b%26c". A null content makes URLEncoder.encode throw NullPointerException.
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_comment_content", URLEncoder.encode(content, "UTF-8")));
        // The comment source is always the literal "2" when a comment is sent through this method.
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_comment_from", "2"));
        nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID.randomUUID().toString()));
        NetResponse response = CommentRes(request.callServiceDirect(nameValuePairs));
        return response;
    }

    // parse response
    private NetResponse CommentRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        // The reply is read for result and message only; no comment data is parsed back.
        String cause = JSONUtil.getValue(json, "message", "");

        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 热众 热众创建 BuildHotNews
     *
     * @param hot_news_title   热众标题
     * @param hot_news_content 热众内容
     * @param hot_news_types   热众类型标签
     * @param pics             图片
     * @param hot_news_lng     经度
     * @param hot_news_lat     纬度
     */
    public NetResponse BuildHotNews(String hot_news_title, String hot_news_content,
                                    String hot_news_types, String pics, String hot_news_lng, String hot_news_lat,
                                    String hot_news_address) throws Exception {
        String command = "/city/hotNews.cw?operate=hotNewsSave";
        // As in Comment, a local NetRequest with the same fixed domain is used, and the fields
        // below are posted as a list.
        NetRequest request = new NetRequest();
        request.setDomain("http://api.example:8080/city");
        request.setApiMethod(command);
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The title is added unencoded, while the content on the next line is URL-encoded. Only
        // the content arrives percent-encoded.
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_title", hot_news_title));
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_content", URLEncoder.encode(hot_news_content, "UTF-8")));
        // hot_news_types and pics are sent as prebuilt strings, so their format is decided
        // entirely by the caller.
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_types", hot_news_types));
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_user_id", Constants.userInfo.getUserId()));
        nameValuePairs.add(new BasicNameValuePair("model.pics", pics));
        // Longitude, latitude and address travel as strings, exactly as given.
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_lng", hot_news_lng));
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_lat", hot_news_lat));
        nameValuePairs.add(new BasicNameValuePair("model.hot_news_address", hot_news_address));
        nameValuePairs.add(new BasicNameValuePair("model.sessionId", UUID.randomUUID().toString()));
        NetResponse response = BuildHotNewsRes(request.callServiceDirect(nameValuePairs));
        return response;
    }

    // parse response
    private NetResponse BuildHotNewsRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        // Creation replies are read only for result and message; no id of the new entry is taken
        // from the reply.
        String cause = JSONUtil.getValue(json, "message", "");

        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 热众 标签列表 LabelList
     */
    public NetResponse LabelList() throws Exception {
        String command = "/city/hotNews.cw?operate=hotNewsTypeList";
        super.initParament(command);
        // Only a sessionId is sent, so the list does not depend on which user is logged in.
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        NetResponse response = LabelListRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse LabelListRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        List<NewsModel> newsModels = new ArrayList<>();
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        String item = JSONUtil.getValue(json, "item", "");
        // A non-zero result parses "[]", so the label list comes back empty on failure.
        JSONArray jsonArray = new JSONArray(Integer.parseInt(result) == 0 ? item : "[]");

        for (int i = 0; i < jsonArray.length(); i++) {
            NewsModel newsModel = new NewsModel();
            JSONObject obj = (JSONObject) jsonArray.get(i);
            // Each label becomes a NewsModel holding just a code and a name. The news model type
            // is reused for tag entries.
            String code = JSONUtil.getValue(obj, "model.code", "");
            String name = JSONUtil.getValue(obj, "model.name", "");

            newsModel.setCode(code);
            newsModel.setName(name);

            newsModels.add(newsModel);
        }

        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setNewsModels(newsModels);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /***
     * 公告：我圈公告，圈公告类型最新的一条
     */
    public NetResponse StatusUpList() throws Exception {
        String command = "/city/status.cw?operate=statusEachTypeOneDataList";
        super.initParament(command);
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        // The current user's id is sent as model.status_user_id, beside the sessionId.
        request.setParameter("model.status_user_id", Constants.userInfo.getUserId());
        NetResponse response = StatusUpListRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse StatusUpListRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        List<NewsModel> newsModels = new ArrayList<>();
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        String item = JSONUtil.getValue(json, "item", "");
        // total is read from the top level and passed on through setTotal. No totalPage or curNo
        // values are read for this list.
        String total = JSONUtil.getValue(json, "total", "");
        // On failure the "[]" fallback leaves newsModels empty, while total and cause are still
        // copied from the reply.
        JSONArray jsonArray = new JSONArray(Integer.parseInt(result) == 0 ? item : "[]");

        for (int i = 0; i < jsonArray.length(); i++) {
            NewsModel newsModel = new NewsModel();
            JSONObject obj = (JSONObject) jsonArray.get(i);
            String pkid = JSONUtil.getValue(obj, "model.pkid", "");
            String status_title = JSONUtil.getValue(obj, "model.status_title", "");
            String status_content = JSONUtil.getValue(obj, "model.status_content", "");
            String status_create_time = JSONUtil.getValue(obj, "model.status_create_time", "");
            // status_type_id is stored for each entry, so the caller can tell which status type
            // each returned item belongs to.
            String status_type_id = JSONUtil.getValue(obj, "model.status_type_id", "");

            newsModel.setPkid(pkid);
            newsModel.setStatus_title(status_title);
            newsModel.setStatus_content(status_content);
            newsModel.setStatus_create_time(status_create_time);
            newsModel.setStatus_type_id(status_type_id);
            newsModels.add(newsModel);
        }

        NetResponse info = new NetResponse();
        info.setTotal(total);
        info.setCause(cause);
        info.setNewsModels(newsModels);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 个人热众未读评论总数 个人热众未读评论总数 MyHotNewsUnreadCommentNo
     */
    public NetResponse MyHotNewsUnreadCommentNo() throws Exception {
        String command = "/city/hotNews.cw?operate=myHotNewsUnreadCommentTotalCount";
        super.initParament(command);
        // The count is requested for the current user's own hot news, identified by
        // model.hot_news_user_id.
        request.setParameter("model.hot_news_user_id", Constants.userInfo.getUserId());
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        NetResponse response = MyHotNewsCommentNoRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse MyHotNewsCommentNoRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        // The count is a top-level model field, kept as a string and wrapped in a NewsModel
        // through setComment_total_count. It is read even when result is not 0.
        String comment_total_count = JSONUtil.getValue(json, "model.comment_total_count", "");

        NewsModel newsModel = new NewsModel();
        newsModel.setComment_total_count(comment_total_count);

        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setNewsModel(newsModel);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 我的热点未读评论列表 我的热点未读评论列表 GetMyUnreadComment
     *
     * @param pageSize 每页最大数量 eg:10
     * @param pageNo   当前页码 eg:1
     */
    public NetResponse GetMyUnreadComment(String pageSize, String pageNo) throws Exception {
        String command = "/city/hotNews.cw?operate=myHotNewsUnreadCommentList";
        super.initParament(command);
        request.setParameter("model.hot_news_user_id", Constants.userInfo.getUserId());
        request.setParameter("pageSize", pageSize);
        request.setParameter("pageNo", pageNo);
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        NetResponse response = GetMyUnreadCommentRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse GetMyUnreadCommentRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        List<NewsModel> newsModels = new ArrayList<>();
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        String totalPage = JSONUtil.getValue(json, "totalPage", "");
        String total = JSONUtil.getValue(json, "total", "");
        String curNo = JSONUtil.getValue(json, "curNo", "");
        String userItems = JSONUtil.getValue(json, "item", "");

        // Items are read only on result 0; otherwise the list stays empty while paging values and
        // total are still passed on.
        if (Integer.parseInt(result) == 0) {
            JSONArray jsonArray = new JSONArray(userItems);
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsModel newsModel = new NewsModel();
                JSONObject obj = (JSONObject) jsonArray.get(i);
                String pkid = JSONUtil.getValue(obj, "model.pkid", "");
                // The entry's own pkid and the hot_news_pkid value go to separate setters, so both
                // ids are available to the caller.
                String hot_news_pkid = JSONUtil.getValue(obj, "model.hot_news_pkid", "");
                String hot_news_title = JSONUtil.getValue(obj, "model.hot_news_title", "");
                String hot_news_comment_content = JSONUtil.getValue(obj, "model.hot_news_comment_content", "");
                String hot_news_comment_create_time = JSONUtil.getValue(obj, "model.hot_news_comment_create_time", "");
                String hot_news_comment_from = JSONUtil.getValue(obj, "model.hot_news_comment_from", "");
                // Values under the from_ keys are stored in the plain user_ setters. Here
                // user_name holds the from_user_name value, while in GetHotNewsRes the same setter
                // holds model.user_name.
                String user_account = JSONUtil.getValue(obj, "model.from_user_account", "");
                String user_name = JSONUtil.getValue(obj, "model.from_user_name", "");
                String extend3 = JSONUtil.getValue(obj, "model.from_extend3", "");

                newsModel.setPkid(pkid);
                newsModel.setHot_news_title(hot_news_title);
                newsModel.setHot_news_pkid(hot_news_pkid);
                newsModel.setHot_news_comment_content(hot_news_comment_content);
                newsModel.setHot_news_comment_create_time(hot_news_comment_create_time);
                newsModel.setHot_news_comment_from(hot_news_comment_from);
                newsModel.setUser_account(user_account);
                newsModel.setUser_name(user_name);
                newsModel.setExtend3(extend3);
                newsModels.add(newsModel);
            }

        }

        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setTotalPage(totalPage);
        info.setCurNo(curNo);
        info.setTotal(total);
        info.setNewsModels(newsModels);
        info.setErrorType(Integer.parseInt(result));
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 删除个人热众 删除个人热众 DeleteMyHotNews
     *
     * @param pkid hot_news表id值
     */
    public NetResponse DeleteMyHotNews(String pkid) throws Exception {
        String command = "/city/hotNews.cw?operate=hotNewsDelete";
        super.initParament(command);
        // The current user's id is sent together with the entry's pkid and a sessionId.
        request.setParameter("model.hot_news_user_id", Constants.userInfo.getUserId());
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        request.setParameter("model.pkid", pkid);
        NetResponse response = DeleteMyHotNewsRes(request.callServiceDirect());
        return response;
    }

    // parse response
    private NetResponse DeleteMyHotNewsRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");

        NetResponse info = new NetResponse();
        info.setCause(cause);
        info.setErrorType(Integer.parseInt(result));
        // A delete reply is read only for its code and message; success means result was 0.
        info.setSuccess(Integer.parseInt(result) == 0 ? true : false);
        return info;
    }

    /**
     * 删除一条评论
     */
    public BaseNetResponse deleteMyCommentReq(String pkid) throws Exception {
        String command = "/city/hotNews.cw?operate=deleteMyComment";
        super.initParament(command);
        // Only the comment's pkid and a sessionId are sent; unlike DeleteMyHotNews, no user id is
        // added here.
        request.setParameter("model.pkid", pkid);
        request.setParameter("model.sessionId", UUID.randomUUID().toString());
        BaseNetResponse response = deleteMyCommentRes(request.callServiceDirect());
        return response;
    }

    /**
     * 解析删除评论的结果
     */
    private BaseNetResponse deleteMyCommentRes(String response) throws JSONException {
        if (response != null && response.startsWith("\uFEFF")) {
            response = response.substring(1);
        }
        Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
        JSONObject json = new JSONObject(response);
        String result = JSONUtil.getValue(json, "result", "-1");
        String cause = JSONUtil.getValue(json, "message", "");
        // The base response type is returned, so only cause, errorType and success are set.
        BaseNetResponse info = new BaseNetResponse();
        info.setCause(cause);
        info.setErrorType(Integer.parseInt(result));
        // success is the comparison itself rather than a ternary, with the same outcome as the
        // other parsers: true only for 0.
        info.setSuccess(Integer.parseInt(result) == 0);
        return info;
    }

}
