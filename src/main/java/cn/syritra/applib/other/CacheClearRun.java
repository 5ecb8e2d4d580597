package cn.syritra.applib.other;

public class CacheClearRun {
    public CacheClearRun(boolean b) { }
    public CacheClearRun setListener(ClearListener l) { return this; }
    public CacheClearRun start() { return this; }
    public boolean isFinish() { return false; }
    public void setNeedStop(boolean needStop) { }

    public interface ClearListener {
        void onCacheClear(boolean isFinish, long clied, long total);
    }
}
