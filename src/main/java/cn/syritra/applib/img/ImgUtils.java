package cn.syritra.applib.img;

import android.content.Context;
import android.widget.ImageView;

public class ImgUtils {
    public static ImgUtils build(Context context) { return new ImgUtils(); }
    public ImgUtils load(String src) { return this; }
    public ImgUtils addTransform(Transform transform, int value) { return this; }
    public void into(ImageView iv) { }
}
