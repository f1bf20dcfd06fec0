package com.valvonor.bizhewan.ui.widget.dialog.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.Toast;

import com.valvonor.bizhewan.utils.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers for sharing a web link through the Umeng share SDK or the WeChat SDK, or for copying it
 * to the clipboard.
 */
public class ShareUtil {
    /**
     * Tile labels. ShareDialog passes its own literal strings instead.
     */
    public static final String SHARE_WECHAT = "微信";
    public static final String SHARE_TIMELINE = "朋友圈";
    public static final String SHARE_QQ = "QQ";
    public static final String SHARE_QZONE = "QQ空间";
    public static final String SHARE_COPY = "复制";

    public static final String WX_APP_ID = "";
    public static final String QQ_APP_ID = "";

    private IWXAPI iwxapi;
    private Activity context;
    private ShareInfo info;
    private Bitmap bmp;

    public ShareUtil(Activity context, ShareInfo info) {
        this.context = context;
        this.info = info;
        this.iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        this.iwxapi.registerApp(WX_APP_ID);
    }

    /**
     * Runs on a new thread because netPicToBmp does blocking network IO, which Android does not
     * allow on the main thread. mTargetScene is passed unchanged into req.scene.
     */
    public void setShareWeChat(final int mTargetScene) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!iwxapi.isWXAppInstalled()) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "你还没有安装微信", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                WXWebpageObject mediaObject = new WXWebpageObject();
                mediaObject.webpageUrl = info.getUrl();
                WXMediaMessage msg = new WXMediaMessage(mediaObject);
                msg.title = info.getTitle();
                msg.description = info.getDescribe();
                bmp = netPicToBmp(info.getImgUrl());
                // Scales to a fixed 150x150 whatever the source shape. netPicToBmp has already
                // produced 200x200.
                if (bmp != null) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    // needRecycle is true, so thumbBmp is recycled after encoding and must not be used
                    // afterwards.
                    msg.thumbData = bmpToByteArray(thumbBmp, true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = mTargetScene;
                iwxapi.sendReq(req);
            }
        }).start();
    }


    /**
     * Tags each request with its type followed by the current time in milliseconds, e.g. "webpage"
     * plus the millis. A null type gives the bare millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect. With needRecycle
     * set, the caller's bitmap is recycled once compressed and cannot be drawn or reused.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Blocks while downloading, so call it only off the main thread. Returns null on an
     * IOException or when the content does not decode as an image. Otherwise it returns a bitmap
     * stretched to exactly 200x200.
     */
    public static Bitmap netPicToBmp(String urlpath) {
        Bitmap map = null;
        try {
            Log.d("FileUtil", urlpath);
            URL url = new URL(urlpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            map = BitmapFactory.decodeStream(is);
            is.close();
            // 内容无法解码为图片
            if (map == null) {
                return null;
            }

            int imgWidth = map.getWidth();
            int imgHeight = map.getHeight();

            int newWidth = 200;
            int newHeight = 200;
            // Width and height get separate factors, so the aspect ratio is not kept. For example,
            // 400x100 gives 0.5 and 2.0, and both sides end up at 200.
            float scaleWidth = ((float) newWidth) / imgWidth;
            float scaleHeight = ((float) newHeight) / imgHeight;
            //缩放
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // The source rectangle is the whole image; the matrix does all the scaling.
            map = Bitmap.createBitmap(map, 0,
                    0, imgWidth, imgHeight, matrix, true);


        } catch (IOException e) {
            return null;
        }
        return map;
    }

    /**
     * 分享到剪切板
     */
    public static void copy(Context context, String content) {
        ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        copy.setPrimaryClip(clip);
        Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }


    /****
     *  基于umeng分享
     */
    public static void shareUrlByUmeng(final Activity activity, final SHARE_MEDIA share_media, final ShareInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UMWeb web = new UMWeb(info.getUrl());
                web.setTitle(info.getTitle());//标题
                web.setThumb(new UMImage(activity, netPicToBmp(info.getImgUrl())));  //缩略图
                web.setDescription(info.getDescribe());//描述
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(new UMShareListener() {
                                    /**
                                     * @descrption 分享开始的回调
                                     * @param platform 平台类型
                                     */
                                    @Override
                                    public void onStart(SHARE_MEDIA platform) {

                                    }

                                    /**
                                     * @descrption 分享成功的回调
                                     * @param platform 平台类型
                                     */
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {

                                        LogUtils.i("分享成功了");

                                    }

                                    /**
                                     * @descrption 分享失败的回调
                                     * @param platform 平台类型
                                     * @param t 错误原因
                                     */
                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {

                                        LogUtils.i("分享失败了");

                                    }

                                    /**
                                     * @descrption 分享取消的回调
                                     * @param platform 平台类型
                                     */
                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {

                                        LogUtils.i("分享取消了");
                                    }
                                }).share();
                    }
                });
            }
        }).start();

    }


}
