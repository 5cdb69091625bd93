// Stand-in for the easemob demo UI helper: a plain list of the logged-in account's chat contacts
// (shown by the nick the app saved through UserDao), sorted by the initial of that name, with the
// Sidebar index beside it; tapping one opens ChatActivity.
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.widget.Sidebar;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ContactlistActivity extends BaseActivity {
    private final List<User> contacts = new ArrayList<User>();
    private final List<String> sections = new ArrayList<String>();
    private ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = showList("通讯录");
        adapter = new ContactAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ChatActivity.class)
                .putExtra("userId", contacts.get(position).getUsername())
                .putExtra("username", contacts.get(position).getNick())));
        ViewGroup root = (ViewGroup) list.getParent();
        root.removeView(list);
        LinearLayout row = new LinearLayout(this);
        row.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        Sidebar sidebar = new Sidebar(this);
        sidebar.setListView(list);
        row.addView(sidebar, new LinearLayout.LayoutParams((int) (24 * getResources().getDisplayMetrics().density),
                LinearLayout.LayoutParams.MATCH_PARENT));
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        contacts.clear();
        sections.clear();
        adapter.clear();
        Map<String, User> saved = new UserDao(this).getContactList();
        try {
            for (String name : EMContactManager.getInstance().getContactUserNames()) {
                User user = new User();
                user.setUsername(name);
                User known = saved.get(name);
                user.setNick(known != null && known.getNick() != null && !known.getNick().isEmpty() ? known.getNick() : name);
                String initial = HanziToPinyin.getInstance().get(user.getNick().substring(0, 1)).get(0).target.toUpperCase();
                user.setHeader(initial.charAt(0) >= 'A' && initial.charAt(0) <= 'Z' ? initial : "#");
                contacts.add(user);
            }
        } catch (EaseMobException e) {
            toast(e.getMessage());
        }
        Collections.sort(contacts, (a, b) -> a.getHeader().equals(b.getHeader()) ? a.getNick().compareTo(b.getNick())
                : a.getHeader().equals("#") ? 1 : b.getHeader().equals("#") ? -1 : a.getHeader().compareTo(b.getHeader()));
        for (User user : contacts) {
            if (!sections.contains(user.getHeader())) {
                sections.add(user.getHeader());
            }
            adapter.add(user.getHeader() + "  " + user.getNick());
        }
    }

    /** Rows "A  name"; the sections are the header letters, for the Sidebar. */
    private class ContactAdapter extends ArrayAdapter<String> implements SectionIndexer {
        ContactAdapter() {
            super(ContactlistActivity.this, android.R.layout.simple_list_item_1);
        }

        @Override
        public Object[] getSections() {
            return sections.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getHeader().equals(sections.get(section))) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return Math.max(0, sections.indexOf(contacts.get(position).getHeader()));
        }
    }
}
