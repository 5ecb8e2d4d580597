/*
 * Bitmap effects for ImgUtils; CIRCLE draws the largest centred circle of an image into a new
 * square bitmap.
 */
package cn.syritra.applib.img;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** 图片变换 */
public enum Transform {
    /** 裁成居中的圆形 */
    CIRCLE;

    Bitmap apply(Bitmap b) {
        int d = Math.min(b.getWidth(), b.getHeight());
        Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas c = new Canvas(out);
        // Shifts by half the excess so the image centre meets the square's centre: for 200x100, d
        // is 100, the shift is (-50, 0), and the circle at (100, 50) lands at (50, 50) with radius
        // 50.
        c.translate((d - b.getWidth()) / 2f, (d - b.getHeight()) / 2f);
        c.drawCircle(b.getWidth() / 2f, b.getHeight() / 2f, d / 2f, p);
        return out;
    }
}
