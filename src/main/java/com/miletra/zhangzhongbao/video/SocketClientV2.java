package com.miletra.zhangzhongbao.video;

import java.io.IOException;

/**
 * The recorder's command exchange, one XML line each way: ask for the device's state
 * (cmdGetDeviceInfo, then RecvData puts the reply in m_sRecvXmlData), ask for a channel's stream
 * (startStream) and confirm (imOK), after which the recorder answers SUCCESS and sends the
 * channel's pictures.
 */
public class SocketClientV2 extends SocketClient {

	public String m_sDVRName;
	public int m_iChnNo;
	public String m_sRecvXmlData = "";

	public boolean cmdGetDeviceInfo(String dvrName) {
		return sendLine("<GetDeviceInfo device=\"" + dvrName + "\"/>");
	}

	public boolean startStream() {
		return sendLine("<StartStream device=\"" + m_sDVRName + "\" channel=\"" + m_iChnNo + "\"/>");
	}

	public boolean imOK() {
		return sendLine("<ImOK/>");
	}

	/** Reads the recorder's next reply; its length, or -1 when nothing came. */
	public int RecvData() {
		try {
			String line = readLine();
			m_sRecvXmlData = line == null ? "" : line;
			return line == null ? -1 : line.length();
		} catch (IOException e) {
			m_sRecvXmlData = "";
			return -1;
		}
	}
}
