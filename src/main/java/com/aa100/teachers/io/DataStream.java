/*
 * Static helpers that write a byte array to a stream, or read a stream to its end as bytes or as a
 * decoded String. Each reader copies 1024-byte chunks into a ByteArrayOutputStream until read
 * returns -1, so it blocks until the other side closes the stream. Errors are swallowed: a send
 * returns false, and a read returns null or an empty String. Both String readers end in
 * RecvHttpData(DataInputStream, String).
 */
package com.aa100.teachers.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class DataStream {

	/**
	 * 发送二进制数据
	 * 
	 * @param dos
	 * @param sendata
	 */
	public static boolean SendData(DataOutputStream dos, byte[] sendata) {
		// False when dos is null or write throws; true once write returns. Nothing is flushed or
		// closed here.
		boolean flg = false;
		if (dos != null) {
			try {
				dos.write(sendata);
				flg = true;
			} catch (IOException e) {
				flg = false;
			}
		}
		return flg;
	}

	/**
	 * 发送二进制数据
	 * 
	 * @param ops
	 * @param sendata
	 */
	public static boolean SendData(OutputStream ops, byte[] sendata) {
		// The wrapper is neither flushed nor closed, so buffering is left to ops itself.
		DataOutputStream dos = new DataOutputStream(ops);
		return SendData(dos, sendata);
	}

	/**
	 * 接收数据
	 * 
	 * @param dis
	 */
	public static String RecvData(DataInputStream dis) {

		// A null charset makes the bytes decode with the platform default charset.
		return RecvHttpData(dis, null);
	}

	/**
	 * 接收二进制数据
	 * 
	 * @param is
	 */
	public synchronized static byte[] recv(InputStream is) {
		// Null when is is null or a read fails. An empty stream gives a zero-length array. The
		// input stream is left open.
		byte[] bRet = null;
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataInputStream dis = new DataInputStream(is);
			try {
				byte[] buff = new byte[1024];
				int len = 0;
				while ((len = dis.read(buff)) != -1) {
					baos.write(buff, 0, len);
				}
				bRet = baos.toByteArray();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bRet;
	}

	/**
	 * 接收数据
	 * 
	 * @param is
	 */
	public synchronized static String RecvData(InputStream is) {

		return is != null ? RecvData(new DataInputStream(is)) : "";

	}

	/**
	 * 接收数据 Http通信
	 * 
	 * @param dis
	 * @param charsetName
	 */
	public synchronized static String RecvHttpData(DataInputStream dis,
			String charsetName) {
		String sRet = "";
		if (dis != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				byte[] buff = new byte[1024];
				int len = 0;
				// If a read throws, the loop stops, and the bytes gathered so far are still
				// decoded below.
				while ((len = dis.read(buff)) != -1) {
					baos.write(buff, 0, len);
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			try {
				// An unknown charset name gives "" rather than partial text.
				sRet = charsetName != null ? new String(baos.toByteArray(),
						charsetName) : new String(baos.toByteArray());
				baos.close();
			} catch (UnsupportedEncodingException e) {
				sRet = "";
			} catch (IOException e1) {
				e1.printStackTrace();
				sRet = "";
			}
		}
		return sRet;

	}

	/**
	 * 接收数据 Http通信
	 * 
	 * @param is
	 * @param charsetName
	 */
	public synchronized static String RecvHttpData(InputStream is,
			String charsetName) {
		// A null stream gives "" rather than null, so callers never get null from this path.
		return is != null ? RecvHttpData(new DataInputStream(is), charsetName)
				: "";
	}

}
