/*
 * Drives the activity's engine-facing methods after a full start and checks the Android side
 * effects and the calls the engine logs: clipboard copy, soft keyboard and edit box, back key and
 * mouse wheel, lifecycle notices with immersive mode, and the privacy notice and SDK exit.
 */
package com.lanmerix.ew5s.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanmerix.lib.ecRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    @Test
    public void copyUuidFillsClipboardAndHandlerIgnoresOtherCodes() throws Exception {
        ew5Activity activity = App.started();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Idling first lets any work the copy posted to the main looper run before the checks.
        activity.CopyUUID("uuid-42");
        App.idle();
        assertEquals("uuid-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID已复制,可粘贴到其他地方", ShadowToast.getTextOfLatestToast());

        // A SEND_MESSAGE1 message with other text must leave the clipboard at uuid-42 and add no
        // toast, so the count stays 1.
        ew5Activity.mHandler.sendMessage(Message.obtain(null, MessageCode.SEND_MESSAGE1, "other"));
        App.idle();
        assertEquals("uuid-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void keyboardOpensSendsTextAndCloses() throws Exception {
        ew5Activity activity = App.started();
        EditText input = activity.findViewById(R.id.editText1);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reflection reaches OpenKeyboard even if it is private; the empty string is its one
        // argument.
        App.call(activity, "OpenKeyboard", "");
        assertEquals(View.VISIBLE, input.getVisibility());
        assertTrue(input.hasFocus());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        input.setText("hello");
        // The edit box's full text reaches the engine as EditBoxChanged from another thread, hence
        // the wait.
        App.awaitEngine("EditBoxChanged(hello)");
        activity.CloseKeyboard();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void backKeyAndMouseWheelReachEngine() throws Exception {
        ew5Activity activity = App.started();
        // A back ACTION_UP flagged as a long press; with the plain press after it both are
        // consumed, yet the engine gets DeviceBackKey() once, as the count below checks.
        KeyEvent longPress = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS);
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, longPress));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, 1.5f);
        // One mouse pointer, ACTION_SCROLL from SOURCE_MOUSE with AXIS_VSCROLL 1.5, which the
        // engine receives as MouseScrollWheel(1.5).
        MotionEvent wheel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[]{pointer},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        assertTrue(activity.onGenericMotionEvent(wheel));
        App.awaitEngine("DeviceBackKey()", "MouseScrollWheel(1.5)");
        assertEquals(1, App.count("DeviceBackKey()"));
    }

    @Test
    public void pauseAndResumeTellEngineAndFocusHidesBars() throws Exception {
        App.device(0x20000);
        ActivityController<ew5Activity> controller = App.launch();
        App.click(R.id.agree);
        App.awaitEngine("LoginResult(0)");
        // Pausing clears ecRender.isAppRunning and sends both pause notices; resume sets the flag
        // before returning, so it is asserted without waiting.
        controller.pause();
        App.awaitEngine("nativePause()", "onEnterBackground()");
        assertFalse(ecRender.isAppRunning);
        controller.resume();
        assertTrue(ecRender.isAppRunning);
        App.awaitEngine("nativeResume()", "onEnterForeground()");

        View decor = controller.get().getWindow().getDecorView();
        // Clearing all flags first shows that gaining focus sets hide-navigation, full-screen and
        // sticky immersive again; the mask ignores other flags.
        decor.setSystemUiVisibility(0);
        controller.get().onWindowFocusChanged(true);
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
    }

    @Test
    public void sdkExitFinishesAndPrivacyNoticeShowsOnce() throws Exception {
        ew5Activity activity = App.started();
        App.call(activity, "ShowPrivacyInfo");
        // The second call adds no toast, so the notice is shown once.
        App.call(activity, "ShowPrivacyInfo");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请在游戏设置界面中查看隐私政策", ShadowToast.getTextOfLatestToast());

        App.call(activity, "sdkExit");
        // The idle lets work posted by sdkExit run before isFinishing is checked.
        App.idle();
        assertTrue(activity.isFinishing());
    }
}
