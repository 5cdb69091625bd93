package com.belretra.citybao.receiver;

import android.content.Context;

/**
 * A kind of push message: handles the message's text.
 */
public interface PushBean {

	void messageDo(Context context, String msg);
}
