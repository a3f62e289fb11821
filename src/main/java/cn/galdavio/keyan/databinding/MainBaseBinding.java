/*
 * Abstract data-binding class for the main screen: the constructor receives the inflated views and
 * keeps five of them as public final fields, and a concrete subclass supplies setViewModel.
 * MainActivity reaches checkBox, loadingView, tabLayout and viewPager through it, and hands it a
 * ProfileViewModel inside createViewModel.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.galdavio.keyan.ui.module.main.MainViewModel;
import cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel;
import cn.galdavio.keyan.ui.widget.LoadingView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Base binding for the main screen. bannerView, collapsingBar and collapsingLayout are accepted
 * but not stored. mainViewModel and viewModel are assigned by subclasses.
 */
public abstract class MainBaseBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final LoadingView loadingView;
    public final CheckBox checkBox;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    /**
     * Protected so that a concrete subclass can store both models in its setters and read them
     * when it rebinds.
     */
    protected MainViewModel mainViewModel;
    protected ProfileViewModel viewModel;

    protected MainBaseBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBar, BannerViewPager bannerView, CollapsingToolbarLayout collapsingBar, LinearLayout collapsingLayout, LoadingView loadingView, CheckBox checkBox, TabLayout tabLayout, ViewPager2 viewPager) {
        // localFieldCount is passed on to ViewDataBinding, which uses it as the number of
        // observable fields the layout tracks.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.loadingView = loadingView;
        this.checkBox = checkBox;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * A subclass must store the model and schedule a rebind.
     */
    public abstract void setViewModel(ProfileViewModel viewModel);
}
