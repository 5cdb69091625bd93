/*
 * Holds a login message's user, password and type as public fields.
 */
package com.miletra.zhangzhongbao.video.message;

public class MsgLogin {

	public String user;
	public String pwd;
	public String type;

}
