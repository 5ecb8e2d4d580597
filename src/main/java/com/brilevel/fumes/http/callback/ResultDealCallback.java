/*
 * Narrows ResultCallback so subclasses see only successful data, while dealResult toasts failures.
 */
package com.brilevel.fumes.http.callback;

import cn.syritra.applib.app.BaseActivity;

import com.brilevel.fumes.bean.Result;

/** 成功时回调 onSuccess(data)；showLoading 时请求期间显示加载框 */
public abstract class ResultDealCallback<T> extends ResultCallback<T> {
    private final BaseActivity act;

    public ResultDealCallback(BaseActivity act, boolean showLoading) {
        super(act);
        this.act = act;
        // Shown at construction, before the request goes out, and dismissed by
        // ResultCallback.onFinish; act must be non-null here.
        if (showLoading) act.showLoadingDialog();
    }

    public abstract void onSuccess(T data);

    @Override
    public void onNext(Result<T> result) {
        if (dealResult(act, result)) {
            onSuccess(result.getData());
        }
    }
}
