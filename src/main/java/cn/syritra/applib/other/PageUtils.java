/*
 * Rounds size/rows up: next(20, 10) is 2, next(25, 10) is 3.
 */
package cn.syritra.applib.other;

public class PageUtils {
    /** 已有size条时的下一页（页码从0开始） */
    public static int next(int size, int rows) {
        return (size + rows - 1) / rows;
    }
}
