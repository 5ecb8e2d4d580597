/*
 * Hosts three tab fragments behind a RadioGroup, where each button's id is both the key in frags
 * and the fragment's tag. init2View asks for storage permission. For an inspector, marked by
 * JUMP_0_IS_XC, it also asks for location and then starts LocService. init3Data builds the
 * fragments, reusing any the manager restored, and maps HomeFragment jump codes to tab changes.
 * init4Listener selects the first tab, which needs frags to be filled already. Other screens can
 * set the static forceToFrag to pick a tab; it is read in init4Listener and in onNewIntent.
 */
package com.brilevel.fumes.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.RadioGroup;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.applib.permission.PermGroup;
import cn.syritra.applib.permission.PermTool;
import cn.syritra.applib.permission.callback.PermSimpleCallBack;

import com.brilevel.fumes.service.LocService;
import com.brilevel.fumes.ui.home.frag.HomeFragment;
import com.brilevel.fumes.ui.home.frag.ShopFragment;
import com.brilevel.fumes.ui.home.frag.TaskFragment;
import com.brilevel.fumes.utils.VersionTools;

import online.yyjc.luohe.R;

public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Compared with intent data 0 in init2View to tell an inspector login apart.
     */
    public static final String JUMP_0_IS_XC = "IS_XC";
    /**
     * 跳转标志
     */
    public static int forceToFrag = 0;
    /**
     * The FORCE_TO_* values are the button ids themselves, so forceToFrag can go straight to
     * rg.check; 0 means no request, matching the > 0 checks.
     */
    public static final int FORCE_TO_HOME = R.id.rb_home;
    public static final int FORCE_TO_SHOP = R.id.rb_shop;
    public static final int FORCE_TO_TASK = R.id.rb_task;

    private RadioGroup rg;
    private SparseArray<BaseFragment> frags;
    /**
     * Starts at 0, which is no button id, so the first switchFrag always goes through.
     */
    private int lastCheckId;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // rg is still null before the views are set up. rg.check fires onCheckedChanged and so
        // switches the fragment.
        if (rg != null && forceToFrag > 0) {
            rg.check(forceToFrag);
        }
    }

    @Override
    protected int init1LayoutId() {
        // Set before the layout id is returned, because a theme only affects views inflated after
        // it is set.
        setTheme(R.style.NoStatusBarTheme);
        return R.layout.act_home;
    }

    @Override
    protected void init2View() {
        String data = getDataFromIntent(0);
        if (JUMP_0_IS_XC.equals(data)) {//巡检员要先启动一下服务
            ToastUtils.show("巡查人员需实时上报自身位置，\n请同意定位权限");
            // onResult ignores success, so LocService is started whatever the user answered.
            PermTool.with(act).request(PermGroup.GROUP_STORAGE, PermGroup.GROUP_LOCATION).callback(1, new PermSimpleCallBack(act, 1) {
                @Override
                protected void onResult(boolean success) {
                    // 启动定位服务
                    act.startService(new Intent(act, LocService.class));
                }
            });
        } else {
            // Non-inspectors need only storage; nothing depends on the answer.
            PermTool.with(act).request(PermGroup.GROUP_STORAGE).callback(1, new PermSimpleCallBack(act, 1) {
                @Override
                protected void onResult(boolean success) {
                }
            });
        }
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        VersionTools.autoCheck(act);

        frags = new SparseArray<>();
        // Held in locals so the jump listener calls switchFrag on the same instances placed in
        // frags. After a recreate the fragments the manager restored are reused.
        ShopFragment shopFrag = restored(R.id.rb_shop, new ShopFragment());
        TaskFragment taskFrag = restored(R.id.rb_task, new TaskFragment());
        // The tens digit picks the tab (1 shop, 2 task). A units digit of 1 or 2 then calls that
        // tab's switchFrag with false or true, and 0 only changes tab. For example, 12 checks
        // rb_shop and then calls shopFrag.switchFrag(true). Other codes do nothing.
        frags.put(R.id.rb_home, restored(R.id.rb_home, new HomeFragment()).setJumpListener(new HomeFragment.JumpListener() {
            @Override
            public void onJump(int type) {
                LogUtils.d(TAG, "HomeFragment-jump:" + type);
                switch (type) {
                    case 10:
                        rg.check(R.id.rb_shop);
                        break;
                    case 11:
                        rg.check(R.id.rb_shop);
                        shopFrag.switchFrag(false);
                        break;
                    case 12:
                        rg.check(R.id.rb_shop);
                        shopFrag.switchFrag(true);
                        break;
                    case 20:
                        rg.check(R.id.rb_task);
                        break;
                    case 21:
                        rg.check(R.id.rb_task);
                        taskFrag.switchFrag(false);
                        break;
                    case 22:
                        rg.check(R.id.rb_task);
                        taskFrag.switchFrag(true);
                        break;
                }
            }
        }));
        frags.put(R.id.rb_shop, shopFrag);
        frags.put(R.id.rb_task, taskFrag);
    }

    @Override
    protected void init4Listener() {
        // Clearing first makes the check below a real change, so the listener fires even if the
        // layout had that button checked already.
        rg.clearCheck();
        rg.setOnCheckedChangeListener(this);
        rg.check(forceToFrag > 0 ? forceToFrag : R.id.rb_home);
        // Consumed here so a later plain start opens the home tab.
        forceToFrag = 0;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchFrag(checkedId);
    }

    /** The fragment restored under this tab's tag, else fresh. */
    @SuppressWarnings("unchecked")
    private <T extends BaseFragment> T restored(int checkedId, T fresh) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(String.valueOf(checkedId));
        return frag != null ? (T) frag : fresh;
    }

    private void switchFrag(int checkedId) {
        // Checking the tab already shown does nothing, so the transaction isn't repeated.
        if (checkedId == lastCheckId) {
            return;
        }
        lastCheckId = checkedId;
        BaseFragment frag = frags.get(checkedId);
        LogUtils.d(TAG, "onCheckedChanged:" + checkedId + ",frag:" + frag);
        // An id with no fragment, such as the -1 a cleared group reports, leaves the screen
        // unchanged, although lastCheckId now holds that id.
        if (frag == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments are hidden, never removed, so each keeps its state. Each is added once, tagged
        // with its button id. Every added one is hidden, as a restored one isn't yet visible on
        // screen while the activity is created.
        for (int i = 0; i < frags.size(); i++) {
            BaseFragment value = frags.valueAt(i);
            if (value != null && value.isAdded()) {
                transaction.hide(value);
            }
        }
        LogUtils.d("onCheckedChanged:" + frag + "isAdded()-" + frag.isAdded());
        if (frag.isAdded()) {
            transaction.show(frag);
        } else {
            // The tag is the button id as a string, the same key restored() looks up after a
            // recreate.
            transaction.add(R.id.fl, frag, String.valueOf(checkedId));
        }
        transaction.commit();
    }
}
