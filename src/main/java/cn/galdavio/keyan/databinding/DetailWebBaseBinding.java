/*
 * Declares the view handles for a detail page made of a frame container, a loading view and an
 * AppWebView, plus the NewsDetailViewModel that goes with them. The constructor stores the views
 * once as final public fields. The view model sits in mDetail, where getDetail reads it and the
 * subclass's setDetail writes it.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.ui.module.main.detail.NewsDetailViewModel;
import cn.galdavio.keyan.ui.widget.AppWebView;
import cn.galdavio.keyan.ui.widget.LoadingView;

public abstract class DetailWebBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final AppWebView webView;

    protected DetailWebBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , LoadingView loadingView
        , AppWebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    protected NewsDetailViewModel mDetail;

    public NewsDetailViewModel getDetail() {
        return mDetail;
    }

    public abstract void setDetail(@Nullable NewsDetailViewModel detail);
}
