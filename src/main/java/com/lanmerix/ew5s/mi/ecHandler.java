/*
 * Copies a text value carried by a message onto the system clipboard and confirms with a short
 * toast, running on the looper passed in; only GETUUID is handled.
 */
package com.lanmerix.ew5s.mi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class ecHandler extends Handler {
    static ew5Activity mActivity;
    public ecHandler(Looper looper, Activity activity) {
        super(looper);
        // Static, so all instances share the most recently constructed activity; passing a
        // non-ew5Activity throws ClassCastException.
        ecHandler.mActivity = (ew5Activity) activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MessageCode.GETUUID){
            // msg.obj must be a String, or this cast throws.
            String uuid = (String)msg.obj;
            ClipboardManager clipboardManager=(ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
            ClipData myClip=ClipData.newPlainText("text", uuid);
                // 将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(myClip);
            Toast.makeText(mActivity,"ID已复制,可粘贴到其他地方",Toast.LENGTH_SHORT).show();
        }
    }
}
