package com.miletra.zhangzhongbao.video;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to a class camera's video recorder (DVR) at m_sStreamIP:m_iStreamPort: it sends
 * text lines and reads back text lines and JPEG frames.
 */
public class SocketClient {

	private static final int CONNECT_TIMEOUT = 10000;

	public String m_sStreamIP;
	public int m_iStreamPort;
	private Socket mSocket;
	private InputStream mIn;
	private OutputStream mOut;

	public void openConnect() throws IOException {
		mSocket = new Socket();
		mSocket.connect(new InetSocketAddress(m_sStreamIP, m_iStreamPort), CONNECT_TIMEOUT);
		mIn = new BufferedInputStream(mSocket.getInputStream());
		mOut = mSocket.getOutputStream();
	}

	public void closeConnect() throws IOException {
		if (mSocket != null) {
			mSocket.close();
		}
	}

	public boolean IsOpen() {
		return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
	}

	/** Sends one line; false when the connection is gone. */
	protected boolean sendLine(String line) {
		try {
			mOut.write((line + "\n").getBytes("UTF-8"));
			mOut.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Reads one line, or null at the end of the stream. */
	protected String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = mIn.read()) != -1 && b != '\n') {
			line.write(b);
		}
		return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
	}

	/**
	 * Reads the next JPEG picture of the stream (from its start mark FF D8 to its end mark FF D9),
	 * or null at the end of the stream.
	 */
	public byte[] readFrame() throws IOException {
		int prev = -1;
		int b;
		while ((b = mIn.read()) != -1 && !(prev == 0xFF && b == 0xD8)) {
			prev = b;
		}
		if (b == -1) {
			return null;
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0xFF);
		frame.write(0xD8);
		prev = b;
		while ((b = mIn.read()) != -1) {
			frame.write(b);
			if (prev == 0xFF && b == 0xD9) {
				return frame.toByteArray();
			}
			prev = b;
		}
		return null;
	}
}
