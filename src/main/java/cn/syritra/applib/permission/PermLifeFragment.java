/*
 * Requests runtime permissions in two steps: request stores the merged list, then callback asks
 * only for those not yet granted and reports the still-denied ones to a PermCallBack, either at
 * once or after the system prompt.
 */
package cn.syritra.applib.permission;

import android.support.v4.app.Fragment;

import cn.syritra.applib.permission.callback.PermCallBack;

/** 无界面的Fragment，代宿主申请权限并接收结果 */
public class PermLifeFragment extends Fragment {
    private String[] perms;
    private PermCallBack callBack;

    public PermLifeFragment request(String[]... groups) {
        perms = PermTool.fromGroups(groups);
        return this;
    }

    /**
     * 申请尚未授予的权限
     *
     * @return 是否已全部授予
     */
    public boolean callback(int requestCode, PermCallBack callBack) {
        this.callBack = callBack;
        // Needs the fragment attached, since getActivity supplies the Context.
        String[] denied = PermTool.filterForDeniedPerms(getActivity(), perms);
        if (denied.length == 0) {
            callBack.onPermResult(requestCode, denied);
            return true;
        }
        requestPermissions(denied, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callBack != null) {
            // Recomputes the denied list from the stored permissions instead of reading
            // grantResults.
            callBack.onPermResult(requestCode, PermTool.filterForDeniedPerms(getActivity(), perms));
        }
    }
}
