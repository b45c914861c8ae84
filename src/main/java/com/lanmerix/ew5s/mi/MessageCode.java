/*
 * Integer codes for Message.what; ecHandler copies msg.obj to the clipboard when it receives
 * GETUUID.
 */
package com.lanmerix.ew5s.mi;

public class MessageCode {
    public static final int GETUUID = 104;
    public static final int SEND_MESSAGE1 = 102;
    public static final int SEND_MESSAGE2 = 103;
	public static final int ALIPAYINSTALL = 105;
    public static final int SEND_UPDATE = 106;
    public static final int SEND_NOTICE = 107;
}
