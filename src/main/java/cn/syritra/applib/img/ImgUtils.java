/*
 * Loads an image from a web address or file path on a three-thread pool and sets it on an
 * ImageView from the main thread, optionally through a Transform. Each build call gives a fresh
 * builder that holds the source and transform until into runs.
 */
package cn.syritra.applib.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.syritra.applib.http.HttpUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 在子线程读取网址或文件路径的图片，在主线程显示 */
public class ImgUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String src;
    private Transform transform;

    public static ImgUtils build(Context context) {
        return new ImgUtils();
    }

    public ImgUtils load(String src) {
        this.src = src;
        return this;
    }

    public ImgUtils addTransform(Transform transform, int value) {
        this.transform = transform;
        return this;
    }

    public void into(final ImageView iv) {
        // An empty or null source does nothing and leaves the current image.
        if (TextUtils.isEmpty(src)) return;
        // Copied into finals so later changes to this builder do not touch a load already queued.
        final String s = src;
        final Transform t = transform;
        // The tag records which source the view wants now; a result is shown only if it still
        // matches, so a view rebound to another image drops the older result.
        iv.setTag(s);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap b = decode(s);
                if (b == null) return;
                final Bitmap bm = t == null ? b : t.apply(b);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (s.equals(iv.getTag())) iv.setImageBitmap(bm);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String src) {
        // Any source not starting with "http" is read as a file path; web addresses go through
        // HttpUtils.toServer, and any failure yields null, so nothing is shown.
        if (!src.startsWith("http")) return BitmapFactory.decodeFile(src);
        try (InputStream in = new URL(HttpUtils.toServer(src)).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
