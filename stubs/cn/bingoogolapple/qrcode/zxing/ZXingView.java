// Stand-in for BGA QR code (cn.bingoogolapple.qrcode, not on Maven Central): the QR scanner view,
// decoding camera frames and picture files with ZXing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    /** Pictures are scaled down to about this many pixels on their longer side before decoding. */
    private static final int MAX_PICTURE_SIDE = 1024;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the QR code in the picture file; the Delegate gets its text, or null if none is found. */
    public void decodeQRCode(String picturePath) {
        String result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_PICTURE_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap picture = BitmapFactory.decodeFile(picturePath, options);
        if (picture != null) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            result = decode(new RGBLuminanceSource(width, height, pixels));
        }
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    private static String decode(LuminanceSource source) {
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }
}
