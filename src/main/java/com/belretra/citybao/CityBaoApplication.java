package com.belretra.citybao;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import com.miletra.yunzhifu.bean.UserCapitalBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: sets up the image loader and keeps the chat user and contacts in memory.
 */
public class CityBaoApplication extends Application {

    private static CityBaoApplication instance;

    /** The wallet account of the logged-in user. */
    public static UserCapitalBean mUserCapitalBean;

    private Map<String, User> contactList = new HashMap<String, User>();

    private String userName;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static CityBaoApplication getInstance() {
        return instance;
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Signs out of chat and forgets the chat user and contacts. */
    public void logout(EMCallBack callback) {
        userName = null;
        contactList = new HashMap<String, User>();
        EMChatManager.getInstance().logout(callback);
    }
}
