/*
 * Tests the user home page. On another user's page, the follow button's background drawable
 * follows the server's answer to a click. On the user's own page, the chain from home page to
 * cover screen to image picker ends with the top mask hidden. Robolectric does not forward
 * activity results between activities built separately, so each result is handed back by hand
 * through the shadows, in the order the screens asked for them.
 */
package com.valvonor.bizhewan.community;

import static com.valvonor.bizhewan.community.CommunityTest.open;
import static com.valvonor.bizhewan.community.CommunityTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.homepage.CoverSetActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The community: following a user and changing the own home-page cover, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityUserPageTest {

    @Before
    @After
    public void logout() {
        BaseLoginActivity.myGlobalLoginCall = null;
        UserManager.getInstance().clearLoginData();
    }

    /**
     * Identifies a view's background by the drawable resource it was inflated from, so it can be
     * compared with R.drawable ids.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void followButtonOnAnotherUsersPageTogglesWithTheServerAnswer() {
        TestLogin.login();
        Activity a = open(from -> UserHomePageActivity.startActivity(from, "90002"));
        assertTrue(waitShows(a, "清风道长"));
        View follow = a.findViewById(R.id.tv_follow_state);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // Before the click the button must show the follow drawable.
        assertEquals(R.drawable.ic_user_state_follow, background(follow));
        follow.performClick(); // the server answers unfollowed (follow.up_uid_90002.json)
        // The drawable only switches once the answer to the follow request is handled, so it is
        // polled.
        assertTrue(TestBackend.waitFor(() -> background(follow) == R.drawable.ic_user_state_unfollow, 8000));
    }

    @Test
    public void ownCoverIsReplacedByThePickedAndUploadedPicture() throws Exception {
        // Opening the page with the logged-in user's own uid is what makes it the own page.
        String uid = TestLogin.login().getUid();
        Activity home = open(from -> UserHomePageActivity.startActivity(from, uid));
        assertTrue(waitShows(home, "星海旅人"));
        assertEquals(View.GONE, home.findViewById(R.id.tv_follow_state).getVisibility()); // own page
        View mask = home.findViewById(R.id.view_top_mask);
        assertEquals(View.VISIBLE, mask.getVisibility()); // no cover yet: blurred avatar under the mask
        home.findViewById(R.id.view_top_bg).performClick();
        // Tapping the top background asks the cover screen for a result; the shadow records that
        // request together with its request code.
        IntentForResult toCover = shadowOf(home).getNextStartedActivityForResult();
        Activity cover = Robolectric.buildActivity(CoverSetActivity.class, toCover.intent).setup().get();
        cover.findViewById(R.id.tv_select).performClick();
        IntentForResult toPicker = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        // the picker hands back the path of the chosen (cropped) picture
        File picked = new File(cover.getCacheDir(), "select_cover.jpg");
        // Three bytes are enough: only the file's path is handed back, and it must point at an
        // existing file.
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        // receiveResult calls the cover screen's onActivityResult with the request code of the
        // picker request and this result intent.
        shadowOf(cover).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // The cover screen must finish itself once it has a picture, after setting a result for
        // the home page.
        assertTrue(cover.isFinishing());
        // The cover screen's recorded result code and intent are forwarded to the home page as the
        // answer to its own request.
        shadowOf(home).receiveResult(toCover.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        // The mask goes away only after the home page has handled the result and whatever work
        // follows it, so it is polled.
        assertTrue(TestBackend.waitFor(() -> mask.getVisibility() == View.GONE, 8000));
    }
}
