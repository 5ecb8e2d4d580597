/*
 * Parses a raw response body into Result with Gson and routes it: parse failures go to onError,
 * and everything else goes to onNext. The element type comes from the runtime generic superclass.
 * dataType lets subclasses wrap that argument, as the list callback does with List.
 */
package com.brilevel.fumes.http.callback;

import android.text.TextUtils;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.http.HttpCallback;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.bean.Result;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 将应答读为 Result&lt;T&gt;，T 取自匿名子类的类型参数（故调用处写 {}）。
 * 传入的 act 已销毁时不再回调；结束时关闭 act 的加载框。
 */
public abstract class ResultCallback<T> implements HttpCallback {
    private final BaseActivity act;

    public ResultCallback() {
        this(null);
    }

    public ResultCallback(BaseActivity act) {
        this.act = act;
    }

    public abstract void onNext(Result<T> result);

    /** data 的类型 */
    protected Type dataType(Type typeArg) {
        return typeArg;
    }

    @Override
    public void onResponse(String body) {
        if (act != null && act.isDestroyed()) return;
        Result<T> result;
        try {
            // For new ResultDealCallbackList<ClearBean>(...){}, the superclass is
            // ResultDealCallbackList<ClearBean>, which gives ClearBean; dataType then turns it
            // into List<ClearBean>. A subclass without a type argument fails this cast and lands
            // in onError.
            Type typeArg = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // A null body makes Gson return null, which reaches onNext as null; dealResult then
            // reports it as 数据异常.
            result = JsonUtils.GSON.fromJson(body, TypeToken.getParameterized(Result.class, dataType(typeArg)).getType());
        } catch (RuntimeException e) {
            onError(e);
            return;
        }
        onNext(result);
    }

    @Override
    public void onError(Throwable e) {
        // Logged even for a destroyed activity; only the toast is skipped.
        LogUtils.e("ResultCallback", String.valueOf(e));
        if (act != null && act.isDestroyed()) return;
        ToastUtils.show("网络异常，请稍后重试");
    }

    @Override
    public void onFinish() {
        if (act != null) act.dismissLoadingDialog();
    }

    /** code 为200时返回true，否则提示msg */
    public boolean dealResult(BaseActivity act, Result<?> result) {
        if (result != null && result.getCode() == 200) {
            return true;
        }
        ToastUtils.show(result == null || TextUtils.isEmpty(result.getMsg()) ? "数据异常" : result.getMsg());
        return false;
    }
}
