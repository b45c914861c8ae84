/*
 * Hosts the game's Android activity. On create it measures the screen, then either shows a consent
 * dialog or, when isShowClauseDialog reports it is not needed, goes straight on to log in through
 * MiCommplatform. After login it sets native data paths keyed by the user id and only then adds
 * the GL surface view that runs the native game. Work that touches game state is handed to the GL
 * thread through mGLView.queueEvent, while view and dialog work goes through runOnUiThread. Static
 * fields hold the activity, the view size, the cutout height and the pending order so that static
 * helpers can reach them.
 */
package com.lanmerix.ew5s.mi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanmerix.RewardedVideo.RewardedVideo;
import com.lanmerix.RewardedVideo.RewardedVideoImplement;
import com.lanmerix.RewardedVideo.RewardedVideoTool;
import com.lanmerix.lib.ecActivity;
import com.lanmerix.lib.ecApk;
import com.lanmerix.lib.ecBitmap;
import com.lanmerix.lib.ecDevice;
import com.lanmerix.lib.ecGLSurfaceView;
import com.lanmerix.lib.ecLogUtil;
import com.lanmerix.lib.ecNative;
import com.lanmerix.lib.ecRender;
import com.lanmerix.lib.ecScreenInfo;
import com.lanmerix.privacy.ecClauseDialog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.File;

/**
 * Subclass of ecActivity; the native calls used here (nativePause, nativeResume, PurchaseSuccess
 * and others) are inherited, and this class only decides when and on which thread they run.
 */
public class ew5Activity extends ecActivity {
    /**
     * Calls nativeDone before System.exit(0) so the native side finishes while the process still
     * exists; the method never returns normally.
     */
    public static void JavaExit() {
        nativeDone();
        System.exit(0);
    }
    private static final String TAG = ew5Activity.class.getSimpleName();
    //Game View
    public static ecGLSurfaceView mGLView = null;
    /**
     * Both stay 0 until the OnScreenInfoReady callback stores w and h, so GetViewWidth and
     * GetViewHeight return 0 before that.
     */
    static int mViewWidth = 0, mViewHeight = 0;
    /**
     * Holds the top_h argument of the screen-info callback, not its notch argument.
     */
    private static int mScreenCutout = 0;
    protected static ecNative mNative = null;
    /**
     * Built on the main looper, so messages sent by CopyUUID are handled on the UI thread whatever
     * thread sends them.
     */
    public static ecHandler mHandler = null;
    public ecApk apkInfo = null;
    /**
     * Built in a field initializer with this, before onCreate runs; it is only read in
     * startShowGame.
     */
    ecDevice deviceInfo = new ecDevice(this);
    /**
     * Chooses between the immersive flag set and plain fullscreen in hideSystemUI; nothing in this
     * class changes it.
     */
    boolean mTransNav = true;
    EditText input;
    TextWatcher inputWatcher;
    View mDecorView;
    public static String SetVersionName = null;
    public static int AppVersionCode;
    /**
     * Both this field and objectContext hold the same activity, assigned at the start of onCreate;
     * the static getters return null until then.
     */
    private static Object objectActivity = null;
    private static Object objectContext = null;
    /**
     * Only created after consent, so showRewardedVideo, showRewardedVideo2 and the ad SDK success
     * callback depend on that step having run.
     */
    private       RewardedVideoImplement   mRewardedVideo = null;
    static {
        // Loads the native library when the class loads, before any native method such as
        // nativeDone or nativePause can be called.
        System.loadLibrary("european-war-5");
    }
    /**
     * Static, so the privacy toast in ShowPrivacyInfo appears at most once per process.
     */
    private static boolean SHOW_PRIVACY = false;
  
    /**
     * Set on both consent paths before Login, because the login success path passes it to
     * getAppInfo.
     */
    public static String PACKAGE_NAME;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ecLogUtil.SetDebugMode(false);

