/*
 * Hosts a Unity player as the whole screen and passes lifecycle, key, touch and memory callbacks
 * on to it. Its other job is to turn a "/"-separated question description into an A4 PDF with
 * iText, preview the pages, and share or print the file. Most public entry points only store their
 * argument in a field and post a code to the main-thread handler, so the real work runs later in
 * handleMessage. printTitle starts a worker thread that writes the PDF to filePath and then posts
 * MSG_ANDROID_SHOW_PDF. The preview's buttons go through OrderPrice, then PayResult, and then to
 * the share or print methods, which all read the same filePath, so a PDF must be exported before
 * any of them. An app-info overlay, an app-share sheet, analytics events, an interstitial ad and
 * process exit run on the same handler.
 */
package com.welreria.mathematics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.welreria.maths2.yyh.R;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the host of the player view and the PDF builder. Its fields carry state
 * between a public call and the handler message that acts on it later, so each of those fields is
 * written on one call and read on a later one.
 */
public class UnityPlayerActivity extends Activity
{

    /**
     * Static reference to the current activity, set in onCreate. YouMeng, the FileProvider lookup
     * in ShareQQ and ShareWeChat, and ShareWeChat's startActivity use it instead of this. A newer
     * instance of the activity overwrites it.
     */
    private static Context mContext;

