/*
 * Robolectric tests that start the app from the splash screen against the test server and check
 * the home feed: which posts the first page and the next page show, and where a tag chip and a
 * post row lead. Each test gets the first tab's list fragment through homeFeed, waits with loaded
 * until its view model has settled, and reads post ids in adapter order through ids. setUp must
 * run before either test: it starts the server and stores the policy as agreed, which homeFeed
 * relies on to get MainActivity as the next started activity.
 */
package cn.galdavio.keyan.ui.module.main.feeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.TestEnv;
import cn.galdavio.keyan.apolloserver.fragment.PostNode;
import cn.galdavio.keyan.common.wrap.AppPrefs;
import cn.galdavio.keyan.ui.module.main.MainActivity;
import cn.galdavio.keyan.ui.module.main.detail.NewsDetailActivity;
import cn.galdavio.keyan.ui.module.splash.SplashActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    /**
     * Read by nextStarted, which takes the started-activity queue from this application's shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server must be running before any activity is built, since the feed starts loading
        // as soon as its fragment is created.
        TestEnv.server();
        AppPrefs.getInstance().setAgreePolicy(true);
    }

    @Test
    public void feedShowsFirstPageAndLoadsTheNextOnLoadMore() {
        NewsListFragment all = homeFeed();
        // the 20 newest posts, less the 5 featured ones the banner shows
        loaded(all);
        // The list is newest first, so the 15 ids run from 25 down to 11: index 14 holds 25 - 14 =
        // 11.
        assertEquals(Arrays.asList(25, 24, 23), ids(all).subList(0, 3));
        assertEquals(11, (int) ids(all).get(14));

        // load more: the next page, after post 11
        ((SmartRefreshLayout) all.requireView()).autoLoadMore();
        // Runs the load-more trigger posted on the main looper before the wait starts polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 25 = the 15 rows already shown plus the 10 posts 10 down to 1.
        TestEnv.waitFor(() -> all.getAdapter().getData().size() == 25);
        assertEquals(Arrays.asList(10, 9), ids(all).subList(15, 17));
        // The last of those 10 rows, at index 15 + 9 = 24, is post 1.
        assertEquals(1, (int) ids(all).get(24));
    }

    @Test
    public void tagTapOpensTheTagsListAndPostTapOpensTheDetail() {
        NewsListFragment all = homeFeed();
        loaded(all);
        // below the header, the first row is post 25, tagged "history" (105)
        RecyclerView rows = all.getRecyclerView();
        // Child 0 is the list header, so child 1 is the first post row.
        ViewGroup row = (ViewGroup) rows.getChildAt(1);
        // Takes the tag list to be the row's last child.
        RecyclerView tags = (RecyclerView) row.getChildAt(row.getChildCount() - 1);
        tags.getChildAt(0).performClick();
        Intent list = nextStarted();
        assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());

        // Builds the activity from the exact intent the tap produced, so its extras decide which
        // tag is listed.
        FragmentActivity tagList = Robolectric.buildActivity(NewsListActivity.class, list).setup().get();
        assertEquals("#history", tagList.getTitle().toString());
        NewsListFragment feed = (NewsListFragment) tagList.getSupportFragmentManager().findFragmentById(R.id.container);
        loaded(feed);
        assertEquals(Arrays.asList(30, 25, 18, 10, 8, 3), ids(feed));

        RecyclerView tagRows = feed.getRecyclerView();
        // Adapter positions count the header, so header count + 1 is the second post, which is 25
        // in the list checked above.
        tagRows.findViewHolderForAdapterPosition(feed.getAdapter().getHeaderLayoutCount() + 1).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default 0 matches no post id here, so a missing extra fails the check.
        assertEquals(25, detail.getIntExtra("news_id", 0));
    }

    /** From the launcher, with the policy agreed, to the home screen's first tab ("All"). */
    private NewsListFragment homeFeed() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        // The first tab's fragment is attached asynchronously, so the test polls until it can be
        // found under the tag "f0".
        TestEnv.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("f0") != null);
        return (NewsListFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
    }

    /** Waits for the first page, from the cache (or the server) and then from the server. */
    private static void loaded(NewsListFragment feed) {
        // Checking isLoading as well keeps the wait from ending between the cache result and the
        // server result, while the no-more flag alone could already be true.
        TestEnv.waitFor(() -> Boolean.TRUE.equals(feed.getViewModel().getNoMoreState().getValue()) && !feed.getViewModel().isLoading());
        // the list's change animations end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** ARouter runs its interceptors on a pool thread, then starts the activity on the main thread. */
    private Intent nextStarted() {
        // Polls with peek so nothing is taken from the queue until an intent is there;
        // getNextStartedActivity then removes it, so the next call sees the following start.
        TestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<Integer> ids(NewsListFragment feed) {
        List<Integer> ids = new ArrayList<>();
        for (PostNode post : feed.getAdapter().getData()) {
            ids.add(post.get_id());
        }
        return ids;
    }
}