        objectActivity = this;
        objectContext = this;
        ecScreenInfo screenInfo = new ecScreenInfo(this);
        screenInfo.SetDisplayCutoutMode(7);
        this.setContentView(R.layout.background);// 引入 background.xml
        input = findViewById(R.id.editText1);
        // The input box stays hidden until two seconds after the game view appears, or until
        // OpenKeyboard shows it.
        input.setVisibility(View.INVISIBLE);

        mNative = new ecNative(this);
        mHandler = new ecHandler(getMainLooper(),this);

        /* 初始化ecApk 取得apk基礎訊息 */
        apkInfo = new ecApk(this);
        /* 初始化ecBitmap */
        ecBitmap.setContext(this);
        /* 初始畫面 拿掉狀態列 */
        mDecorView = getWindow().getDecorView();
        // Every system UI visibility change, such as the bars reappearing after a swipe, schedules
        // hideSystemUI three seconds later, so the bars show briefly and then hide again.
        mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSystemUI();
                    }
                }, 3 * 1000);
            }
        });

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // 取得螢幕尺寸與瀏海資訊
        screenInfo.GetScreenInfo(findViewById(R.id.mainLayout), new ecScreenInfo.OnScreenInfoReadyListener() {
            @Override
            public void OnScreenInfoReady(int w, int h, int top_h, int bottom_h, int notch) {
                // Posted to the UI thread because this block creates and shows a dialog and starts
                // login.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mViewWidth = w;
                        mViewHeight = h;
                        mScreenCutout = top_h;
                        ecClauseDialog clauseDialog = new ecClauseDialog(GetContext(), R.layout.game_agreement_dialog, new int[]{R.id.agree, R.id.disagree});
                        // When isShowClauseDialog returns true, the dialog is skipped and the else
                        // branch runs the same start-up steps as an agree click.
                        if (!clauseDialog.isShowClauseDialog()) {
                            clauseDialog.show();
                            clauseDialog.setOnClickListener(new ecClauseDialog.OnClickListener() {
                                @Override
                                public void onClick(View view, ecClauseDialog dialog, boolean bSetEnabled) {
                                    if (view.getId() == R.id.agree) {
                                        // If bSetEnabled is false, the agree click does nothing
                                        // and the dialog stays open.
                                        if (bSetEnabled) {
                                            dialog.cancel();
                                            dialog.SavePrivacyInfo();
                                            mRewardedVideo = new RewardedVideo(ew5Activity.this, ew5Activity.this);
                                            PACKAGE_NAME = getApplication().getPackageName();
                                            // onUserAgreed comes before Login on both paths, so
                                            // login always starts after consent has been reported.
                                            MiCommplatform.getInstance().onUserAgreed(GetActivity());
                                            Login();
                                        }
                                    }else if (view.getId() == R.id.disagree) {
                                        // Finishing here ends the process, because onDestroy calls
                                        // System.exit.
                                        finish();
                                    }
                                }
                            });
                        }else {
                            mRewardedVideo = new RewardedVideo(ew5Activity.this, ew5Activity.this);
                            PACKAGE_NAME = getApplication().getPackageName();
                            MiCommplatform.getInstance().onUserAgreed(GetActivity());
                            Login();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reached only from the login success path, already on the UI thread.
     */
    private void Game_init(){
        startShowGame();
    }

    // 開始顯示遊戲
    public void startShowGame() {
        // On an unsupported device no GL view is ever created; the dialog's confirm button ends
        // the process.
        if (deviceInfo.isDeviceSupport()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    Show_Game_View(mViewWidth,mViewHeight);
                }
            });
        }else{
            ComplainDialog("提示","您的设备暂不支持!", false, "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    System.exit(0);
                }
            }, "", null);
        }
    }

    /**
     * Marks the renderer as running before the GL view exists, adds the view to mainLayout, and
     * sets keep-screen-on at once. The hidden input box is made visible two seconds later.
     */
    public void Show_Game_View(int width,int height){
        ecRender.isAppRunning = true;
        mGLView = new ecGLSurfaceView(this);
        //此处的main_RL对应background布局中的mainLayout
        RelativeLayout main_RL = findViewById(R.id.mainLayout);
        main_RL.addView(mGLView);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run(){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        input.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 2 * 1000);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /////隱藏功能列////////////////////////////////////////////////////////////////////////////////
    @Override
    public void hideSystemUI() {
        // Versions from ICE_CREAM_SANDWICH up to but not including KITKAT get only low-profile
        // mode; KITKAT and later get immersive sticky while mTransNav is true; older versions get
        // no change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(mTransNav)
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            else
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
    /**
     * Hides the bars again whenever focus returns, for example after a dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events from a long press are consumed with no action.
        if(event.isLongPress()){
            return true;
        }
        // The back key never reaches super, so the default finish does not happen. It is forwarded
        // to native code on the GL thread, or simply swallowed when no game view exists yet.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(mGLView != null) {
                mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        ecActivity.DeviceBackKey();
                    }
                });
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    ///////////////////////////////////////////////////////////

    @Override
    protected void onStart() {
        super.onStart();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onPause");
        // Skipped before the game view exists. nativePause runs on the GL thread, while
        // onEnterBackground runs at once on this thread and the render flag is cleared.
        if(mGLView != null) {
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativePause();
                }
            });
            ecNative.onEnterBackground();
            ecRender.isAppRunning = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onResume");
        // Mirrors onPause: the render flag is set before nativeResume is queued, and
        // onEnterForeground runs on this thread.
        if(mGLView != null) {
            ecRender.isAppRunning = true;
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeResume();
                }
            });
            ecNative.onEnterForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onStop");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ecLogUtil.ecLogDebug(TAG, "Life Cycle: onDestroy");
        // Ending the process here means any finish(), whether from disagree, a failed login or
        // sdkExit, ends the app and static state is never reused by a later instance.
        System.exit(0);
    }

    //打開遊戲內輸入框時，調用這個函數
    private void OpenKeyboard(final String sText){
        // Only the visibility change and focus request are posted to the UI thread; the soft-input
        // toggle and watcher swap below run at once on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                input.setVisibility(View.VISIBLE);
                // 設定游標為focus狀態
                input.requestFocus();
            }
        });

        // 提供InputMethod操作
        final InputMethodManager inputMgr = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state, so calling it while the keyboard is
        // already up hides it.
        if (inputMgr != null && inputMgr.isActive()) {
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 輸入框內容出現變化時...
        input.removeTextChangedListener(inputWatcher);
        input.addTextChangedListener(inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                //把字串内容SET回layer
                mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the box's text when the GL thread runs the task, so it sends the
                        // latest text rather than the text at queue time; each change queues one
                        // task.
                        ecActivity.EditBoxChanged(input.getText().toString());
                    }
                });
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }
    // 點擊遊戲內確定按鈕時，調用這個函數
    public void CloseKeyboard(){

        // 提供InputMethod操作
        InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only the keyboard; the input box stays visible and its watcher stays attached.
        if (inputMgr != null && inputMgr.isActive()) {
            inputMgr.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event){
        // Only vertical scroll from pointer-class sources is forwarded; other generic events go to
        // super.
        if((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0){
            if(event.getAction() == MotionEvent.ACTION_SCROLL && mGLView != null) {
                // The axis value is copied now because the MotionEvent must not be used after this
                // method returns, while the queued task runs later.
                final float event_scroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                mGLView.queueEvent(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ecActivity.MouseScrollWheel(event_scroll);
                    }
                });

                return true;
            }
        }

        return super.onGenericMotionEvent(event);
    }
    /////////////////////////////////////////////////////////////////////////////////////////
    //複製UUID到剪貼簿
    public void CopyUUID(String uuid) {
        // The UUID travels as msg.obj with what set to MessageCode.GETUUID, and is handled on the
        // main looper by mHandler.
        Message msg = new Message();
        msg.what = MessageCode.GETUUID;
        msg.obj = uuid;
        mHandler.sendMessage(msg);
    }
    public static int Purchase_Index = -1;
    /**
     * Holds the order id across the asynchronous payment so ResPurchase can send it back; a second
     * StartPurchase before the result arrives overwrites it.
     */
    public static String SET_ORDER_ID = "";
    /**
     * Each row is a name and price label shown in the confirm dialog, and row i pairs with
     * PAY_INFO[i]. A 1-based product index n uses row n-1; for example, index 4 gives row 3,
     * "欧陆战争5-128勋章" at "￥6.00", paid as "com.lanmerix.ew5s.mi.128medals".
     */
    static final String[][] EW5_Items = {
            {"欧陆战争5-成吉思汗", "￥12.00"},
            {"欧陆战争5-华盛顿", "￥36.00"},
            {"欧陆战争5-拿破仑", "￥60.00"},
            {"欧陆战争5-128勋章", "￥6.00"},
            {"欧陆战争5-1000勋章", "￥42.00"},
            {"欧陆战争5-3500勋章", "￥128.00"},
            {"欧陆战争5-10000勋章", "￥328.00"},
            {"欧陆战争5-征服槽位5", "￥12.00"},
            {"欧陆战争5-征服槽位6", "￥12.00"},
            {"欧陆战争5-征服槽位7", "￥12.00"},
            {"欧陆战争5-征服槽位8", "￥12.00"},
            {"欧陆战争5-生命之瓶", "￥12.00"},
            {"欧陆战争5-装备礼盒", "￥18.00"},
            {"欧陆战争5-天丛云", "￥30.00"},
            {"欧陆战争5-月卡礼包", "￥40.00"},
            {"欧陆战争5-亚瑟", "￥60.00"},
            {"欧陆战争5-128勋章 x2", "￥6.00"},
            {"欧陆战争5-1000勋章 x2", "￥42.00"},
            {"欧陆战争5-3500勋章 x2", "￥128.00"},
            {"欧陆战争5-10000勋章 x2", "￥328.00"},
            {"欧陆战争5-城堡礼包", "￥24.00"},
            {"欧陆战争5-传说礼包", "￥36.00"},
            {"欧陆战争5-阿喀琉斯", "￥42.00"},
            {"欧陆战争5-缪拉", "￥24.00"},
            {"欧陆战争5-拿破仑徽章", "￥12.00"},
            {"欧陆战争5-织田徽章", "￥12.00"},
            {"欧陆战争5-凯撒徽章", "￥12.00"},
            {"欧陆战争5-亚历山大徽章", "￥12.00"},
            {"欧陆战争5-苏莱曼徽章", "￥12.00"},
            {"欧陆战争5-秘银礼包1", "￥24.00"},
            {"欧陆战争5-秘银礼包2", "￥48.00"},
            {"欧陆战争5-秘银礼包3", "￥78.00"},
            {"欧陆战争5-皇冠币礼包1", "￥30.00"},
            {"欧陆战争5-皇冠币礼包2", "￥54.00"},
            {"欧陆战争5-皇冠币礼包3", "￥84.00"},
            {"欧陆战争5-传说币礼包1", "￥18.00"},
            {"欧陆战争5-传说币礼包2", "￥36.00"},
            {"欧陆战争5-传说币礼包3", "￥60.00"},
            {"欧陆战争5-古斯塔夫", "￥42.00"},
            {"欧陆战争5-速不台", "￥24.00"},
    };

    /**
     * Product codes passed to setProductCode in pay; their order must match EW5_Items row for row.
     */
    static final String[] PAY_INFO = {
        "com.lanmerix.ew5s.mi.GenghisKhan"  ,
        "com.lanmerix.ew5s.mi.Washington"   ,
        "com.lanmerix.ew5s.mi.Napoleon"     ,
        "com.lanmerix.ew5s.mi.128medals"    ,
        "com.lanmerix.ew5s.mi.1000medals"   ,
        "com.lanmerix.ew5s.mi.3500medals"   ,
        "com.lanmerix.ew5s.mi.10000medals"  ,
        "com.lanmerix.ew5s.mi.slot5"        ,
        "com.lanmerix.ew5s.mi.slot6"        ,
        "com.lanmerix.ew5s.mi.slot7"        ,
        "com.lanmerix.ew5s.mi.slot8"        ,
        "com.lanmerix.ew5s.mi.lifebottle1"  ,
        "com.lanmerix.ew5s.mi.giftbox"      ,
        "com.lanmerix.ew5s.mi.KusanagiNoTsurugi",
        "ew5_monthly_card"                   ,
        "ew5_arthur"                         ,
        "ew5_128medals_double"               ,
        "ew5_1000medals_double"              ,
        "ew5_3500medals_double",
        "ew5_10000medals_double",
        "ew5_castle_gift_pack",
        "ew5_legendary_gift_pack",
        "ew5_general_akaliusi",
        "ew5_general_miaola2",
	    "ew5_badge_napolun2",
	    "ew5_badge_zhitian",
	    "ew5_badge_kaisa",
        "ew5_badge_yalishanda",
        "ew5_badge_sulaiman",
        "ew5_pack_mithril_1",
        "ew5_pack_mithril_2",
        "ew5_pack_mithril_3",
        "ew5_pack_crowncoins_1",
        "ew5_pack_crowncoins_2",
        "ew5_pack_crowncoins_3",
        "ew5_pack_legendarycoins_1",
        "ew5_pack_legendarycoins_2",
        "ew5_pack_legendarycoins_3",
        "ew5_general_gusitafu",
        "ew5_general_subutai",
    };

    /**
     * Static and dependent on mGLView being set. It delivers the code to native code on the GL
     * thread with whatever SET_ORDER_ID holds when the task runs. From pay, 0 means code 0, -1
     * means -18004, -2 means -18006 and 1 means anything else; StartPurchase also sends -1 on
     * cancel.
     */
    public static void ResPurchase(int index) {
        final int resultCode = index;
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                ecActivity.PurchaseSuccess(resultCode, ew5Activity.SET_ORDER_ID);
            }
        });
    }
    /**
     * Stores the order, then shows a confirm dialog on the UI thread. Confirm starts pay with a
     * count of 1, and cancel reports -1. For example, StartPurchase("A1", 2) asks about
     * "欧陆战争5-华盛顿" for "￥36.00" and pays with "com.lanmerix.ew5s.mi.Washington".
     */
    public void StartPurchase(String orderID , int purchase_index) {  // OrderID, 商品序号(从1开始)
        Purchase_Index = purchase_index;
        SET_ORDER_ID = orderID;
        final int productId = purchase_index;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        ComplainDialog("提示", String.format("确定要花费 %s 购买 %s 吗？",
                EW5_Items[productId - 1][1], EW5_Items[productId - 1][0]), false, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (productId <= EW5_Items.length) {
                    pay(PAY_INFO[productId - 1], 1,SET_ORDER_ID);
                } else {
                    ResPurchase(-1);
                }
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ResPurchase(-1);
            }
        });
            }
        });
    }

    public static String userID = "";
    
    /**
     * Creates the per-user folder (dataDir, then "/", then uid) when it is missing, records
     * version info in the statics, then passes the context, assets, folder, the fixed zh_CN.lproj
     * language folder and the uid to native code.
     */
    protected void setPathsUid(Context cx, ApplicationInfo appInfo, String uid) {
        String path = appInfo.dataDir + "/" + uid;
        File fp = new File(path);
        if(!fp.isDirectory() || !fp.exists()){
            fp.mkdirs();
        }
        final AssetManager assets = getResources().getAssets();

        // TODO: support multi language
        final String langpath = "zh_CN.lproj";
        SetVersionName = apkInfo.getVersionName();
        AppVersionCode = apkInfo.getVersionCode();
        nativeSetPathsUid(cx, assets, path, langpath, uid);
    }

    /**
     * A missing package becomes a RuntimeException, which aborts the login callback that calls it.
     */
    public ApplicationInfo getAppInfo(String pkgName) {
        ApplicationInfo appInfo = null;
        PackageManager pm = getApplication().getPackageManager();
        try {
            appInfo = pm.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }

        return appInfo;
    }

    private void Login() {
        MiCommplatform.getInstance().miLogin(GetActivity(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // Codes -18008 and -18006 leave the game unstarted with no further action, 0
                // starts it, and any other code finishes the activity and so ends the process.
                switch (code) {
                    // 这两个状态码不做处理
                    case -18008:
                    case -18006:
                        break;
                    case 0:
                        // success
                        userID = accountInfo.getUid();
                        LoginResult(0);
                        setPathsUid(GetContext(),getAppInfo(PACKAGE_NAME),userID);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Game_init();
                            }
                        });
                        break;
                    default:
                        finish();
                        break;
                }

            }
        });
    }

    /**
     * Sends the product code, count and order id to miUniPay and maps the callback code to a
     * ResPurchase result as listed there.
     */
    private void pay(String payInfo, int count,String setorderID) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(setorderID);
        miBuyInfo.setProductCode(payInfo);//商品code
        miBuyInfo.setCount(count);
        MiCommplatform.getInstance().miUniPay(GetActivity(), miBuyInfo,
            new OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {
                    switch (code) {
                        case 0:
                            ResPurchase(0);
                            break;
                        case -18004:
                            ResPurchase(-1);
                            break;
                        case -18006:
                            ResPurchase(-2);
                            break;
                        default:
                            ResPurchase(1);
                            break;
                    }
                }

            });
    }

    private void sdkExit() {
        MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 finishes the activity; any other code leaves the game running.
                if (code == 10001) {
                    ew5Activity.this.finish();
                }
            }
        });
    }
      
    /**
     * Fails if called before consent, because mRewardedVideo is still null until then.
     */
    private void showRewardedVideo(){
      this.mRewardedVideo.showRewardedVideo();
    }
      
    private void showRewardedVideo2(){
      this.mRewardedVideo.showRewardedVideo2();
    }
      
    /**
     * Checks rewarded-video support before starting the ad SDK, whose success callback loads both
     * videos.
     */
    private void RewardedVideoInit(){
      RewardedVideoTool.CheckRewardedVideoSupport();
      this.AdSDKInit();
    }

    private void AdSDKInit(){
      // 小米广告 SDK 的 APP ID
        MiMoNewSdk.init(GetContext(), "YOUR_MIMO_APP_ID",
            getString(R.string.app_name), new MIMOAdSdkConfig.Builder()
                    .setDebug(false).build(),
            new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                // Both rewarded videos are loaded only after the SDK reports success; onFailed
                // does nothing, so a failed start leaves nothing loaded.
                mRewardedVideo.doLoadRewardedVideo();
                mRewardedVideo.doLoadRewardedVideo2();
            }
  
            @Override
            public void onFailed(int i) {
  
            }
        });    
    }

    private void ShowPrivacyInfo() {
        // The flag is set after the first toast, so later calls show nothing.
        if (!SHOW_PRIVACY) {
            showMessage(GetContext(), "请在游戏设置界面中查看隐私政策", Toast.LENGTH_LONG);
            SHOW_PRIVACY = true;
        }
    }

    /**
     * These getters cast the stored activity and return null before onCreate has run.
     */
    public static Activity GetActivity() { return (Activity)objectActivity; }
    public static Context GetContext() { return (Context)objectContext; }
    public static Object rtnActivity() { return objectContext; }
    public static ew5Activity getEw5Activity() { return (ew5Activity)objectActivity; }
    /**
     * These return the values stored by the screen-info callback, or 0 until it has run.
     */
    public static int GetViewWidth() { return mViewWidth; }
    public static int GetViewHeight() { return mViewHeight; }
    public static int GetScreenCutout() { return mScreenCutout; }
}
