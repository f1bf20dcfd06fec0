/*
 * Drives the community screens in Robolectric against the test backend: each test opens one screen
 * and waits for the texts that the backend's answers put on it. Most tests go through open, which
 * runs a screen's own static start helper from a plain activity, takes the intent it started and
 * builds the target activity from that intent, so the extras are exactly what the helper set.
 * waitShows and shows search the visible view tree for text while moving the main looper clock on.
 * commentText finds a comment that is on screen so that TestBackend.tap can press it. Login data
 * lives in a singleton and a static listener, so logout clears both around every test, and tests
 * that need a user call TestLogin.login before opening a screen.
 */
package com.valvonor.bizhewan.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.ui.community.CircleDetailActivity;
import com.valvonor.bizhewan.ui.community.CommunityFragment;
import com.valvonor.bizhewan.ui.community.FollowAllListActivity;
import com.valvonor.bizhewan.ui.community.msg.CommunityFollowFansActivity;
import com.valvonor.bizhewan.ui.community.msg.CommunityMsgActivity;
import com.valvonor.bizhewan.ui.community.msg.CommunityPraiseActivity;
import com.valvonor.bizhewan.ui.community.msg.CommunityReplyActivity;
import com.valvonor.bizhewan.ui.game.zone.PostDetailActivity;
import com.valvonor.bizhewan.ui.game.zone.PostSubCommentActivity;
import com.valvonor.bizhewan.ui.game.zone.PublishPostActivity;
import com.valvonor.bizhewan.ui.talk.SubCommentActivity;
import com.valvonor.bizhewan.ui.talk.TalkActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The community: circles, posts, comments, messages and user pages, each started the way its caller starts it, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Receives the launching activity; tests pass a lambda that calls a screen's static start
     * helper with it.
     */
    interface Go {
        void go(Activity from);
    }

    /** Runs the caller's own start helper from a screen and opens the activity it asked for. */
    static Activity open(Go go) {
        TestBackend.start();
        // A bare platform Activity only serves as the context for the start helper; its shadow
        // records whatever intent the helper starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        go.go(from);
        // The condition never holds, so this call only lets up to 300 ms pass for a helper that
        // starts its screen after a delay or from another thread.
        TestBackend.waitFor(() -> false, 300);
        // getNextStartedActivity takes the oldest started intent not yet taken and returns null
        // when the helper started nothing, which the assertion below reports.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, post-create, resume and visible, so the returned screen
            // is laid out and has already sent its first requests.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test, so callers need not declare
            // the checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns true when v, or any descendant reached through visible parents, is a TextView whose
     * text contains the given text. A view that is not VISIBLE hides its whole subtree, so a GONE
     * tab layout reports false even when its labels match. Only the visibility flag is checked, so
     * text that is attached but scrolled out of view still counts.
     */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Polls for up to 8000 ms. Each check first moves the main looper on by 20 ms and then
     * searches the whole decor view, so the method returns true as soon as the text appears and
     * false once time runs out.
     */
    static boolean waitShows(Activity a, String text) {
        // the clock moves on too, so that layout frames and delayed posts run
        return TestBackend.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return shows(a.getWindow().getDecorView(), text);
        }, 8000);
    }

    /**
     * The id must exist in the current layout and belong to a TextView; otherwise the lookup
     * throws and the test fails.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The same cleanup runs before and after each test, so no test starts with, or leaves behind,
     * a logged-in user.
     */
    @Before
    @After
    public void logout() {
        // the community screen leaves its login listener (which needs MainActivity) in a static
        BaseLoginActivity.myGlobalLoginCall = null;
        UserManager.getInstance().clearLoginData();
    }

    /**
     * Hosts CommunityFragment in the content view of a bare FragmentActivity. commitNow attaches
     * it synchronously, so its views exist when this returns, while its data still arrives later
     * from the backend.
     */
    private FragmentActivity hostCommunity() {
        TestBackend.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommunityFragment()).commitNow();
        return host;
    }

    @Test
    public void circleTabShowsTheCirclesHeaderTabsAndPosts() {
        FragmentActivity host = hostCommunity();
        // The post title only appears once the circle list and its posts have loaded, so waiting
        // on it first makes the direct lookups below see loaded data.
        assertTrue(waitShows(host, "分享我的阵容搭配"));
        assertEquals("星海远征圈", text(host, R.id.tv_circle_name_unfold));
        assertEquals(3, ((RecyclerView) host.findViewById(R.id.rcv_top_game)).getAdapter().getItemCount());
        // The tab labels are checked with shows, so they must be visible, not merely present.
        assertTrue(shows(host.findViewById(R.id.tab_layout_circle), "攻略"));
        assertEquals("默认排序", text(host, R.id.tv_filter));
        // logged out: only the circle tab
        assertTrue(!shows(host.findViewById(R.id.community_tab_layout), "关注"));
    }

    @Test
    public void followButtonOfTheSelectedCircleTurnsToUnfollowed() {
        FragmentActivity host = hostCommunity();
        // This wait's result is not asserted; it only lets the selected circle load, with the
        // button in its followed state, before the click.
        TestBackend.waitFor(() -> "已关注".equals(text(host, R.id.tv_follow_btn)), 8000);
        host.findViewById(R.id.tv_follow_btn).performClick();
        // The label changes asynchronously after the click, so it is polled rather than read once.
        assertTrue(TestBackend.waitFor(() -> "关注".equals(text(host, R.id.tv_follow_btn)), 8000));
        assertTrue(text(host, R.id.tv_follow_post_num_label).contains("舰长们的集结地"));
    }

    @Test
    public void writingAPostWhileLoggedOutOpensLogin() {
        FragmentActivity host = hostCommunity();
        // Waiting for the circle name makes sure the click reaches a loaded screen instead of an
        // empty one.
        TestBackend.waitFor(() -> "星海远征圈".equals(text(host, R.id.tv_circle_name_unfold)), 8000);
        host.findViewById(R.id.iv_write_post).performClick();
        // The login screen is recognised only by "Login" in its class name, so any login activity
        // matches.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }

    @Test
    public void followTabAppearsWhenLoggedInWithFollowedAndRecommended() {
        // Logging in before the fragment is created matters here: the tab layout is checked on the
        // next lines without any wait, so the follow tab must exist as soon as the fragment is
        // committed.
        TestLogin.login();
        FragmentActivity host = hostCommunity();
        assertTrue(shows(host.findViewById(R.id.community_tab_layout), "关注"));
        assertTrue(waitShows(host, "烽火列国圈"));
        // The full follow list is opened through its own helper rather than by a tap in the
        // fragment.
        Activity all = open(from -> FollowAllListActivity.goFollowAllListActivity(from));
        assertTrue(waitShows(all, "清风道长"));
        assertTrue(shows(all.getWindow().getDecorView(), "星海远征圈"));
    }

    @Test
    public void circleDetailShowsTheCircleAndItsPosts() {
        // The circle id 2006 travels in the helper's intent; the name and posts that are waited
        // for come from the backend's answer for it.
        Activity a = open(from -> CircleDetailActivity.goCircleDetailActivity(from, 2006));
        assertTrue(waitShows(a, "烽火列国圈"));
        assertTrue(waitShows(a, "分享我的阵容搭配"));
    }

    @Test
    public void publishRefusesATitleShorterThanFourCharacters() {
        TestLogin.login();
        // The title is set directly, and the button is enabled by hand so the click reaches the
        // publish handler whatever normally enables it, which leaves the title-length check as the
        // only thing under test.
        Activity a = open(from -> PublishPostActivity.goPublishPostActivity(from, 1001));
        ((TextView) a.findViewById(R.id.ed_post_title)).setText("短");
        a.findViewById(R.id.tv_publish_btn).setEnabled(true);
        a.findViewById(R.id.tv_publish_btn).performClick();
        // A fixed 200 ms wait, because the toast is read once rather than polled.
        TestBackend.waitFor(() -> false, 200);
        // getTextOfLatestToast reads only the most recent toast, so any toast shown after the
        // refusal would replace this text.
        assertEquals("标题至少4个字！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postDetailShowsThePostAndTakesAComment() {
        TestLogin.login();
        // Post ids are passed as strings, unlike the numeric circle ids.
        Activity a = open(from -> PostDetailActivity.goPostDetailActivity(from, "10012"));
        assertTrue(waitShows(a, "分享我的阵容搭配"));
        // setup() can handle the already queued detail answer before the first layout attaches the
        // comment pages; the answer's own sort click then skips them (on a device the frame comes
        // first). The 倒序 tap (re)loads them, newest first.
        a.findViewById(R.id.tv_descend_sort).performClick();
        assertTrue(waitShows(a, "补充一下：辅助要优先升级技能。"));
        ((TextView) a.findViewById(R.id.et_comment_input)).setText("阵容里\"奶妈\"最关键");
        a.findViewById(R.id.iv_send_btn).performClick(); // the first tap opens the input
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS); // double-click guard
        a.findViewById(R.id.iv_send_btn).performClick();
        // The header's comment count reaching 4 shows that the sent comment was counted, not just
        // shown locally.
        assertTrue(waitShows(a, "评论 4"));
        assertTrue(shows(a.getWindow().getDecorView(), "阵容里\"奶妈\"最关键"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the thread's screen with its controls leaves the replies no room in 470dp
    public void commentThreadShowsItsReplies() {
        TestLogin.login();
        Activity post = open(from -> PostDetailActivity.goPostDetailActivity(from, "10012"));
        post.findViewById(R.id.tv_descend_sort).performClick(); // loads the comment pages, as above
        assertTrue(waitShows(post, "补充一下：辅助要优先升级技能。"));
        TestBackend.tap(commentText(post, "补充一下：")); // a finger on the comment opens its replies
        // The reply screen is built from the recorded intent here instead of through open, because
        // it is started by a tap and not by a helper.
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(PostSubCommentActivity.class.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(PostSubCommentActivity.class, next).setup().get();
        assertTrue(waitShows(a, "同意楼主的看法"));
        TestBackend.tap(commentText(a, "同意楼主的看法")); // a reply is answered by a tap on it
        // The hint is read from the input field, where a tap on a reply puts that reply author's
        // name.
        assertEquals("回复：清风道长", ((TextView) a.findViewById(R.id.et_comment_input)).getHint().toString());
    }

    /** The text of the comment that the on-screen list shows with these words. */
    static View commentText(Activity a, String words) {
        java.util.ArrayList<View> texts = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(texts, words, View.FIND_VIEWS_WITH_TEXT);
        texts.removeIf(v -> v.getId() != R.id.tv_comment_content || !v.getGlobalVisibleRect(new android.graphics.Rect()));
        return texts.get(0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void dailyTopicShowsItsTitleAndComments() {
        TestLogin.login();
        Activity a = open(from -> TalkActivity.goTalkActivity(from, "301"));
        assertTrue(waitShows(a, "今日话题：你最喜欢的副本是哪个？"));
        assertTrue(waitShows(a, "星渊副本限时开启")); // the topic's game card
        assertTrue(waitShows(a, "我最喜欢星渊副本"));
        TestBackend.tap(commentText(a, "我最喜欢星渊副本")); // opens the comment's replies
        // Only the started intent's class is checked; the reply screen itself is not built.
        assertEquals(SubCommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Loading past a topic's last page of comments ends load-more with "no more". */
    @Test
    public void topicCommentsEndWithNoMore() {
        TestLogin.login();
        Activity a = open(from -> TalkActivity.goTalkActivity(from, "301"));
        assertTrue(waitShows(a, "我最喜欢星渊副本"));
        // The comment text serves as an anchor: climbing its parents reaches the refresh layout
        // around the comment list without needing that layout's id.
        View list = commentText(a, "我最喜欢星渊副本");
        while (!(list instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout)) list = (View) list.getParent();
        // A separate final copy is needed because the loop reassigns list, and the lambda below
        // can only capture an effectively final local.
        View refresh = list;
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) refresh).autoLoadMore();
        assertTrue(TestBackend.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // Only the refresh layout's own subtree is searched, so the same text elsewhere on
            // screen would not count.
            return shows(refresh, "没有更多了");
        }, 8000));
    }

    @Test
    public void messageHubListsMessagesAndOpensReplies() {
        TestLogin.login();
        Activity a = open(from -> CommunityMsgActivity.goCommunityMsgActivity(from));
        assertTrue(waitShows(a, "回复了你的帖子：分享我的阵容搭配"));
        TestBackend.tap(((ViewGroup) a.findViewById(R.id.rl_reply)).getChildAt(0)); // the word 回复
        // Only the class of the started intent is checked; the reply screen is then opened through
        // its helper like the other message screens.
        assertEquals(CommunityReplyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Each message screen is opened from a fresh launcher through its own helper, separately
        // from the hub.
        Activity reply = open(from -> CommunityReplyActivity.goCommunityReplyActivity(from));
        assertTrue(waitShows(reply, "阵容很实用，收藏了"));
        Activity praise = open(from -> CommunityPraiseActivity.goCommunityPraiseActivity(from));
        assertTrue(waitShows(praise, "海岛岛主"));
        Activity fans = open(from -> CommunityFollowFansActivity.goCommunityFollowFansActivity(from));
        assertTrue(waitShows(fans, "互关"));
    }

    @Test
    public void messageIconWhileLoggedOutOpensLogin() {
        FragmentActivity host = hostCommunity();
        // The click comes right after the fragment is committed, with no wait, so the logged-out
        // branch of the icon must not depend on loaded data.
        host.findViewById(R.id.iv_message).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().contains("Login"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void userHomePageShowsTheUser() {
        TestLogin.login();
        Activity a = open(from -> UserHomePageActivity.startActivity(from, "90002"));
        assertTrue(waitShows(a, "清风道长"));
        // the header's back and name are on a phone's screen
        int[] at = new int[2];
        for (int id : new int[] {R.id.img_right_back, R.id.tv_user_nickname}) {
            a.findViewById(id).getLocationOnScreen(at);
            // A view's bottom edge, its top plus its height, must not pass the decor view's
            // height, which the qualifiers fix at a 640dp screen.
            assertTrue(at[1] + a.findViewById(id).getHeight() <= a.getWindow().getDecorView().getHeight());
        }
    }

    @Test
    public void photoPreviewOpensAtTheChosenPicture() {
        // Two URLs and the start index 1 must open the preview at the second picture.
        Activity a = open(from -> BasePhotoPreviewActivity.goBasePhotoPreviewActivity(from,
                Arrays.asList("http://127.0.0.1/img/post_1.png", "http://127.0.0.1/img/post_2.png"), 1));
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.vp_base_app);
        // No wait comes first, so the page count and current item must already be set by setup,
        // straight from the intent.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
