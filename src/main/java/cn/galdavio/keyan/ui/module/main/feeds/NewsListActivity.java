/*
 * Shows a news list for one category under a given title. The route's extras are injected into
 * mCateId and mTitle when the intent is handled. initViews then places the list fragment for that
 * category in the container and sets the screen title.
 */
package cn.galdavio.keyan.ui.module.main.feeds;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.router.Navigator;
import cn.galdavio.keyan.a.util.FragmentSwitcher;
import cn.galdavio.keyan.ui.base.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/news/list")
public final class NewsListActivity extends BaseActivity {

    @Autowired(name = "cate_id")
    public int mCateId;

    @Autowired(name = "title")
    public String mTitle = "";

    public NewsListActivity() {
        super(R.layout.activity_news_list);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Runs after the base handling, so the injected fields reflect this intent.
        Navigator.INSTANCE.inject(this);
    }

    @Override
    public void initViews() {
        // The callees' default values are passed for the omitted arguments
        FragmentSwitcher.INSTANCE.switchFragment(getSupportFragmentManager(), R.id.container,
                Navigator.INSTANCE.getNewsListFragment(mCateId, null), new Fragment[0], R.anim.slide_in_right, R.anim.slide_out_left);
        setTitle(mTitle);
    }
}
