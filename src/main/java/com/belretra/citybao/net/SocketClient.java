/*
 * Keeps one TCP connection to a fixed address and exchanges framed messages over it, leaving the
 * framing to subclasses through buildPackage, parsePackage and setReadState. The constructor
 * connects at once. replyMsgData writes the header and optional body, calls parsePackage for the
 * reply, and reconnects and resends on failure. sendData and reciveData split the same exchange
 * into two calls, with no retry. The outcome is kept in the static READ_STATE, which all instances
 * share.
 */
package com.belretra.citybao.net;

import android.util.Log;

import com.belretra.citybao.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * socket链接实现类
 */
public abstract class SocketClient {
    
    private SocketAddress       mAddress;
    
    private Socket      mSocketCon;
    
    protected final static String MSG_ENCODE_UTF8       = "UTF-8";

    private final static String LOG_TAG = SocketClient.class.getName();

    protected final static int MSG_HEADER_LENGTH = 16;
    /**
     * Total send attempts in replyMsgData, counting the first one.
     */
    protected final static int REPLY_TIME        = 2;        //命令重发
    /**
     * Values are in milliseconds: 20 s to connect, and 40 s before a blocking read throws
     * SocketTimeoutException.
     */
    protected final static int CONNECT_TIMEOUT   = 20 * 1000;
    protected final static int READ_TIMEOUT      = 40 * 1000;
    
    /**
     * Static, so a single value is shared by every SocketClient. It is set to 1 after a successful
     * reply and to 2 after a failed attempt, and is not reset before each call.
     */
    public static byte READ_STATE        = 0;
    private OutputStream mOutputStream;
    private InputStream  mInputStream;
    
    /** 数据消息未包含MD5和包体未使用GZIP预留头 0x01 */
    public static final byte MD5_RESERVE_HEADER = 0x01;
    
    /** 数据消息包含MD5但是消息体未使用GZIP预留头 0x03 */
    public static final byte MD5_INCLUDE_RESERVE_HEADER = 0x03;
    /** 数据消息MD5码一致但是消息体未使用GZIP预留头 0x05 */
    public static final byte MD5_EQUAL_RESERVE_HEADER = 0x05;
    /** 数据消息未包含MD5但是消息体使用GZIP预留头 0x10 */
    public static final byte GZIP_RESERVE_HEADER = 0x10;

    /**
     * Holds a header and an optional body, written in that order. mh must be non-null because its
     * length is read unconditionally; a null or empty mb is skipped.
     */
    protected static class PackByteMsg{
        
        /**发送头部数据*/
        public byte[] mh;
        
        /**发送包体数据*/
        public byte[] mb;
        
        public PackByteMsg(byte[] h, byte[] b) {
            super();
            mh = h;
            mb = b;
        }
        
        /**头部和包体数据都为NULL时，表示数据为空*/
        public boolean isEmpty(){
            return mh==null && mb == null;
        }
    }
    
    /**
     * The port is parsed with Integer.parseInt, so a non-numeric string throws
     * NumberFormatException. A failed connect does not throw here but leaves the client
     * disconnected until replyMsgData reconnects.
     */
    public SocketClient(String address, String port) {
        // 接收地址信息
        mAddress = new InetSocketAddress(address, Integer.parseInt(port));

        createSocket();
    }
    
    /**
     *<p>数据发送/接收方法</p>
     *@param sendData 待发送数据
     *@return receData 服务器返回数据
     */
    public String replyMsgData(String sendData){
        // Returns null when buildPackage gives null, when reconnecting fails, or when every
        // attempt throws. setReadState runs after the retry loop in both the success and failure
        // cases, but not on the two early returns.
        String receData = null;
        
        //封装待发送数据
        PackByteMsg sendMsg = buildPackage(sendData);
        if(sendMsg == null ){
            return receData;
        }
        
        //如果当前的socket没有链接且无法重新创建，则直接返回为NULL值
        if(!isConnect()){
            if(!createSocket()){
                return receData;
            }
        }
        
        //命令重发REPLY_TIME次
        int index = 0;
        // Trace with REPLY_TIME 2: attempt one throws, the socket is rebuilt and index becomes 1;
        // attempt two throws, index becomes 2 and the loop ends. So at most two sends happen and
        // null is returned. A failed rebuild stops the loop at once.
        while(index < REPLY_TIME){
            try{
            	Log.v("tag", "try...:");
                mOutputStream.write(sendMsg.mh, 0, sendMsg.mh.length);
                if(sendMsg.mb!=null && sendMsg.mb.length >0){
                    mOutputStream.write( sendMsg.mb, 0, sendMsg.mb.length );
                }
                mOutputStream.flush();
                
                receData = parsePackage();
                
                //正常读取完服务器数据
                READ_STATE = 1;
                break;
            }catch(Exception e){
                READ_STATE = 2;  // 异常中断返回NULL值
                
                // Closing first discards the half-used streams, so the resend starts on a fresh
                // connection.
                closeSocket();
                if(index<REPLY_TIME){
                    if(createSocket()){
                       Log.i(LOG_TAG, "Reply data error!" + e.getLocalizedMessage());
                       index++;
                       continue; //首先尝试进行重试
                    }else{
                        break;
                    }
                }else{
                    break;  
                }
            }  
        } 
        
        //设置及判断服务器返回数据是否有效性,及根据返回状态执行命令处理(正常读取/异常中断需转到数据重新加载)
        setReadState();
        return receData;
    }
    