    /**
     * infoStr carries appInfo's argument across the message hop to showAppInfo, which compares it
     * with "XY".
     */
    private String name ,infoStr;
    /**
     * payIndex holds the action picked by OrderPrice (0, 1 or 2) until PayResult turns it into a
     * message. PayResult then sets it back to -1.
     */
    private int price,payIndex;
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);//父类onCreate
        // Set before anything can read mContext. Because the field is static, the value stays
        // until the next onCreate replaces it.
        mContext = this;
        // The player is created with this activity and becomes the entire content view. Later
        // overlays are layered over it with addContentView, so the player stays underneath them.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Lets the content draw beneath a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    @Override protected void onNewIntent(Intent intent)
    {
        setIntent(intent);//keep the latest intent
    }
    @Override protected void onDestroy() {
        // The player is shut down before the activity's own teardown runs.
        mUnityPlayer.quit(); super.onDestroy();
    }
    @Override protected void onPause() {
        // Each pause and resume is also reported to the analytics agent, so its session calls stay
        // paired with the player's.
        super.onPause(); mUnityPlayer.pause();
        MobclickAgent.onPause(this);//友盟
    }
    @Override protected void onResume() {
        super.onResume(); mUnityPlayer.resume();
        MobclickAgent.onResume(this);//友盟
    }
    @Override protected void onStart() {
        // start and stop pass the activity's visibility on to the player.
        super.onStart(); mUnityPlayer.start();
    }
    @Override protected void onStop() {
        super.onStop(); mUnityPlayer.stop();
    }
    // notify the unity player on low memory state.
    @Override public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    // notify the unity player on trim memory state (android onTrimMemory api).
    @Override public void onTrimMemory(int level) {
        // Only the running-critical level is passed to the player as lowMemory. Every other trim
        // level goes only to the framework.
        super.onTrimMemory(level); if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }
    // notify the unity player on configuration changes.
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    // notify the unity player whether or not it is running with focus.
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    // forward multiple key events from the dispatch framework
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are injected here. Single down and up events continue
        // through the framework to onKeyDown and onKeyUp, which inject them too.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    // forward keyUp events to the hardware event handlers.
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The return value is the player's, so a key counts as handled only if the player handles
        // it. super.onKeyUp is not called, so the activity's default key-up handling does not run.
        return mUnityPlayer.injectEvent(event);
    }
    // forward keyDown events to the hardware event handlers.
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    // forward touch events to the event handlers.
    @Override public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    // forward generic motion events to the event handlers.
    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Created in onCreate. Every lifecycle and input callback above dereferences it, so none of
     * them may run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Goes through message 10 so that appExit runs on the main thread, whichever thread calls
     * this.
     */
    public void exitApp(){
        handler.sendEmptyMessage(10);
    }

    public void appExit(){
        // finish() runs first, then System.exit(0) ends the process.
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void Login(){

    }

    public void closeAds(){

    }

    /**
     * Tag for every Log call in this class.
     */
    private final String TAG="oppo";
    private String[] payName = {"分享题目", "分享题目", "打印题目"};
    /**
     * Codes for handler, each one naming the method handleMessage runs for it. No case handles 8,
     * and code 10, sent by exitApp, has no constant.
     */
    private static final int MSG_ANDROID_SHOW_PDF = 1;
    private static final int MSG_ANDROID_SHARE_QQ = 2;
    private static final int MSG_ANDROID_SHARE_WECHAT = 3;
    private static final int MSG_ANDROID_PRINT = 4;
    private static final int MSG_ANDROID_SHARE_QUICK = 5;
    private static final int MSG_ANDROID_PAY = 6;
    private static final int MSG_ANDROID_AD = 7;
    private static final int MSG_INIT_PROGRESS = 0;
    private static final int MSG_SHOW_INFO = 9;
    /**
     * The handler is created while the activity is constructed, which happens on the main thread,
     * so it is bound to the main looper. Messages posted from the PDF worker thread or from any
     * other caller therefore run this switch on the UI thread, where dialogs and views may be
     * touched.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes that match no case reach default and are dropped.
            switch (msg.what){
                case MSG_INIT_PROGRESS:
                    initProgress();
                    break;
                case MSG_ANDROID_SHOW_PDF :
                    showPdfAndroid();
                    break;
                case MSG_ANDROID_SHARE_QQ :
                    ShareQQ();
                    break;
                case MSG_ANDROID_SHARE_WECHAT :
                    ShareWeChat();
                    break;
                case MSG_ANDROID_PRINT :
                    onPrintPdf();
                    break;
                case MSG_ANDROID_SHARE_QUICK :
                    shareAndroidApk();
                    break;
                case MSG_ANDROID_PAY :
                    DoPay();
                    break;
                case MSG_ANDROID_AD :
                    Interstitial_toutiao();
                    break;
                case MSG_SHOW_INFO :
                    showAppInfo();
                    break;
                case 10 :
                    appExit();
                    break;
               default:
                   break;
            }
        }
    };
    //支付
    private void DoPay(){
        // Always reports result 1, so the action stored in payIndex is queued at once.
        PayResult(1);
    }
    /**
     * Code 1 turns payIndex into a second message: 0 sends MSG_ANDROID_SHARE_QQ, 1 sends
     * MSG_ANDROID_SHARE_WECHAT and 2 sends MSG_ANDROID_PRINT; any other index sends nothing. Every
     * code ends with payIndex = -1. Example: OrderPrice(2) queues MSG_ANDROID_PAY, which runs
     * DoPay, then PayResult(1), then MSG_ANDROID_PRINT, which runs onPrintPdf.
     */
    private void PayResult(int ResultCode){
        switch (ResultCode){
            case 1: switch (payIndex){
                case 0:handler.sendEmptyMessage(MSG_ANDROID_SHARE_QQ);
                    break;
                case 1:handler.sendEmptyMessage(MSG_ANDROID_SHARE_WECHAT);
                    break;
                case 2:handler.sendEmptyMessage(MSG_ANDROID_PRINT);
                    break;
                default:
                    break;
            }
                // The reset comes after the message is queued. The message already holds the
                // choice, so the reset does not cancel it. It only means a later result with no
                // new OrderPrice picks no action.
                payIndex=-1;
                break;
            case 2:payIndex=-1;
                break;
            default:
                payIndex=-1;
                break;
        }
    }

    //购买类型
    public void OrderPrice(int type){
        // Stores the choice, queues MSG_ANDROID_PAY, and one second later calls showAD. The share
        // or print this leads to reads filePath, so printTitle must have produced a PDF first.
        Log.d(TAG, "OrderPrice : "+type);
        payIndex=type;
        handler.sendEmptyMessage(MSG_ANDROID_PAY);
        // new Handler() binds to the looper of the calling thread, so the delayed showAD runs on
        // that thread. That thread must have a Looper, as the main thread that runs the preview's
        // click listeners does.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showAD(1);
            }
        }, 1000);
    }
    public void YouMeng(String eventId,String label){
        // Sends one analytics event with a single label through the static context. It runs
        // directly on the calling thread, not through handler.
        MobclickAgent.onEvent(mContext, eventId,label);
    }

    /**
     * The ad is requested only while HttpUtils.isAdState is true. The request goes through handler
     * so that the ad code runs on the main thread.
     */
    public void showAD(int state){
        if(HttpUtils.isAdState){
            handler.sendEmptyMessage(MSG_ANDROID_AD);
        }
    }
    /**
     * Code id passed to AdSlot.setCodeId on every interstitial request.
     */
    private String interstitialId="YOUR_INTERSTITIAL_CODE_ID";
    private TTAdNative mTTAdNative;
    /**
     * The ad from the latest successful load. Each load overwrites it, and onRenderSuccess reads
     * it to show the ad.
     */
    private TTNativeExpressAd mTTAd;
    private void Interstitial_toutiao(){
        // A new ad loader is created on every request, and the permission request is repeated each
        // time.
        mTTAdNative=TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The requested width is 95% of the display width in pixels, truncated to an int: 1080
        // gives 1026 and 720 gives 684. The height is passed as 0.
        int width=(int)(wm.getDefaultDisplay().getWidth()*0.95f);
        loadExpressAd(interstitialId,width,0);
    }
    /**
     * Builds a request for one express interstitial of the given size with deep links allowed. The
     * result arrives later, asynchronously, in the listener passed to loadInteractionExpressAd.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .build();
        //请求广告，调用插屏广告异步请求接口
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // A failed load is only logged. Nothing is retried and nothing is shown.
            @Override
            public void onError(int code, String message) {
                Log.d(TAG,"load error : " + code + ", " + message);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends the request silently. Otherwise only the first ad in
                // the list is used.
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                // The listener is attached before render(), so it is already in place when the
                // render callback fires and can show the ad.
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }
    /**
     * Rendering decides whether the ad appears: only onRenderSuccess shows it, and every other
     * callback just logs.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.d(TAG, "广告关闭");
            }
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "广告被点击");
            }
            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "广告展示");
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, msg + " code:" + code);
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "渲染成功");
                // Shows the ad held in the mTTAd field over this activity.
                mTTAd.showInteractionExpressAd(UnityPlayerActivity.this);
            }
        });
    }

    /**
     * 显示关于app
     * appInfo
     * @param info
     */
    public void appInfo(String info){
        // Stores the key and queues MSG_SHOW_INFO, so the overlay is built on the main thread.
        Log.d(TAG,"appInfo:"+info);
        infoStr=info;
        handler.sendEmptyMessage(MSG_SHOW_INFO);
    }

    private ViewGroup mAppInfoView;
    /**
     * Each call builds a new full-screen overlay and layers it over the current content. The text
     * comes from infoStr: exactly "XY" picks the title_xy/show_xy strings, and any other value
     * picks title_zc/show_zc. infoStr must be non-null, so appInfo has to run before this.
     */
    public void showAppInfo(){
        mAppInfoView=new RelativeLayout(this);
        View infoView = LayoutInflater.from(this).inflate(R.layout.activity_info, null);
        ImageView titleImageView_close = infoView.findViewById(R.id.info_close);
        TextView titleInfo = infoView.findViewById(R.id.info_name);
        TextView showinfo = infoView.findViewById(R.id.info);
        if(infoStr.equals("XY")){
            titleInfo.setText(R.string.title_xy);
            showinfo.setText(R.string.show_xy);
        }else{
            titleInfo.setText(R.string.title_zc);
            showinfo.setText(R.string.show_zc);
        }
        // Lets long text scroll inside its TextView instead of being cut off.
        showinfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleImageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing empties the container. The empty RelativeLayout stays in the content
                // view, and mAppInfoView points at the newest overlay only.
                mAppInfoView.removeAllViews();
            }
        });
        mAppInfoView.addView(infoView);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView layers the overlay above the player view rather than replacing it, so the
        // player keeps running underneath.
        addContentView(mAppInfoView, layoutParams);
    }

    //分享应用给朋友
    public void shareApk(){
        // Queues MSG_ANDROID_SHARE_QUICK so the share sheet starts from the main thread.
        Log.d(TAG,"shareApk:");
        handler.sendEmptyMessage(MSG_ANDROID_SHARE_QUICK);
    }
    /*** 分享应用 **/
    public void shareAndroidApk(){
        // The shared text is the app name, a newline and a download link, sent as text/plain
        // through a system chooser.
        String _name = getResources().getString(R.string.app_name);
        String msg = _name + "\n"+"http://apps.example:8090/download/"+ "math2.apk";
        Intent android_intent = new Intent();
        //设置分享行为
        android_intent.setAction(Intent.ACTION_SEND);
        //设置分享内容的类型
        android_intent.setType("text/plain");
        //添加分享内容
        android_intent.putExtra(Intent.EXTRA_TEXT, msg);
        //创建分享的Dialog
        android_intent = Intent.createChooser(android_intent, "分享应用");
        // createChooser makes the system show its picker every time instead of going straight to a
        // remembered default app.
        startActivity(android_intent);
    }

    /**
     * The description from the latest printTitle call, read by turnToPdf and by its worker thread.
     * It starts empty.
     */
    private String topicInfo ="";
    //formatInfo 格式：阶段/应用名/类型/题目
    public void printTitle(String formatInfo){
        // Starts an export. The progress-dialog message is queued before the worker thread starts,
        // so on the main looper it is handled before the worker's MSG_ANDROID_SHOW_PDF and before
        // the worker's dismiss post.
        Log.d(TAG,"printTitle:"+formatInfo);
        topicInfo=formatInfo;
        handler.sendEmptyMessage(MSG_INIT_PROGRESS);
        turnToPdf();
    }
    private  ProgressDialog myDialog;
    /**
     * Path of the current PDF, set in turnToPdf. The preview, its close button, both shares and
     * print all read it, and each export replaces it.
     */
    private String filePath="";
    private void initProgress() {
        // Not cancellable by touch or Back. It goes away when showPdfAndroid dismisses it after a
        // successful export, or when the export thread ends without one.
        myDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        // The dialog spins the progress_ocr drawable in place of the default indicator.
        myDialog.setIndeterminateDrawable(this.getResources().getDrawable(
                R.drawable.progress_ocr));
        myDialog.setMessage("正在加载文件...");
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    private void turnToPdf() {
        // Here only strings[1] is used, as the file name, so topicInfo needs at least two "/"
        // parts at this point and four once the worker runs.
        String[] strings=topicInfo.split("/");
        File file = new File(PdfUtils.ADDRESS);
        // Creates the output folder, with any missing parent folders, on first use.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is PdfUtils.ADDRESS/<name>.pdf. Exporting again with the same name writes over
        // the earlier file.
        String pdf_address=PdfUtils.ADDRESS + File.separator+strings[1]+".pdf";
        // filePath is set here on the calling thread, before the worker starts.
        filePath=pdf_address;
        // The PDF is built off the main thread. It reports back only through handler messages and
        // posts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fop = null;
                try {
                    // A4 is 595 × 842 pt. Margins are 0 left and right, 90 top and 70 bottom. The
                    // horizontal space around the content comes from the tables' fixed widths and
                    // centering, not from margins.
                    Document document = new Document(PageSize.A4, 0,0, 90, 70);
                    // Every table in this export shares this one font object. setChineseFont
                    // returns null if the font cannot be created.
                    Font font = setChineseFont(12);
                    String item =topicInfo;
                    // After split("/"): [0] is compared with "4" and "6", [1] names the file and
                    // the header, [2] picks the layout (Cal, Write, Billing or any other value),
                    // and [3] holds the questions. A "/" inside the question text would shift
                    // these fields.
                    String[] informaton = item.split("/");
                    //将每一道题目按；分割
                    String[] topic = informaton[3].split(";");
                    // Both splits run on the whole question part. Grouped example: "A;1;2|B;3"
                    // gives 4 parts on ";" and 2 parts on "|", so number = 4 − 2 = 2. Ungrouped
                    // example: "1;2;3" gives number = 3.
                    String[] groupTopic = informaton[3].split("[|]");
                    int number = 0;
                    boolean isGroup = false;
                    // The grouped path is taken when "|" appears anywhere after index 0 of the
                    // whole description, not only inside the question part.
                    if (item.indexOf("|") > 0) {
                        number = topic.length - groupTopic.length;
                        isGroup = true;
                    } else {
                        number = topic.length;
                    }

                    // FileOutputStream truncates any file already at this path before writing.
                    fop = new FileOutputStream(pdf_address);
                    // The writer has to be attached to the document before open(). Everything
                    // added afterwards goes through it into fop.
                    PdfWriter writer = PdfWriter.getInstance(document, fop);
                    // The art box is inset 36 pt from each side of the 595-pt width (595 − 559 =
                    // 36) and 54 pt from the top and bottom of the 842-pt height (842 − 788 = 54).
                    Rectangle rect = new Rectangle(36, 54, 559, 788);
                    //设置边框颜色
                    rect.setBorderColor(BaseColor.BLACK);
                    //给写入流设置边框
                    writer.setBoxSize("art", rect);

                    // Page event set up with the header text from [1] and the count computed
                    // above. It is registered before document.open(), so it is in place from the
                    // first page.
                    HeaderFoot headerFoot = new HeaderFoot();
                    headerFoot.setHeader(informaton[1]);
                    headerFoot.setTopicNum(number);
                    writer.setPageEvent(headerFoot);

                    // From open() on, document.add writes content. The page setup above must be
                    // finished before this call.
                    document.open();
                    // Sets the document's page counter to 1.
                    document.setPageCount(1);


                    // Grouped Cal text uses 2 columns for stage "4", the six-mode layout for "6"
                    // and 3 columns otherwise. Grouped non-Cal text uses 2 columns. Ungrouped text
                    // follows the same 4/6/other split for Cal; Write uses SixWriteMode for "6"
                    // and 3 columns otherwise; Billing lays out each question by its kind; any
                    // other type uses 2 columns.
                    if (isGroup) {
                        if (informaton[2].equals("Cal")) {
                            if (informaton[0].equals("4")) {
                                document.add(SetPDFtable_DanYuan(informaton[3], font, 2));
                            } else if (informaton[0].equals("6")) {
                                document.add(SixCalculationMode_DanYuan(informaton[3], font, number));
                            } else {
                                document.add(SetPDFtable_DanYuan(informaton[3], font, 3));
                            }
                        } else {
                            document.add(SetPDFtable_DanYuan(informaton[3], font, 2));
                        }
                    } else {
                        if (informaton[2].equals("Cal")) {
                            if (informaton[0].equals("4")) {
                                document.add(SetPDFtable(topic, font, 2));
                            } else if (informaton[0].equals("6")) {
                                document.add(SixCalculationMode(topic, font));
                            } else {
                                document.add(SetPDFtable(topic, font, 3));
                            }
                        } else if (informaton[2].equals("Write")) {
                            if (informaton[0].equals("6")) {
                                document.add(SixWriteMode(topic, font));
                            } else {
                                document.add(SetPDFtable(topic, font, 3));
                            }
                        } else if (informaton[2].equals("Billing")) {
                            //Billing 题目
                            for (int j = 0; j < topic.length; j++) {
                                // Each Billing question is "stem&kind&…". [0] is the stem, shown
                                // with a number from 1, as in "1、…". [1] is the kind. [2] holds
                                // the "_"-separated options for choose, chooseImage and judgment.
                                // [3] or the last part names a drawable or carries extra text.
                                // Each kind needs the parts it reads to be present.
                                String data = topic[j];
                                String[] array = data.split("&");
                                String text = (j + 1) + "、" + array[0];
                                if (array[1].equals("choose")) {
                                    document.add(FourBillingChooseMode(j, text, array[2], font));
                                } else if (array[1].equals("chooseImage")) {
                                    // chooseImage prints the stem and options like choose, then
                                    // one picture from drawable [3], fitted inside 210 × 120 pt in
                                    // a 350-pt table.
                                    document.add(FourBillingChooseMode(j, text, array[2], font));
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(350f);
                                    tableItem.setTotalWidth(350f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    // Every picture follows one path: look the drawable up by
                                    // name, re-encode it as PNG bytes, then load those bytes as an
                                    // iText image. The try covers only getInstance's checked
                                    // exceptions.
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes(array[3])));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(210, 120);
                                    PdfPCell cellImage = new PdfPCell(image);
                                    cellImage.setBorder(0);
                                    tableItem.addCell(cellImage);
                                    document.add(tableItem);
                                } else if (array[1].equals("chooseImage4")) {
                                    // chooseImage4 shows four pictures, named [3]0 to [3]3, in
                                    // place of text options.
                                    document.add(FourBillingChoosePictureMode(j, text, array[3], font));
                                } else if (array[1].equals("usually")) {
                                    // usually prints only the numbered stem. answer prints the
                                    // same stem and then 30 pt of blank space below it.
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                } else if (array[1].equals("answer")) {
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    document.add(FourBillingNullMode(font, 30));
                                } else if (array[1].equals("MA1x1") || array[1].equals("MA3x2") || array[1].equals("MA9x1")
                                        || array[1].equals("MA32x19") || array[1].equals("MWA1") || array[1].equals("MWA10")) {
                                    // For these kinds the stem is followed by one picture in a
                                    // 450-pt table. MWA10 always uses drawable mwa_10; the others
                                    // use the drawable named by the last part.
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(450f);
                                    tableItem.setTotalWidth(450f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        if (array[1].equals("MWA10")) {
                                            image = Image.getInstance(Bitmap2Bytes(getRes("mwa_10")));
                                        } else {
                                            image = Image.getInstance(Bitmap2Bytes(getRes(array[array.length - 1])));
                                        }
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    // Every picture here fits 400 pt wide. The height limit is 120
                                    // for MWA10, 150 for MWA1 and 80 for the rest.
                                    if (array[1].equals("MWA10")) {
                                        image.scaleToFit(400f, 120f);
                                    } else if (array[1].equals("MWA1")) {
                                        image.scaleToFit(400f, 150f);
                                    } else {
                                        image.scaleToFit(400f, 80f);
                                    }

                                    PdfPCell cellImage = new PdfPCell(image);
                                    cellImage.setBorder(0);
                                    tableItem.addCell(cellImage);
                                    document.add(tableItem);
                                    // Only MWA10, MWA1 and MA3x2 get an extra 35 pt of blank space
                                    // after the picture.
                                    if (array[1].equals("MWA10") || array[1].equals("MWA1") || array[1].equals("MA3x2")) {
                                        document.add(FourBillingNullMode(font, 35f));
                                    }
                                } else if (array[1].equals("MWA13")) {
                                    // MWA13 shows the stem, the fixed picture mwa_13 fitted inside
                                    // 400 × 120, a fixed follow-up text and a 30-pt gap. Any extra
                                    // parts in the question are not read.
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(400f);
                                    tableItem.setTotalWidth(400f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("mwa_13")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(400f, 120f);
                                    PdfPCell cellImage = new PdfPCell(image);
                                    cellImage.setBorder(0);
                                    tableItem.addCell(cellImage);
                                    document.add(tableItem);
                                    document.add(FourBillingMode("有些工序可以同时进行，但是工序C必须在工序A完成之后，工序E必须在工序B、C完成之后，工序F只能在工序D、E完成之后才能进行。那么生产这种零件至少需要多少小时？", font));
                                    document.add(FourBillingNullMode(font, 30));
                                } else if (array[1].equals("QR1")) {
                                    // The last part must hold at least three counts joined by "_".
                                    // Example: "…&QR1&12_8_5" adds the line 语文：12;数学：8;英语：5 to the
                                    // stem. Below that come picture qr_1, fixed questions and a
                                    // 30-pt gap.
                                    String[] numbers = array[array.length - 1].split("_");
                                    String string1 = text + "\n卖出的本数：语文：" + numbers[0] + ";数学：" + numbers[1] + ";英语：" + numbers[2] + "\n";
                                    document.add(FourBillingUsuallyMode(j, string1, font));
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(400f);
                                    tableItem.setTotalWidth(400f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("qr_1")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(400f, 120f);
                                    PdfPCell cellImage = new PdfPCell(image);
                                    cellImage.setBorder(0);
                                    tableItem.addCell(cellImage);
                                    document.add(tableItem);
                                    document.add(FourBillingMode("(1)语文同步练习册卖了多少元，数学同步练习册卖了多少元，英语同步练习册卖了多少元?\n(2)一共收入多少元?", font));
                                    document.add(FourBillingNullMode(font, 30));

                                } else if (array[1].equals("TDB_3")) {
                                    // TDB_3 shows the stem, picture tdb_3_0, a fixed worked line,
                                    // picture tdb_3_1, four fixed items and a 30-pt gap. Both
                                    // pictures fit inside 350 × 50.
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    PdfPTable tableItem_0 = new PdfPTable(1);
                                    tableItem_0.setWidthPercentage(350f);
                                    tableItem_0.setTotalWidth(350f);
                                    tableItem_0.setLockedWidth(true);
                                    tableItem_0.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image_0 = null;
                                    try {
                                        image_0 = Image.getInstance(Bitmap2Bytes(getRes("tdb_3_0")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image_0.setAlignment(Image.ALIGN_LEFT);
                                    image_0.scaleToFit(350f, 50f);
                                    PdfPCell cellImage = new PdfPCell(image_0);
                                    cellImage.setBorder(0);
                                    tableItem_0.addCell(cellImage);
                                    document.add(tableItem_0);
                                    document.add(FourBillingMode("如: 686×11=7546", font));
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(350f);
                                    tableItem.setTotalWidth(350f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("tdb_3_1")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(350f, 50f);
                                    PdfPCell cell = new PdfPCell(image);
                                    cell.setBorder(0);
                                    tableItem.addCell(cell);
                                    document.add(tableItem);
                                    document.add(FourBillingMode("(1)345×11=         (2)621×11=         (3)548×11=         (4)769×11=", font));
                                    document.add(FourBillingNullMode(font, 30));
                                } else if (array[1].equals("TDB_5_0") || array[1].equals("TDB_5_1") || array[1].equals("TDB_6_0") || array[1].equals("TDB_6_1")) {
                                    // These four kinds replace the stem with a fixed instruction,
                                    // still numbered j + 1, and show one picture picked by kind,
                                    // fitted inside 350 × 120, with no gap after it.
                                    document.add(FourBillingUsuallyMode(j, (j + 1) + "、在下面的方框中填入合适的数字。", font));
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(350f);
                                    tableItem.setTotalWidth(350f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        if (array[1].equals("TDB_5_0")) {
                                            image = Image.getInstance(Bitmap2Bytes(getRes("tdb_5_0")));
                                        } else if (array[1].equals("TDB_5_1")) {
                                            image = Image.getInstance(Bitmap2Bytes(getRes("tdb_5_1")));
                                        } else if (array[1].equals("TDB_6_0")) {
                                            image = Image.getInstance(Bitmap2Bytes(getRes("tdb_6_0")));
                                        } else {
                                            image = Image.getInstance(Bitmap2Bytes(getRes("tdb_6_1")));
                                        }
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(350f, 120f);
                                    PdfPCell cell = new PdfPCell(image);
                                    cell.setBorder(0);
                                    tableItem.addCell(cell);
                                    document.add(tableItem);

                                } else if (array[1].equals("BC0") || array[1].equals("BC4")) {
                                    // Each BC kind shows the stem, its picture or pictures, the
                                    // last &-part as extra text, and then a 30-pt gap. BC0/BC4 and
                                    // BC1 use a single centered picture fitted inside 350 × 200.
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(350f);
                                    tableItem.setTotalWidth(350f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        if (array[1].equals("BC0")) {
                                            image = Image.getInstance(Bitmap2Bytes(getRes("bc_0")));
                                        } else {
                                            image = Image.getInstance(Bitmap2Bytes(getRes("bc_4")));
                                        }
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_CENTER);
                                    image.scaleToFit(350f, 200f);
                                    PdfPCell cell = new PdfPCell(image);
                                    cell.setBorder(0);
                                    tableItem.addCell(cell);
                                    document.add(tableItem);
                                    String str = array[array.length - 1];
                                    document.add(FourBillingMode(str, font));
                                    document.add(FourBillingNullMode(font, 30));
                                } else if (array[1].equals("BC1")) {
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(350f);
                                    tableItem.setTotalWidth(350f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_1")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_CENTER);
                                    image.scaleToFit(350f, 200f);
                                    PdfPCell cell = new PdfPCell(image);
                                    cell.setBorder(0);
                                    tableItem.addCell(cell);
                                    document.add(tableItem);
                                    String str = array[array.length - 1];
                                    document.add(FourBillingMode(str, font));
                                    document.add(FourBillingNullMode(font, 30));
                                } else if (array[1].equals("BC2")) {
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    // BC2 and BC3 put two pictures side by side in 2 columns of a
                                    // 480-pt table, each fitted inside 230 × 200.
                                    PdfPTable tableItem = new PdfPTable(2);
                                    tableItem.setWidthPercentage(240f);
                                    tableItem.setTotalWidth(480f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_2_0")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_CENTER);
                                    image.scaleToFit(230f, 200f);
                                    PdfPCell cell = new PdfPCell(image);
                                    cell.setBorder(0);
                                    tableItem.addCell(cell);
                                    image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_2_1")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_CENTER);
                                    image.scaleToFit(230f, 200f);
                                    PdfPCell cell_1 = new PdfPCell(image);
                                    cell_1.setBorder(0);
                                    tableItem.addCell(cell_1);
                                    document.add(tableItem);
                                    String str = array[array.length - 1];
                                    document.add(FourBillingMode(str, font));
                                    document.add(FourBillingNullMode(font, 30));
                                } else if (array[1].equals("BC3")) {
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    PdfPTable tableItem = new PdfPTable(2);
                                    tableItem.setWidthPercentage(240f);
                                    tableItem.setTotalWidth(480f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_3_0")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_CENTER);
                                    image.scaleToFit(230f, 200f);
                                    PdfPCell cell = new PdfPCell(image);
                                    cell.setBorder(0);
                                    tableItem.addCell(cell);
                                    document.add(tableItem);
                                    image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_3_1")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_CENTER);
                                    image.scaleToFit(230f, 200f);
                                    PdfPCell cell_1 = new PdfPCell(image);
                                    cell_1.setBorder(0);
                                    tableItem.addCell(cell_1);
                                    document.add(tableItem);
                                    String str = array[array.length - 1];
                                    document.add(FourBillingMode(str, font));
                                    document.add(FourBillingNullMode(font, 30));
                                } else if (array[1].equals("BC5")) {
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    // BC5 and BC6 stack three pictures in one column: two strips
                                    // fitted inside 300 × 15, then a third fitted inside 300 ×
                                    // 200.
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(350f);
                                    tableItem.setTotalWidth(350f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
                                    Image image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_5_0")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(300f, 15f);
                                    PdfPCell cell = new PdfPCell(image);
                                    cell.setBorder(0);
                                    tableItem.addCell(cell);
                                    image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_5_1")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(300f, 15f);
                                    PdfPCell cell_1 = new PdfPCell(image);
                                    cell_1.setBorder(0);
                                    tableItem.addCell(cell_1);

                                    // Table alignment is a single setting read at layout time, so
                                    // this last call, centered, applies to the whole BC5 table.
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_5_2")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(300f, 200f);
                                    PdfPCell cell_2 = new PdfPCell(image);
                                    cell_2.setBorder(0);
                                    tableItem.addCell(cell_2);

                                    document.add(tableItem);
                                    String str = array[array.length - 1];
                                    document.add(FourBillingMode(str, font));
                                    document.add(FourBillingNullMode(font, 30));
                                } else if (array[1].equals("BC6")) {
                                    document.add(FourBillingUsuallyMode(j, text, font));
                                    PdfPTable tableItem = new PdfPTable(1);
                                    tableItem.setWidthPercentage(350f);
                                    tableItem.setTotalWidth(350f);
                                    tableItem.setLockedWidth(true);
                                    tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                                    Image image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_6_0")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(300f, 15f);
                                    PdfPCell cell = new PdfPCell(image);
                                    cell.setBorder(0);
                                    tableItem.addCell(cell);
                                    image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_6_1")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(300f, 15f);
                                    PdfPCell cell_1 = new PdfPCell(image);
                                    cell_1.setBorder(0);
                                    tableItem.addCell(cell_1);

                                    image = null;
                                    try {
                                        image = Image.getInstance(Bitmap2Bytes(getRes("bc_6_2")));
                                    } catch (BadElementException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    image.setAlignment(Image.ALIGN_LEFT);
                                    image.scaleToFit(300f, 200f);
                                    PdfPCell cell_2 = new PdfPCell(image);
                                    cell_2.setBorder(0);
                                    tableItem.addCell(cell_2);

                                    document.add(tableItem);
                                    // As in the other BC kinds, the last &-part is printed as
                                    // plain text below the pictures.
                                    String string = array[array.length - 1];
                                    document.add(FourBillingMode(string, font));
                                    document.add(FourBillingNullMode(font, 30));
                                } else if (array[1].equals("judgment")) {
                                    // judgment has the same layout as choose: the stem, then one
                                    // row of the "_"-separated options from [2].
                                    document.add(FourBillingJudgmentMode(j, text, array[2], font));
                                } else if (array[1].equals("Score")) {
                                    // Score passes the numbered stem itself to
                                    // FourBillingScoreMode, which breaks it into a grid of single
                                    // cells.
                                    document.add(FourBillingScoreMode(text, font));
                                } else {
                                    // A kind that matches none of the above still takes a numbered
                                    // slot and prints a fixed error text instead of the question.
                                    document.add(FourBillingUsuallyMode(j, "打印出错！", font));
                                }
                            }
                        } else {
                            // Types other than Cal, Write and Billing all use the plain 2-column
                            // grid.
                            document.add(SetPDFtable(topic, font, 2));
                        }
                    }
                    // Closing the document writes the PDF's final structures. The preview message
                    // is sent only after that, so the preview opens a finished file.
                    document.close();
                    fop.flush();
                    fop.close();
                    // Sent only when no exception was thrown before this point. After a failure no
                    // preview appears, and only the dismissal in finally runs.
                    handler.sendEmptyMessage(MSG_ANDROID_SHOW_PDF);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // A failed export closes the stream and takes the progress dialog away too;
                    // after a good one showPdfAndroid has already dismissed it.
                    if (fop != null) {
                        try {
                            fop.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted to handler because the dialog must be touched on the main thread. It
                    // is queued after MSG_ANDROID_SHOW_PDF.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            myDialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns a font of the given point size, built from iText's CJK font STSong-Light with the
     * UniGB-UCS2-H encoding and not embedded in the file. If creation throws, the stack trace is
     * printed and null is returned.
     */
    public Font setChineseFont(int size) {
        try {
            BaseFont baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            return new Font(baseFont, size, Font.NORMAL);
         } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
      return null;
    }
    /**
     * topics holds one question per cell, filled row by row. Blank cells pad the last row, because
     * iText leaves out a row that is not full.
     */
    private PdfPTable SetPDFtable(String[] topics, Font font, int tableNumber) {
        // Columns share a locked total width: 2 columns of 250 pt within 500, or 3 columns of 150
        // within 450. With the width locked, widthPercentage has no effect. Any tableNumber other
        // than 2 takes the 3-column settings. Example: 5 topics in 2 columns gives 5 % 2 = 1, so
        // endNumber = 1 and 6 cells fill 3 rows.
        PdfPTable tableItem = new PdfPTable(tableNumber);
        int addNumber = topics.length % tableNumber;
        int endNumber = 0;
        if (addNumber > 0) {
            endNumber = tableNumber - (topics.length % tableNumber);
        }
        // Questions in the 2-column grid get 20 pt of padding below; the 3-column grid uses 10 pt.
        if (tableNumber == 2) {
            tableItem.setWidthPercentage(250f);
            tableItem.setTotalWidth(500f);
            tableItem.setLockedWidth(true);
            for (int i = 0; i < topics.length; i++) {
                tableItem.addCell(SetPDCellBotton(topics[i], font, 20));
            }
            for (int j = 0; j < endNumber; j++) {
                tableItem.addCell(SetPDCellBotton(" ", font, 20));
            }
        } else {
            tableItem.setWidthPercentage(150f);
            tableItem.setTotalWidth(450f);
            tableItem.setLockedWidth(true);
            for (int i = 0; i < topics.length; i++) {
                tableItem.addCell(SetPDCellBotton(topics[i], font, 10));
            }
            for (int j = 0; j < endNumber; j++) {
                tableItem.addCell(SetPDCellBotton(" ", font, 10));
            }
        }
        return tableItem;
    }
    /**
     * Each "|" group begins with a heading row: the heading cell plus blank cells across the other
     * columns. Then come the items after the heading. Blank cells are added so the last row is
     * always full.
     */
    private PdfPTable SetPDFtable_DanYuan(String string, Font font, int tableNumber) {
        // Callers pass only 2 or 3. The else branch's padding counts assume 3 columns. The text is
        // split first on "|" into groups of the form "heading;item;item…", then each group on ";".
        PdfPTable tableItem = new PdfPTable(tableNumber);
        String[] strings = string.split("[|]");
        if (tableNumber == 2) {
            tableItem.setWidthPercentage(250f);
            tableItem.setTotalWidth(500f);
            tableItem.setLockedWidth(true);
            for (int i = 0; i < strings.length; i++) {
                String str = strings[i];
                String[] strs = str.split(";");
                // The heading plus a blank cell make a full row of their own, so every group's
                // items begin at the first column.
                tableItem.addCell(SetPDCellBotton(strs[0], font, 20));
                tableItem.addCell(SetPDCellBotton(" ", font, 20));
                // With 2 columns, the items number strs.length - 1. When that count is odd
                // (strs.length even), a blank cell fills the last row. Example: "B;1;2;3" prints
                // 1, 2 and 3.
                if (strs.length % 2 == 0) {
                    for (int j = 1; j < strs.length; j++) {
                        tableItem.addCell(SetPDCellBotton(strs[j], font, 20));
                    }
                    tableItem.addCell(SetPDCellBotton(" ", font, 20));
                } else {
                    for (int j = 1; j < strs.length; j++) {
                        tableItem.addCell(SetPDCellBotton(strs[j], font, 20));
                    }
                }

            }
        } else {
            tableItem.setWidthPercentage(150f);
            tableItem.setTotalWidth(450f);
            tableItem.setLockedWidth(true);
            for (int i = 0; i < strings.length; i++) {
                String str = strings[i];
                String[] strs = str.split(";");
                // In the 3-column layout the heading row needs two blank cells to be complete.
                tableItem.addCell(SetPDCellBotton(strs[0], font, 20));
                tableItem.addCell(SetPDCellBotton(" ", font, 20));
                tableItem.addCell(SetPDCellBotton(" ", font, 20));
                // With 3 columns the item count is strs.length - 1. At %3 == 0 one blank fills the
                // row (example: "A;1;2;3;4;5" gives 5 items + 1 blank = 2 rows). At %3 == 1 the
                // items already fill rows. At %3 == 2 two blanks fill the row.
                if (strs.length % 3 == 0) {
                    for (int j = 1; j < strs.length; j++) {
                        tableItem.addCell(SetPDCellBotton(strs[j], font, 20));
                    }
                    tableItem.addCell(SetPDCellBotton(" ", font, 20));
                } else if (strs.length % 3 == 1) {
                    for (int j = 1; j < strs.length; j++) {
                        tableItem.addCell(SetPDCellBotton(strs[j], font, 20));
                    }
                } else {
                    for (int j = 1; j < strs.length; j++) {
                        tableItem.addCell(SetPDCellBotton(strs[j], font, 20));
                    }
                    tableItem.addCell(SetPDCellBotton(" ", font, 20));
                    tableItem.addCell(SetPDCellBotton(" ", font, 20));
                }
            }
        }
        return tableItem;
    }
    /**
     * Borderless centered cell with its padding above the text. The FourBilling* builders use it
     * with " " as a spacer row whose height comes from f.
     */
    private PdfPCell SetPDCellTop(String object, Font font, float f) {
        Paragraph paragraph = new Paragraph(object, font);
        PdfPCell result = new PdfPCell(paragraph);
        result.setPaddingTop(f);
        result.setBorder(0);
        result.setHorizontalAlignment(Element.ALIGN_CENTER);
        result.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return result;
    }

    /**
     * The same cell with its padding below the text instead. Used for question cells and blank
     * filler cells.
     */
    private PdfPCell SetPDCellBotton(String object, Font font, float f) {
        Paragraph paragraph = new Paragraph(object, font);
        PdfPCell result = new PdfPCell(paragraph);
        result.setPaddingBottom(f);
        result.setBorder(0);
        result.setHorizontalAlignment(Element.ALIGN_CENTER);
        result.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return result;
    }

    /**
     * Wraps the text in a Chunk with a 17-pt line height. Callers that build stem cells set the
     * alignment to left afterwards; option cells stay centered.
     */
    private PdfPCell SetPDCellBilingBotton(String object, Font font, float f) {
        Paragraph paragraph = new Paragraph();

        Chunk chunk = new Chunk(object, font);
        chunk.setLineHeight(17.0f);
        paragraph.add(chunk);
        PdfPCell result = new PdfPCell(paragraph);
        result.setPaddingBottom(f);
        result.setBorder(0);
        result.setHorizontalAlignment(Element.ALIGN_CENTER);
        result.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return result;
    }

    /**
     * Re-encodes the bitmap as PNG. PNG is lossless, so the quality argument 100 has no effect.
     * The bytes returned are what Image.getInstance reads.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Looks a drawable up by resource name at run time, so names built from question data, such as
     * imageName + k, work. getIdentifier returns 0 when no drawable has that name.
     */
    private Bitmap getRes(String res) {
        ApplicationInfo appInfo = getApplicationInfo();
        int resID = getResources().getIdentifier(res, "drawable", appInfo.packageName);
        return BitmapFactory.decodeResource(getResources(), resID);
    }

    //6年级计算模式
    public PdfPTable SixCalculationMode(String[] strings, Font font) {
        String[] str1 = strings[0].split("_");
        // Only the first question's type code, its last "_" part, sets the column count: 0, 1, 2,
        // 7, 8 and 9 give 3 columns, and any other code gives 2. The codes of the later questions
        // do not change it.
        int length = str1[str1.length - 1].equals("0") || str1[str1.length - 1].equals("1") || str1[str1.length - 1].equals("2")
                || str1[str1.length - 1].equals("7") || str1[str1.length - 1].equals("8") || str1[str1.length - 1].equals("9") ? 3 : 2;
        PdfPTable tableItem = new PdfPTable(length);
        // Blank cells round the count up to full rows, because iText leaves out a row that is not
        // full. Example: 7 questions in 3 columns gives 2 blanks, for 9 cells.
        int endNumber = strings.length % length > 0 ? length - (strings.length % length) : 0;
        // Each question becomes its own inner table. infoText reshapes the question, the result is
        // split on "_" into one 24-pt column per part, and the inner table sits in a borderless
        // cell of the outer grid: 250 pt per cell at 2 columns, 170 at 3. Example: "3_4_5_6_0"
        // gives the cells "3\n—\n4", "5", "6" and "=", so 4 columns and 96 pt.
        if (length == 2) {
            tableItem.setWidthPercentage(250f);
            tableItem.setTotalWidth(500f);
            tableItem.setLockedWidth(true);
            for (int i = 0; i < strings.length; i++) {
                String str = infoText(strings[i]);
                String[] strs = str.split("_");
                PdfPTable table = new PdfPTable(strs.length);
                table.setWidthPercentage(24f);// 宽度百分比
                table.setTotalWidth(strs.length * 24);//固定宽度
                table.setLockedWidth(true);
                table.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
                for (int j = 0; j < strs.length; j++) {
                    table.addCell(SetPDCellBotton(strs[j], font, 10));
                }
                // The outer cell starts with an empty paragraph, and addElement puts the inner
                // table inside it. That lets the inner table keep its own alignment within the
                // cell.
                PdfPCell cell = new PdfPCell(new Paragraph("", font));
                cell.setBorder(0);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);//水平居中
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell.addElement(table);
                tableItem.addCell(cell);
            }
            for (int j = 0; j < endNumber; j++) {
                tableItem.addCell(SetPDCellBotton(" ", font, 10));
            }
        } else {
            // Three cells of 170 pt fill a 510-pt total, slightly wider than the 450 pt that
            // SetPDFtable uses for 3 columns.
            tableItem.setWidthPercentage(170f);
            tableItem.setTotalWidth(510f);
            tableItem.setLockedWidth(true);
            for (int i = 0; i < strings.length; i++) {
                String str = infoText(strings[i]);
                String[] strs = str.split("_");
                PdfPTable table = new PdfPTable(strs.length);
                table.setWidthPercentage(24f);// 宽度百分比
                table.setTotalWidth(strs.length * 24);//固定宽度
                table.setLockedWidth(true);
                table.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
                for (int j = 0; j < strs.length; j++) {
                    table.addCell(SetPDCellBotton(strs[j], font, 10));
                }
                PdfPCell cell = new PdfPCell(new Paragraph("", font));
                cell.setBorder(0);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);//水平居中
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell.addElement(table);
                tableItem.addCell(cell);
            }
            for (int j = 0; j < endNumber; j++) {
                tableItem.addCell(SetPDCellBotton(" ", font, 10));
            }
        }
        return tableItem;
    }

    //6年级计算模式 单元
    public PdfPTable SixCalculationMode_DanYuan(String string, Font font, int tableNumber) {
        // Always builds 2 columns across 500 pt. Each "|" group is "heading;q;q…". The type code
        // comes from the group's first question, strs[1], and is used for every question in that
        // group.
        String[] strings = string.split("[|]");
        PdfPTable tableItem = new PdfPTable(2);
        tableItem.setWidthPercentage(250f);
        tableItem.setTotalWidth(500f);
        tableItem.setLockedWidth(true);
        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            String[] strs = str.split(";");
            String[] type = strs[1].split("_");
            tableItem.addCell(SetPDCellBotton(strs[0], font, 20));
            tableItem.addCell(SetPDCellBotton(" ", font, 20));
            // Same 2-column row completion as SetPDFtable_DanYuan: when the item count is odd, a
            // blank cell fills the last row.
            if (strs.length % 2 == 0) {
                for (int j = 1; j < strs.length; j++) {
                    String[] strs2 = infoText(strs[j]).split("_");

                    // Codes 8 and 9 print only the first part followed by " =" in a plain cell.
                    // Code 7 and every other code build the same 24-pt-per-part inner table as
                    // SixCalculationMode, centered in its cell.
                    if (type[type.length - 1].equals("7")) {
                        PdfPTable table = new PdfPTable(strs2.length);
                        table.setWidthPercentage(24f);// 宽度百分比
                        table.setTotalWidth(strs2.length * 24);//固定宽度
                        table.setLockedWidth(true);
                        table.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                        for (int k = 0; k < strs2.length; k++) {
                            table.addCell(SetPDCellBotton(strs2[k], font, 10));
                        }
                        PdfPCell cell = new PdfPCell(new Paragraph("", font));
                        cell.setBorder(0);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);//水平居中
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                        cell.addElement(table);
                        tableItem.addCell(cell);
                    } else if (type[type.length - 1].equals("9") || type[type.length - 1].equals("8")) {
                        PdfPCell cellView = SetPDCellBotton(strs2[0] + " =", font, 10);
                        tableItem.addCell(cellView);
                    } else {
                        PdfPTable table = new PdfPTable(strs2.length);
                        table.setWidthPercentage(24f);// 宽度百分比
                        table.setTotalWidth(strs2.length * 24);//固定宽度
                        table.setLockedWidth(true);
                        table.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                        for (int k = 0; k < strs2.length; k++) {
                            table.addCell(SetPDCellBotton(strs2[k], font, 10));
                        }
                        PdfPCell cell = new PdfPCell(new Paragraph("", font));
                        cell.setBorder(0);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);//水平居中
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                        cell.addElement(table);
                        tableItem.addCell(cell);
                    }
                }
                // This filler cell has 10 pt of padding, while the heading row above uses 20.
                tableItem.addCell(SetPDCellBotton(" ", font, 10));
            } else {
                for (int j = 1; j < strs.length; j++) {
                    String[] strs2 = infoText(strs[j]).split("_");

                    if (type[type.length - 1].equals("7")) {
                        PdfPTable table = new PdfPTable(strs2.length);
                        table.setWidthPercentage(24f);// 宽度百分比
                        table.setTotalWidth(strs2.length * 24);//固定宽度
                        table.setLockedWidth(true);
                        table.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                        for (int k = 0; k < strs2.length; k++) {
                            table.addCell(SetPDCellBotton(strs2[k], font, 10));
                        }
                        PdfPCell cell = new PdfPCell(new Paragraph("", font));
                        cell.setBorder(0);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);//水平居中
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                        cell.addElement(table);
                        tableItem.addCell(cell);
                    } else if (type[type.length - 1].equals("9") || type[type.length - 1].equals("8")) {
                        PdfPCell cellView = SetPDCellBotton(strs2[0] + " =", font, 10);
                        tableItem.addCell(cellView);
                    } else {
                        PdfPTable table = new PdfPTable(strs2.length);
                        table.setWidthPercentage(24f);// 宽度百分比
                        table.setTotalWidth(strs2.length * 24);//固定宽度
                        table.setLockedWidth(true);
                        table.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                        for (int k = 0; k < strs2.length; k++) {
                            table.addCell(SetPDCellBotton(strs2[k], font, 10));
                        }
                        PdfPCell cell = new PdfPCell(new Paragraph("", font));
                        cell.setBorder(0);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);//水平居中
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                        cell.addElement(table);
                        tableItem.addCell(cell);
                    }
                }
            }

        }
        return tableItem;
    }

    /**
     * Stem row plus one row of options, the parts of options split on "_". Each option is 125pt wide,
     * so 4 options fill 500pt.
     */
    public PdfPTable FourBillingChooseMode(int index, String text, String options, Font font) {
        // The rows are: a 2-pt spacer, the stem aligned left with 4 pt below it, then one cell
        // holding the options table, aligned left.
        String[] array = options.split("_");
        PdfPTable tableItem = new PdfPTable(1);
        tableItem.setWidthPercentage(500f);
        tableItem.setTotalWidth(500f);
        tableItem.setLockedWidth(true);
        tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        tableItem.addCell(SetPDCellTop(" ", font, 2));
        PdfPCell cell = SetPDCellBilingBotton(text, font, 4);
        cell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tableItem.addCell(cell);
        PdfPTable table = new PdfPTable(array.length);
        table.setWidthPercentage(125f);// 宽度百分比
        table.setTotalWidth(array.length * 125);//固定宽度
        table.setLockedWidth(true);
        table.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        for (int k = 0; k < array.length; k++) {
            table.addCell(SetPDCellBilingBotton(array[k], font, 4));
        }
        PdfPCell cellItem = new PdfPCell(new Paragraph("", font));
        cellItem.setBorder(0);
        cellItem.setHorizontalAlignment(Element.ALIGN_LEFT);//水平居左
        cellItem.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
        cellItem.addElement(table);
        tableItem.addCell(cellItem);
        return tableItem;
    }

    /**
     * Always four pictures in a 2 × 2 grid, from the drawables imageName + "0" to imageName + "3".
     * Each is scaled to 6% of its size.
     */
    public PdfPTable FourBillingChoosePictureMode(int index, String text, String imageName, Font font) {
        // The spacer and stem rows are the same as in FourBillingChooseMode. The pictures go into
        // a 2-column, 400-pt table, 200 pt per picture, centered inside the 500-pt frame.
        PdfPTable tableItem = new PdfPTable(1);
        tableItem.setWidthPercentage(500f);
        tableItem.setTotalWidth(500f);
        tableItem.setLockedWidth(true);
        tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        tableItem.addCell(SetPDCellTop(" ", font, 2));
        PdfPCell cell = SetPDCellBilingBotton(text, font, 4);
        cell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tableItem.addCell(cell);
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(200f);// 宽度百分比
        table.setTotalWidth(400f);//固定宽度
        table.setLockedWidth(true);
        table.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        // k is appended to imageName, so the drawables imageName0 to imageName3 must all exist.
        // The four pictures fill two rows.
        for (int k = 0; k < 4; k++) {
            Image image = null;
            try {
                image = Image.getInstance(Bitmap2Bytes(getRes(imageName + k)));
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            image.setAlignment(Image.ALIGN_LEFT);
            image.scalePercent(6);
            PdfPCell cellImage = new PdfPCell(image);
            cellImage.setBorder(0);
            table.addCell(cellImage);
        }
        PdfPCell cellItem = new PdfPCell(new Paragraph("", font));
        cellItem.setBorder(0);
        cellItem.setHorizontalAlignment(Element.ALIGN_LEFT);//水平居左
        cellItem.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
        cellItem.addElement(table);
        tableItem.addCell(cellItem);
        return tableItem;
    }

    /**
     * The basic question block: a 500-pt single-column table with a 2-pt spacer on top and the
     * stem aligned left with 4 pt below it. Most Billing kinds start with this block and then add
     * pictures, text or gaps after it.
     */
    public PdfPTable FourBillingUsuallyMode(int index, String text, Font font) {
        PdfPTable tableItem = new PdfPTable(1);
        tableItem.setWidthPercentage(500f);
        tableItem.setTotalWidth(500f);
        tableItem.setLockedWidth(true);
        tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        tableItem.addCell(SetPDCellTop(" ", font, 2));
        PdfPCell cell = SetPDCellBilingBotton(text, font, 4);
        cell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tableItem.addCell(cell);
        return tableItem;
    }

    /**
     * One blank cell whose top padding f sets the height of a vertical gap, for example 30 pt
     * after answer questions and 35 pt after some picture kinds.
     */
    public PdfPTable FourBillingNullMode(Font font, float f) {
        PdfPTable tableItem = new PdfPTable(1);
        tableItem.setWidthPercentage(500f);
        tableItem.setTotalWidth(500f);
        tableItem.setLockedWidth(true);
        tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        tableItem.addCell(SetPDCellTop(" ", font, f));
        return tableItem;
    }

    /**
     * Extra text aligned left in a narrower 450-pt table, with no spacer row and only 1 pt of
     * padding below.
     */
    public PdfPTable FourBillingMode(String text, Font font) {
        PdfPTable tableItem = new PdfPTable(1);
        tableItem.setWidthPercentage(450f);
        tableItem.setTotalWidth(450f);
        tableItem.setLockedWidth(true);
        tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        PdfPCell cell = SetPDCellBilingBotton(text, font, 1);
        cell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tableItem.addCell(cell);
        return tableItem;
    }

    /**
     * Same layout as FourBillingChooseMode, with the options from [2] split on "_" and 125 pt per
     * option.
     */
    public PdfPTable FourBillingJudgmentMode(int index, String text, String options, Font font) {
        String[] array = options.split("_");
        PdfPTable tableItem = new PdfPTable(1);
        tableItem.setWidthPercentage(500f);
        tableItem.setTotalWidth(500f);
        tableItem.setLockedWidth(true);
        tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        tableItem.addCell(SetPDCellTop(" ", font, 2));
        PdfPCell cell = SetPDCellBilingBotton(text, font, 4);
        cell.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tableItem.addCell(cell);
        PdfPTable table = new PdfPTable(array.length);
        table.setWidthPercentage(125f);// 宽度百分比
        table.setTotalWidth(array.length * 125);//固定宽度
        table.setLockedWidth(true);
        table.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        for (int k = 0; k < array.length; k++) {
            table.addCell(SetPDCellBilingBotton(array[k], font, 4));
        }
        PdfPCell cellItem = new PdfPCell(new Paragraph("", font));
        cellItem.setBorder(0);
        cellItem.setHorizontalAlignment(Element.ALIGN_LEFT);//水平居左
        cellItem.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
        cellItem.addElement(table);
        tableItem.addCell(cellItem);
        return tableItem;
    }

    public PdfPTable FourBillingScoreMode(String text, Font font) {
        // Splits the text on "_". Any part that contains "—" stays a single cell; every other part
        // is broken into one cell per character. Example: "1、ab_—_c" gives the cells 1, 、, a, b, —
        // and c, which is 6 cells.
        String[] item = text.split("_");
        PdfPTable tableItem = new PdfPTable(1);
        tableItem.setWidthPercentage(500f);
        tableItem.setTotalWidth(500f);
        tableItem.setLockedWidth(true);
        tableItem.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        tableItem.addCell(SetPDCellTop(" ", font, 1));
        List<String> data = new ArrayList<>();
        for (int i = 0; i < item.length; i++) {
            if (item[i].contains("—")) {
                data.add(item[i]);
            } else {
                for (int k = 0; k < item[i].length(); k++) {
                    data.add(String.valueOf(item[i].charAt(k)));
                }
            }
        }


        // 40 columns across 500 pt gives 12.5 pt per cell, which is room for about one character
        // each.
        PdfPTable table = new PdfPTable(40);
        table.setTotalWidth(500f);
        table.setLockedWidth(true);
        table.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        // Fewer than 40 cells are padded with blanks to one full row. 40 or more go to two tables,
        // with the second padded up to 80 cells in total. Exactly 40 gives a second row made only
        // of blanks. Above 80, the second table is padded up to full rows of 40.
        if (data.size() < 40) {
            for (int k = 0; k < data.size(); k++) {
                table.addCell(SetPDCellBilingScore(data.get(k), font, 0));
            }
            // Example: 6 cells get 34 blanks, making one full row of 40.
            for (int j = 0; j < 40 - data.size(); j++) {
                table.addCell(SetPDCellBilingScore("", font, 0));
            }
            PdfPCell cellItem = new PdfPCell(new Paragraph("", font));
            cellItem.setBorder(0);
            cellItem.setHorizontalAlignment(Element.ALIGN_LEFT);//水平居左
            cellItem.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
            cellItem.addElement(table);
            tableItem.addCell(cellItem);
        } else {
            for (int k = 0; k < 40; k++) {
                table.addCell(SetPDCellBilingScore(data.get(k), font, 0));
            }
            PdfPCell cellItem = new PdfPCell(new Paragraph("", font));
            cellItem.setBorder(0);
            cellItem.setHorizontalAlignment(Element.ALIGN_LEFT);//水平居左
            cellItem.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
            cellItem.addElement(table);
            tableItem.addCell(cellItem);

            PdfPTable table_1 = new PdfPTable(40);
            table_1.setTotalWidth(500f);
            table_1.setLockedWidth(true);
            table_1.setHorizontalAlignment(Rectangle.ALIGN_LEFT);

            // Example: with 50 cells, the first table takes 40 and the second takes 10 plus 30
            // blanks (j = 50 to 79), for 40 cells. With 95 cells, the second takes 55 plus 25
            // blanks (j = 95 to 119), for 80 cells in two rows.
            for (int k = 40; k < data.size(); k++) {
                table_1.addCell(SetPDCellBilingScore(data.get(k), font, 0));
            }
            for (int j = data.size(); j < 80 || j % 40 > 0; j++) {
                table_1.addCell(SetPDCellBilingScore("", font, 0));
            }


            PdfPCell cell_1 = new PdfPCell(new Paragraph("", font));
            cell_1.setBorder(0);
            cell_1.setHorizontalAlignment(Element.ALIGN_LEFT);//水平居左
            cell_1.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
            cell_1.addElement(table_1);
            tableItem.addCell(cell_1);
        }

        return tableItem;
    }

    /**
     * Same as SetPDCellBotton but used only for the 40-column grid, where callers pass 0 padding.
     */
    private PdfPCell SetPDCellBilingScore(String object, Font font, float f) {
        Paragraph paragraph = new Paragraph(object, font);
        PdfPCell result = new PdfPCell(paragraph);
        result.setPaddingBottom(f);
        result.setBorder(0);
        result.setHorizontalAlignment(Element.ALIGN_CENTER);
        result.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return result;
    }

    /**
     * Reshapes one "_"-separated question according to its last part, the type code. In the
     * result, "_" separates cells, "\n—\n" stacks two values in one cell with a dash line between
     * them, and a final "=" cell ends each form. Parts read before the code, by code: 0 → 4, 1 →
     * 5, 2 → 4, 3 and 4 → 7, 5 → 8, 6 → 11, 7 → 2, 8 and 9 → 1, 10 → 7, any other → 8.
     */
    private String infoText(String string) {
        String result;
        String[] info = string.split("_");
        String typeString = info[info.length - 1];
        if (typeString.equals("0")) {
            result = info[0] + "\n—\n" + info[1] + "_" + info[2] + "_" + info[3] + "_=";
        } else if (typeString.equals("1")) {
            result = info[0] + "\n—\n" + info[1] + "_" + info[2] + "_" + info[3] + "\n—\n" + info[4] + "_=";
        } else if (typeString.equals("2")) {
            result = info[0] + "_" + info[1] + "_" + info[2] + "\n—\n" + info[3] + "_=";
        } else if (typeString.equals("3")) {
            // Code 3 example: "a_b_c_d_e_f_g_3" gives the cells "a\n—\nb", "c(", "d\n—\ne", "f",
            // "g" and ")=". The parentheses share a cell with their neighbours because no "_"
            // separates them.
            result = info[0] + "\n—\n" + info[1] + "_" + info[2] + "(_" + info[3] + "\n—\n" + info[4] + "_" + info[5] + "_" + info[6] + "_)=";
        } else if (typeString.equals("4")) {
            result = "(_" + info[0] + "\n—\n" + info[1] + "_" + info[2] + "_" + info[3] + "\n—\n" + info[4] + "_)" + info[5] + "_" + info[6] + "_=";
        } else if (typeString.equals("5")) {
            result = info[0] + "\n—\n" + info[1] + "_" + info[2] + "_" + info[3] + "\n—\n" + info[4] + "_" + info[5] + "_" + info[6] + "\n—\n" + info[7] + "_=";
        } else if (typeString.equals("6")) {
            result = info[0] + "\n—\n" + info[1] + "_" + info[2] + "_" + info[3] + "\n—\n" + info[4] + "_" + info[5] + "_" + info[6] + "\n—\n" + info[7] + "_" + info[8] + "_" + info[9] + "\n—\n" + info[10] + "_=";
        } else if (typeString.equals("7")) {
            // Code 7 gives a stacked pair, then "=", a cell of four spaces and "%": 4 cells in
            // all.
            result = info[0] + "\n—\n" + info[1] + "_=_    _%";
        } else if (typeString.equals("8")) {
            // Codes 8 and 9 produce the same two cells: the first part and "=".
            result = info[0] + "_=";
        } else if (typeString.equals("9")) {
            result = info[0] + "_=";
        } else if (typeString.equals("10")) {
            result = info[0] + "_" + info[1] + "_" + info[2] + "\n—\n" + info[3] + "_" + info[4] + "_" + info[5] + "\n—\n" + info[6] + "_=";
        } else {
            result = info[0] + "\n—\n" + info[1] + "_" + info[2] + "(_" + info[3] + "\n—\n" + info[4] + "_" + info[5] + "_" + info[6] + "\n—\n" + info[7] + "_)=";
        }
        return result;
    }

    /**
     * Two columns across 500 pt, with 50 pt of padding under each cell. The first question's type
     * code decides for every question: "9" prints the first part plus " =" as text, and any other
     * code builds the infoText inner table. An odd count gets one blank cell to complete the last
     * row.
     */
    public PdfPTable SixWriteMode(String[] strings, Font font) {
        String[] str1 = strings[0].split("_");
        String typeString = str1[str1.length - 1];
        PdfPTable tableItem = new PdfPTable(2);
        tableItem.setWidthPercentage(250f);
        tableItem.setTotalWidth(500f);
        tableItem.setLockedWidth(true);
        for (int i = 0; i < strings.length; i++) {
            if (typeString.equals("9")) {
                tableItem.addCell(SetPDCellBotton(strings[i].split("_")[0] + " =", font, 50));
            } else {
                String str = infoText(strings[i]);
                String[] strs = str.split("_");
                PdfPTable table = new PdfPTable(strs.length);
                table.setWidthPercentage(24f);// 宽度百分比
                table.setTotalWidth(strs.length * 24);//固定宽度
                table.setLockedWidth(true);
                table.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
                for (int j = 0; j < strs.length; j++) {
                    table.addCell(SetPDCellBotton(strs[j], font, 50));
                }
                PdfPCell cell = new PdfPCell(new Paragraph("", font));
                cell.setBorder(0);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);//水平居中
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell.addElement(table);
                tableItem.addCell(cell);
            }
        }
        if (strings.length % 2 > 0) {
            tableItem.addCell(SetPDCellBotton(" ", font, 50));
        }
        return tableItem;
    }


    /**
     * Container of the PDF preview overlay. The close button empties it.
     */
    private ViewGroup mView;

    /**
     * Runs on the main thread after a successful export. It builds the overlay with a close
     * button, two share buttons and a print button, renders every page of filePath into a list,
     * adds the overlay over the player, and then dismisses the progress dialog with a toast.
     */
    private void showPdfAndroid() {
        Log.d(TAG, "showPdf");
        mView = new RelativeLayout(this);
        View pdfView = LayoutInflater.from(this).inflate(R.layout.activity_pdf, null);
        ImageView titleImageView_close = pdfView.findViewById(R.id.title_close);
        ImageView titleImageView_qq = pdfView.findViewById(R.id.share_qq);
        ImageView titleImageView_wechat = pdfView.findViewById(R.id.share_wechat);
        ImageView titleImageView_print = pdfView.findViewById(R.id.share_print);

        titleImageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing deletes the exported file, so the shares and print work only while the
                // preview is open. Another printTitle builds the file again.
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                mView.removeAllViews();
            }
        });
        titleImageView_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0, 1 and 2 are the payIndex values that PayResult maps to the two shares and to
                // print.
                OrderPrice(0);
            }
        });
        titleImageView_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPrice(1);
            }
        });
        titleImageView_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPrice(2);
            }
        });

        //创建一个List集合，元素是Bitmap类型，用来存放加载出来的图片
        List<Bitmap> list = new ArrayList<>();
        // The adapter keeps this same list object, so the bitmaps added in the loop below are the
        // ones it displays.
        RecyclerView rv_handout = pdfView.findViewById(R.id.rv_handout);
        rv_handout.setLayoutManager(new LinearLayoutManager(this));
        MyRecycleViewAdapter myAdapter = new MyRecycleViewAdapter(list);
        rv_handout.setAdapter(myAdapter);
        try {
            //ParcelFileDescriptor 获得pdf文件
            ParcelFileDescriptor pfdPdf = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            // Opens the file read-only. PdfRenderer reads through the descriptor until it is
            // closed.
            PdfRenderer renderer = new PdfRenderer(pfdPdf);
            int pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                PdfRenderer.Page page = renderer.openPage(i);
                // The bitmap matches the page size in points, one pixel per point, so an A4 page
                // becomes 595 × 842 pixels.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                canvas.drawBitmap(bitmap, 0, 0, new Paint());
                //渲染页面完整的PDF的内容。
                list.add(bitmap);
                // render draws into the bitmap that is already in the list. With a null clip and a
                // null transform the whole page is scaled to the bitmap. The display mode is for
                // on-screen viewing.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
            }
            // The bitmaps stay in the list and usable after the renderer is closed.
            renderer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The overlay is added even if rendering threw, in which case the list holds only the
        // pages rendered before the failure.
        mView.addView(pdfView);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(mView, layoutParams);
        // Dismisses only if the dialog is still showing. The worker's later post from finally then
        // dismisses a dialog that is already closed.
        if (myDialog.isShowing()) {
            myDialog.dismiss();
            Toast.makeText(this, "加载成功", Toast.LENGTH_SHORT).show();
        }
    }

    public void ShareQQ() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.tencent.mobileqq");
            File file = new File(filePath);
            String pkBundName = getPackageName();
            String pkAuthority = pkBundName + ".file_provider";
            Uri uri = null;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(mContext, pkAuthority, file);
            }

            // The MIME type and the EXTRA_STREAM URI together tell the receiving app that the
            // intent carries a PDF attachment.
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "未安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as ShareQQ but for another package, and it starts the activity through the static
     * mContext instead of this.
     */
    public void ShareWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.tencent.mm");
            File file = new File(filePath);
            String pkBundName = getPackageName();
            String pkAuthority = pkBundName + ".file_provider";
            Uri uri = null;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(mContext, pkAuthority, file);
            }

            //微信分享
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes filePath to MyPrintAdapter and opens the system print dialog with the job name
     * "math_pdf" and colour mode preset. The file must still exist when the print framework reads
     * it.
     */
    private void onPrintPdf() {
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        String name = "math_pdf";
        MyPrintAdapter adapter = new MyPrintAdapter(this, filePath);//pdf路径
        printManager.print(name, adapter, builder.build());
    }

    /**
     * Shows one ImageView row per rendered page bitmap, in page order.
     */
    public class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyHolder> {
        private List<Bitmap> mList;

        MyRecycleViewAdapter(List<Bitmap> list) {
            this.mList = list;
        }

        /**
         * Rows are inflated from item_pdf without being attached to the parent; the RecyclerView
         * attaches them itself.
         */
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf, parent, false);
            return new MyHolder(itemView);
        }

        /**
         * Position n shows the bitmap of page n.
         */
        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            //把Bitmap对象setImageBitmap()设置进ImageView中
            holder.sView.setImageBitmap(mList.get(position));
        }

        @Override
        public int getItemCount() {
            // The count is the list's current size, so it covers every page added before the list
            // is laid out.
            return mList.size();
        }

        /**
         * Finds iv_show once when the row is created, so binding does not search the row layout
         * again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            ImageView sView;

            public MyHolder(View itemView) {
                super(itemView);
                //初始化ImageView（加载pdf页面显示的地方）
                sView = itemView.findViewById(R.id.iv_show);
            }
        }
    }
}
