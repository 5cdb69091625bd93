/*
 * login signs the user in through UserManager and stores them in Constants.userInfo. It then
 * replaces any chat session with that user's chat login, blocking on a latch until the chat
 * answers, and loads groups and rebuilds the application's contact map. befriend calls login two
 * or three times and always ends with the requested phone signed in. Every failure becomes an
 * AssertionError, so a test stops at the step that broke.
 */
package com.belretra.citybao;

import static org.junit.Assert.assertNull;

import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Signs a seeded user in as the login screen leaves it: Constants.userInfo from the stub server,
 * the chat stand-in's session, and the app's contact list (contacts, "item_new_friends", "item_groups").
 */
public final class Accounts {

    public static final String ZHANG = "13800000001";
    public static final String LI = "13800000002";

    private Accounts() {
    }

    public static UserInfo login(String phone) {
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        // The password is chosen by phone: ZHANG gets one fixed password and every other phone
        // gets the other, which matches LI's account as other tests reset it.
        user.setPassword(ZHANG.equals(phone) ? "123456" : "654321");
        try {
            if (!new UserManager().login(user).isSuccess()) {
                throw new AssertionError("login " + phone);
            }
            // userInfo is replaced only after the server accepts the login, so a refused login
            // leaves the previous user in place.
            Constants.userInfo = user;
            // Logging out first drops the chat session of whoever was signed in before, so
            // switching between the two accounts within one test starts each chat login fresh.
            EMChatManager.getInstance().logout();
            final String[] error = new String[1];
            final CountDownLatch done = new CountDownLatch(1);
            EMChatManager.getInstance().login(user.getHxusername(), user.getHxuserpwd(), new EMCallBack() {
                public void onSuccess() {
                    done.countDown();
                }

                public void onError(int code, String message) {
                    error[0] = message;
                    done.countDown();
                }

                public void onProgress(int progress, String status) {
                }
            });
            // The latch holds the test until either callback counts down or 10 seconds pass;
            // onError leaves its message in error[0] for the assertion below.
            done.await(10, TimeUnit.SECONDS);
            assertNull(error[0]);
            EMGroupManager.getInstance().loadAllGroups();
            Map<String, User> contacts = new HashMap<String, User>();
            // Each chat contact is keyed by its user name and gets a bare User holding only that
            // name, and the two fixed item keys are added after them.
            for (String name : EMContactManager.getInstance().getContactUserNames()) {
                contacts.put(name, user(name));
            }
            contacts.put("item_new_friends", user("item_new_friends"));
            contacts.put("item_groups", user("item_groups"));
            CityBaoApplication.getInstance().setContactList(contacts);
            return user;
        } catch (Exception e) {
            // Any checked failure, including an interrupted wait, becomes an AssertionError, so
            // callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static User user(String name) {
        User u = new User();
        u.setUsername(name);
        return u;
    }

    /** Makes the two accounts chat contacts (a request and its acceptance), then signs the first in. */
    public static void befriend(String phone, String otherCode) throws Exception {
        login(phone);
        // When otherCode is already a contact, only the logins before and after this block run.
        if (!EMContactManager.getInstance().getContactUserNames().contains(otherCode)) {
            // The code is read while phone is still signed in, because the next login replaces
            // Constants.userInfo; the other account then accepts the invitation from that code.
            String me = Constants.userInfo.getCode();
            EMContactManager.getInstance().addContact(otherCode, "");
            login(ZHANG.equals(phone) ? LI : ZHANG);
            EMContactManager.getInstance().acceptInvitation(me);
        }
        login(phone);
    }
}
