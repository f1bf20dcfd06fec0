/*
 * Tests the message centre, a message-type list and feedback on the test backend, logged in before
 * each test. Screens are built directly with Robolectric. Rows are reached by forcing a layout on
 * the RecyclerView and, for swipe rows, taking the first descendant with a click listener. Taps
 * are checked through the started-activity record or through the screen's finishing state.
 */
package com.valvonor.bizhewan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.ui.game.zone.PostDetailActivity;
import com.valvonor.bizhewan.ui.mine.feedback.FeedbackActivity;
import com.valvonor.bizhewan.ui.mine.feedback.FeedbackRecordActivity;
import com.valvonor.bizhewan.ui.mine.message.MyMessageCenterNewActivity;
import com.valvonor.bizhewan.ui.mine.message.MyMessageCommonActivity;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The message centre and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineMessageFeedbackTest {

    @Before
    public void setUp() {
        // All three screens need a logged-in user, so login runs before every test.
        TestLogin.login();
    }

    /**
     * An explicit intent for the class gives a screen that needs no extras.
     */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * An unattached RecyclerView has no view holders until it is measured and laid out. Exact
     * 1080×4000 specs make it bind every row that fits, so findViewHolderForAdapterPosition
     * returns a holder rather than null.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Tapping itemView itself would miss the listener when the row sits inside a wrapper.
        return clickable(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The row's own view: a SwipeRecyclerView wraps it in its menu layout. */
    static View clickable(View view) {
        // Breadth-first order returns the shallowest view with a listener. If none has one, the
        // root is returned unchanged.
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(view);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.hasOnClickListeners()) {
                return v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    queue.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return view;
    }

    /** The list shows every message; a tap on a web-type message opens its page, a post-type one the post. */
    @Test
    public void messageCentreListsAndOpensByType() {
        MyMessageCenterNewActivity activity = open(MyMessageCenterNewActivity.class);
        RecyclerView rv = activity.findViewById(R.id.rv_msg);
        // The backend sends three messages. Row 0 is a web-type message, row 1 carries a gift code
        // and row 2 is a post-type message.
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 3, 5000));
        View first = row(rv, 0);
        assertEquals("国庆福利活动开启", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.msg_count).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.ll_gift_code).getVisibility());
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewSampleActivity.class.getName(), next.getComponent().getClassName());
        // the read request marks the row read
        assertTrue(TestBackend.waitFor(() -> row(rv, 0).findViewById(R.id.msg_count).getVisibility() == View.GONE, 5000));
        row(rv, 2).performClick();
        assertEquals(PostDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A message type's list is titled with the name it was opened with; the empty hint keeps its own text. */
    @Test
    public void messageTypeListTitle() {
        // The title extra is what the screen is expected to show as its heading. The type only
        // selects the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMessageCommonActivity.class)
                .putExtra("type", "1").putExtra("title", "系统消息");
        MyMessageCommonActivity activity = Robolectric.buildActivity(MyMessageCommonActivity.class, intent).setup().get();
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("暂无消息", ((TextView) activity.findViewById(R.id.tv_no_data)).getText().toString());
    }

    /** Too short a text is refused; a proper one is sent; the record lists own feedback, which can be deleted. */
    @Test
    public void feedbackSendAndRecord() {
        FeedbackActivity activity = open(FeedbackActivity.class);
        EditText problem = activity.findViewById(R.id.ed_problem);
        problem.setText("卡住了");
        activity.findViewById(R.id.tv_submit).performClick();
        // A three-character text is refused locally with the ten-character minimum, before any
        // request.
        assertEquals("反馈内容至少10个字", ShadowToast.getTextOfLatestToast());
        problem.setText("星海远征登录后一直卡在加载界面");
        MineWishFriendTest.later();
        activity.findViewById(R.id.tv_submit).performClick();
        // A successful send closes the screen, so finishing means the server accepted it.
        assertTrue(TestBackend.waitFor(activity::isFinishing, 5000));

        FeedbackRecordActivity record = open(FeedbackRecordActivity.class);
        RecyclerView rv = record.findViewById(R.id.recycler_view);
        assertNotNull(rv);
        // The record is polled until its adapter exists and holds two entries, including the one
        // just sent.
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 5000));
        // a long press asks before deleting one's own feedback
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Holders exist only after the layout above. A long press on row 1 starts the delete flow.
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // One row left means the delete request succeeded and the list was refreshed.
        assertTrue(TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 1, 5000));
    }
}
