package cn.galdavio.keyan.ui.base.vm;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import cn.galdavio.common.wrap.gson.GsonHelper;
import cn.galdavio.keyan.AppApplication;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewModel extends AndroidViewModel {

    /**
     * 加载数据,内置协程环境
     */
    public abstract Object loadData(Continuation<? super Unit> $completion);

    public BaseViewModel() {
        super(AppApplication.Companion.getInstance());
    }

    public final Context getContext2() {
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        return application;
    }

    public final boolean jsonEquals(Object other, Object another) {
        return Intrinsics.areEqual(GsonHelper.INSTANCE.toJson(other), GsonHelper.INSTANCE.toJson(another));
    }
}
