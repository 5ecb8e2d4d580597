/*
 * A Runnable that, on its own thread, lists every file under the app cache directory, and the
 * external one when asked, reports the total size, then deletes the files one by one, reporting
 * progress and the end on the main thread. The stop and finish flags are volatile because other
 * threads set or read them.
 */
package cn.syritra.applib.other;

import android.os.Handler;
import android.os.Looper;

import cn.syritra.applib.AppLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 子线程先统计（此时 cleared 等于 total）再删除缓存文件，withExternal 时含外部缓存；在主线程回调 */
public class CacheClearRun implements Runnable {
    private final boolean withExternal;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Must be set before start, since post calls it without a null check.
     */
    private ClearListener listener;
    private volatile boolean needStop, finish;

    public CacheClearRun(boolean withExternal) {
        this.withExternal = withExternal;
    }

    public CacheClearRun setListener(ClearListener listener) {
        this.listener = listener;
        return this;
    }

    public CacheClearRun start() {
        new Thread(this).start();
        return this;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setNeedStop(boolean needStop) {
        this.needStop = needStop;
    }

    @Override
    public void run() {
        List<File> files = new ArrayList<>();
        list(AppLib.getContext().getCacheDir(), files);
        if (withExternal) list(AppLib.getContext().getExternalCacheDir(), files);
        long cleared = 0, total = 0;
        for (File f : files) total += f.length();
        post(false, total, total);
        for (File f : files) {
            // A stop request ends the run early: finish stays false and no final report is posted.
            if (needStop) return;
            long len = f.length();
            if (f.delete()) cleared += len;
            // Only partial progress is posted here: for files of 10, 20 and 30 bytes the posts are
            // (60, 60) first, then (10, 60), (30, 60), and finally (true, 60, 60). A failed delete
            // leaves its size out of cleared.
            if (cleared < total) post(false, cleared, total);
        }
        finish = true;
        post(true, cleared, total);
    }

    private static void list(File dir, List<File> files) {
        // A null directory or a null listing is skipped; directories are recursed into but never
        // added, so only files are deleted.
        File[] fs = dir == null ? null : dir.listFiles();
        for (int i = 0; fs != null && i < fs.length; i++) {
            if (fs[i].isDirectory()) list(fs[i], files);
            else files.add(fs[i]);
        }
    }

    private void post(final boolean isFinish, final long cleared, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCacheClear(isFinish, cleared, total);
            }
        });
    }

    public interface ClearListener {
        void onCacheClear(boolean isFinish, long cleared, long total);
    }
}
