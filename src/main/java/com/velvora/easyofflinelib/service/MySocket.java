/*
 * Keeps one process-wide TCP connection to a data server and writes messages over it, each ending
 * with the DATA_END marker. Callers take the single instance, call init with a host and port, then
 * use the sendData overloads and receiveData, and call disconnect to close. The socket and its two
 * streams are shared fields that init sets and the send, receive and disconnect methods use.
 */
package com.velvora.easyofflinelib.service;

import com.velvora.baselib.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class MySocket {
    private static MySocket mySocket ;
    
    private MySocket(){};
    
    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized MySocket getMySocket(){
        if(mySocket==null){
            mySocket = new MySocket();
        }
        return mySocket;
    }
    

    public Socket socket = null ;
    private OutputStream os;
    private InputStream is;
    
    /**
     * Each call opens a new connection and replaces the fields; on failure it closes whatever was
     * opened, clears all three fields and returns null.
     */
    public Socket init(String ip,int port){
    	
        try {
            socket = new Socket(ip, port);
            os = socket.getOutputStream();
            is = socket.getInputStream();
        } catch (IOException e) {
            LogUtils.e("初始化Socket失败，请检查地址和端口是否正确");
            disconnect();
            socket = null;
            os = null;
            is = null;
        }

        return socket;
    }

    /**
     * init must have succeeded first, since os is used directly; only IOException is handled here.
     */
    public void sendData(String data) {
        try {
            System.out.println(data.getBytes().length);
            // The marker is appended before encoding, so text and terminator go out as UTF-8 bytes
            // in one write.
            os.write((data + Constants_LocatData.DATA_END).getBytes(Constants_LocatData.CHARSETNAME_UTF_8));
            os.flush();
        } catch (IOException e) {
            LogUtils.e("sendData：socket 没有初始化");
        }
    }
    
    public void sendData(byte[] data) {
        try {
            // data must be non-null, because concat returns null for a null first array.
            os.write(concat(data, Constants_LocatData.DATA_END.getBytes()));
            os.flush();
        } catch (IOException e) {
            LogUtils.e("sendData：socket 没有初始化");
        }
    }
    
    public void sendData(String string,byte[] data) {
    	
    	// Sends string's bytes, then xor(deflate(data)), then DATA_END in one write; the tail
    	// matches ByteDataUtil.encodePayload, and null data sends nothing.
    	if( data != null ) {
    		try {
	            //压縮数据
	            byte[] dates = CompressUtil.deflate(data);
	            //异或加密
	            byte[] xordata = CompressUtil.xorWithKey(dates);
	            data = concat(xordata, Constants_LocatData.DATA_END.getBytes());//加上结束符
	            data = concat(string.getBytes(), data);
	            os.write(data);
	            os.flush();
            } catch (IOException e) {
                LogUtils.e("sendData：socket 没有初始化");
            }
		}
    }
    
    /**
     * For 3 and 5 byte arrays the result is a new 8 byte array; a null second array returns the
     * first one itself.
     */
    static byte[] concat(byte[] b1, byte[] b2) {
        byte[] b3 = null;
        if (b1 != null) {
            if(b2 == null) {
                b3 = b1;
            } else {
                b3 = new byte[b1.length + b2.length];
                System.arraycopy(b1, 0, b3, 0, b1.length);
                System.arraycopy(b2, 0, b3, b1.length, b2.length);
            }
        }
        return b3;
    }

    /**
     * Reads once into a 1024 byte buffer, so a longer reply comes back only in part; end of stream
     * or an IOException returns the text 同步失败 instead of data.
     */
    public String receiveData() {
        String result = null;
        String data = null;
        byte[] bts = new byte[1024];
        try {
            int len = is.read(bts);
            if(len!=-1){
                data = new String(bts,0,len,Constants_LocatData.CHARSETNAME_UTF_8);
            }
        } catch (IOException e) {
            LogUtils.e("receiveData：socket 没有初始化");
        }
        if(data == null){
            result = "同步失败" ;
        } else {
            result = data;
        }     
        return result;
    }
    
    /**
     * Each close has its own try so a failure on one still closes the others; the fields are not
     * cleared, so isConnect then relies on isClosed.
     */
    public void disconnect() {
        try {
            if(os != null) {
                os.close();
            }
        } catch (Exception e) {
        }
        
        try {
            if(is != null) {
                is.close();
            }
        } catch (Exception e) {
        }
        
        try {
            if(socket !=null) {
                socket.close();
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 功能描述：判断Socket是否正常链接
     * @return
     *
     */
    public boolean isConnect(){
        if(socket==null){
            return false;
        }
        // isConnected stays true after a socket is closed, so isClosed is checked as well.
        return socket.isConnected() && !socket.isClosed();
    }
}
