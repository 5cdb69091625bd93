package com.belretra.citybao;

import com.belretra.citybao.model.PhoneModel;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.model.VersionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens: the logged-in user, the push id, the unread count and the version
 * that the server offers.
 */
public class Constants {

    public static UserInfo userInfo;

    public static String clientId;

    public static int STATE;

    public static int UnReadNum;

    public static String DATA_CACHE_PATH = "/data/data/com.belretra.citybao/cache/";

    /** The account code read from a scanned user QR card. */
    public static String ERWEIMA;

    public static List<PhoneModel> phoneModels = new ArrayList<PhoneModel>();

    /** Set by UserManager.checkVersion from the server's answer. */
    public static VersionInfo updateVersion;
}
