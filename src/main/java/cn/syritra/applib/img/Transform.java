package cn.syritra.applib.img;

public enum Transform {
    CIRCLE
}