    /**
     *<p>转发类服务- 发送数据</p>
     *@param data
     *@return true 成功； false 失败
     */
    public boolean sendData(String data) throws IOException{
    	// Needs an open connection, because it neither checks nor restores one. It returns false
    	// only when buildPackage yields null.
    	boolean flag = false;
         PackByteMsg sendMsg = buildPackage(data);
         if(sendMsg != null ){
        	 mOutputStream.write(sendMsg.mh, 0, sendMsg.mh.length);
        	 if(sendMsg.mb!=null && sendMsg.mb.length >0){
        		 mOutputStream.write(sendMsg.mb, 0, sendMsg.mb.length );
        	 }
        	 mOutputStream.flush();
        	 flag = true; //true 代表发送消息成功
         }
         
      	return flag;
    }
    
    /**
     *<p>转发类服务-接收服务器数据</p>
     */
    public String reciveData() throws IOException{
        // Blocks in parsePackage until a full reply arrives or the read timeout throws. There is
        // no retry.
        String receData = parsePackage();

        return receData;
    }
    
    /**
     * <p>设置当前流状态，当且仅当数据正常读取才能更改</p>
     */
    protected abstract void setReadState();
    
    /**
     *<p>封装待发送数据</p>
     *@param data 待发送数据
     *@return sendData 新的byte类型数据
     */
    protected abstract PackByteMsg buildPackage(String data);
    
    /**
     *<p>解析服务器返回的数据</p>
     *@return receData 返回解析数据数据
     */
    protected abstract String parsePackage() throws IOException;

    
    /**
     *<p>读取固定长度的数据，直到填满数组</p>
     *@return byte[] 读取到的数据
     */
    protected byte[] readFixData(byte[] byteData) throws IOException{
        // Reads into the unfilled tail of the array until it is full. A read of -1 means end of
        // stream and throws IOException; a read of 0 stops the loop and returns a partly filled
        // array. Example: 16 bytes arriving as 10 then 6 means the second read asks for 6 bytes at
        // offset 10.
        int n = byteData.length, dataLen=0,len =0;
        
        while(true){
            len = mInputStream.read(byteData, dataLen, n);
            if(len<=0){
                break;
            }
            dataLen += len;
            n -= len;
            if(n ==0){
                break;
            }
        }
        if(len < 0){
            throw new IOException("Readed EOF with socket inputstream.");
        }
        return byteData;
    }
    
    /**
     *<p>将byte数组转化为int数据(可处理最多4个字节)</p>
     *@return int返回转换数据
     */
    protected int changeBytesToInt(byte[] resByte, int byteStart) {
        int value = 0;
        // Reads big-endian: byte i is shifted by (count - i - 1) * 8, where count is the array
        // length capped at 4, taken from byteStart onward. Example: {0x00,0x00,0x01,0x02} read
        // from 0 gives 0x0102 = 258. Masking each byte with 0xFF keeps negative bytes from
        // sign-extending.
        int bytesLen = resByte.length>4?4:resByte.length;
        
        for (int i = 0; i < bytesLen; i++) {
           int n= (bytesLen - i - 1) * 8; 
           value |= (resByte[byteStart + i] & 0xFF) << n;
        }
        return value;
     }

    /**
     *<p>将一个4字节长度的Int写入到byte数组中</p>
     */
    protected byte[] writeIntToBytes(byte[] byteData, int byteStart, int len) {

        // Writes len big-endian into four bytes from byteStart, the reverse of changeBytesToInt
        // for four bytes; 258 becomes 00 00 01 02. The array needs byteStart + 4 bytes, or it
        // throws ArrayIndexOutOfBoundsException.
        byteData[byteStart + 3] = (byte) (len & 0xFF);
        byteData[byteStart + 2] = (byte) (len >> 8 & 0xFF);
        byteData[byteStart + 1] = (byte) (len >> 16 & 0xFF);
        byteData[byteStart ] = (byte) (len >> 24 & 0xFF);
        
        return byteData;
    }
    
    /**
     *<p>创建socket及读写数据所需的stream</p>
     */
    private boolean createSocket(){
        // On any failure it records 2003 in Constants.STATE, closes the partly built socket and
        // returns false instead of throwing, so callers must check the result.
        boolean success = true;
        try{
            mSocketCon = new Socket();
            mSocketCon.connect(mAddress, CONNECT_TIMEOUT);
            // Set after connecting, so each later read on the input stream waits at most
            // READ_TIMEOUT.
            mSocketCon.setSoTimeout(READ_TIMEOUT);
            mOutputStream = mSocketCon.getOutputStream();
            mInputStream = mSocketCon.getInputStream();
        }catch(Exception e){
        	Constants.STATE = 2003; // 连接服务异常
            success = false;
            closeSocket();
            e.printStackTrace();
        }
        return success;
    }
    
    /**
     *<p>链接是否打开</p>
     *true 打开   false 关闭
     */
    private boolean isConnect(){
        // Socket.isConnected stays true after a successful connect even if the peer drops later.
        // So a dead link shows up only when a write or parsePackage throws in replyMsgData.
        return mSocketCon!=null && mSocketCon.isConnected();
    }
    
    /**
     * <p>关闭socket链接及inputstream/outputstream流</p>
     */
    private void closeSocket(){
        
        try{
            if(mSocketCon!=null){
                mSocketCon.close();
            }
        }catch(Exception e){
           e.printStackTrace();
        }finally{
            // Runs even if close throws, so isConnect reports false afterwards and replyMsgData
            // will reconnect.
            mInputStream = null;
            mOutputStream = null;
            mSocketCon = null;
        }
    }
    
    /**
     * <p>关闭socket链接</p>
     */
    public void close(){
        // After this, replyMsgData reconnects on its next call, while sendData and reciveData need
        // a live connection.
        closeSocket();
    }
}
