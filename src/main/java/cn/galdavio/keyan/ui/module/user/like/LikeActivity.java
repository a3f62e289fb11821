/*
 * Screen for the user's liked items. It places the like list fragment for the "post" type in its
 * container.
 */
package cn.galdavio.keyan.ui.module.user.like;

import androidx.fragment.app.Fragment;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.router.Navigator;
import cn.galdavio.keyan.a.util.FragmentSwitcher;
import cn.galdavio.keyan.ui.base.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/user/like", extras = 2)
public final class LikeActivity extends BaseActivity {

    public LikeActivity() {
        // The layout must contain R.id.container, which initViews fills.
        super(R.layout.activity_like);
    }

    @Override
    public void initViews() {
        // The switcher's defaults: every other fragment is hidden, with its slide animations
        FragmentSwitcher.INSTANCE.switchFragment(getSupportFragmentManager(), R.id.container,
                Navigator.INSTANCE.getLikeFragment("post"), new Fragment[0], R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
