package com.miletra.zhengwuting.affairspublic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chatuidemo.activity.ChatFragment;

/**
 * The department's online consultation page: a chat with the department's account, named by the
 * arguments "userid" and "username".
 */
public class OnlineConsultationFragment extends ChatFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null && !args.containsKey("userId")) {
			args.putString("userId", args.getString("userid"));
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
