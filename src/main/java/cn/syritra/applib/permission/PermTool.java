/*
 * Static helpers for runtime permissions. with attaches or reuses a single tagged, view-less
 * PermLifeFragment in the activity, and requests are made through it. filterForDeniedPerms keeps
 * only the permissions not yet granted, and fromGroups joins permission groups into one array.
 */
package cn.syritra.applib.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.log.LogUtils;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class PermTool {
    public static final String TAG = PermTool.class.getSimpleName();
    public static final String FRAG_TAG_FRAG = TAG;

    private PermTool() {
    }

    /**
     * 获取宿主中已有的PermLifeFragment，没有则创建并添加到宿主中。
     *
     * @param act 该Fragment所添加到的Act
     * @return PermLifeFragment
     */
    public static PermLifeFragment with(BaseActivity act) {
        Fragment fragment = act.getSupportFragmentManager().findFragmentByTag(FRAG_TAG_FRAG);
        if (fragment instanceof PermLifeFragment) {
            return (PermLifeFragment) fragment;
        } else {
            fragment = new PermLifeFragment();
            try {
                // commitNow attaches the fragment before returning; if it throws, a queued commit
                // is used instead, so the fragment is attached only once that transaction runs.
                act.getSupportFragmentManager().beginTransaction().add(fragment, FRAG_TAG_FRAG).commitNowAllowingStateLoss();
            } catch (Exception ignored) {
                act.getSupportFragmentManager().beginTransaction().add(fragment, FRAG_TAG_FRAG).commitAllowingStateLoss();
            }
            return (PermLifeFragment) fragment;
        }
    }

    /**
     * 返回其中尚未授予的权限
     */
    public static String[] filterForDeniedPerms(Context context, String[] perms) {
        // An empty result means every permission is already granted; perms must not be null.
        ArrayList<String> deniedPerms = new ArrayList<>();
        for (String perm : perms) {
            LogUtils.d(TAG, "判断是否需要申请权限：" + perm);
            if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
                deniedPerms.add(perm);
        }
        LogUtils.d(TAG, "应申请的权限：" + deniedPerms);
        return deniedPerms.toArray(new String[0]);
    }

    public static String[] fromGroups(String[]... groups) {
        // A single group is returned as the same array, even if it is null. With several groups,
        // null ones are skipped: {a,b}, null, {c} counts 3 and copies to [a,b,c].
        if (groups.length == 1)
            return groups[0];
        int count = 0;
        for (String[] group : groups) {
            if (group != null)
                count += group.length;
        }
        String results[] = new String[count];
        int pos = 0;
        for (String[] group : groups) {
            if (group != null) {
                System.arraycopy(group, 0, results, pos, group.length);
                pos += group.length;
            }
        }
        return results;
    }

}
