/*
 * Builds a community screen whose ViewPager always has a circle tab, and has a follow tab only
 * while a user is logged in. initView wires the views, the follow drop-down popup and the pager
 * and tab listeners, then fills the parallel tabs and fragments lists and hands them to the
 * adapter. The login callback rebuilds those two lists on login or logout and refreshes the header
 * avatar. The follow tab's title carries an arrow: reselecting the tab toggles the popup, and
 * picking an item renames the tab and reloads the follow fragment. changeTopPic and
 * changeTopCoverAlpha drive the top background, and resume or becoming visible fetches the message
 * dot state.
 */
package com.valvonor.bizhewan.ui.community;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.community.CommunityMsgCountBean;
import com.valvonor.bizhewan.model.home.tab.HomeTabBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.MainActivity;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.community.adapter.CommunityPagerAdapter;
import com.valvonor.bizhewan.ui.community.msg.CommunityMsgActivity;
import com.valvonor.bizhewan.ui.community.repository.CommunityRepository;
import com.valvonor.bizhewan.ui.user.BaseLoginActivity;
import com.valvonor.bizhewan.ui.user.GlobalLoginCall;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.AspectRatioImageView;
import com.valvonor.bizhewan.ui.widget.RatioRelativeLayout;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingIconTabLayout;
import com.valvonor.bizhewan.ui.widget.tablayout.listener.OnTabSelectListener;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseLazyFragment {

    private static final String QUAN_TAG = "krj-quan";

    private RoundedImageView iv_my_header;
    private ImageView iv_message;
    private TextView tv_msg_dot;
    private AspectRatioImageView iv_top_bg;
    private RelativeLayout rl_top_cover;
    private RatioRelativeLayout rl_top_other_bg;
    private RelativeLayout rl_top_tab_container;
    private SlidingIconTabLayout community_tab_layout;
    private ViewPager community_view_pager;

    private CommunityPagerAdapter mCommunityPagerAdapter;

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that built the
     * fragment. changeTopPic uses it to move bitmap handling out of Glide's listener.
     */
    private Handler mHandler = new Handler();

    /**
     * Kept index-aligned with tabs: entry i here is the page described by tabs entry i.
     * addFollowTab and removeFollowTab change both lists together so this alignment holds.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<HomeTabBean> tabs = new ArrayList<>();

    /**
     * Both page fragments are created once in initView. followTabFragment exists even while logged
     * out, so the login callback can add it later without creating it again.
     */
    private CircleTabFragment circleTabFragment;
    private FollowTabFragment followTabFragment;

    /**
     * True while the follow popup is shown. The popup's dismiss listener resets it, so it stays
     * correct however the popup closes.
     */
    private boolean followDropExpand = false;
    /**
     * Title view of the follow tab. setFollowTabSelectedStyle and onTabReselect reassign it, and
     * it is null until one of them finds a follow tab.
     */
    private TextView tabTvFollow;

    private FollowTopSelectPopupWindow mFollowTopSelectPopupWindow;

    private GlobalLoginCall mGlobalLoginCall;

    @Override
    protected int getLayoutView() {
        LogUtils.i(QUAN_TAG, "CommunityFragment onViewCreate getLayoutView");
        return R.layout.fragment_community;
    }

    @Override
    protected void initView(View rootView) {
        LogUtils.i(QUAN_TAG, "CommunityFragment onViewCreated initView");
        iv_my_header = (RoundedImageView)rootView.findViewById(R.id.iv_my_header);
        iv_message = (ImageView)rootView.findViewById(R.id.iv_message);
        tv_msg_dot = (TextView)rootView.findViewById(R.id.tv_msg_dot);
        iv_top_bg = (AspectRatioImageView)rootView.findViewById(R.id.iv_top_bg);
        rl_top_cover = (RelativeLayout)rootView.findViewById(R.id.rl_top_cover);
        rl_top_other_bg = (RatioRelativeLayout)rootView.findViewById(R.id.rl_top_other_bg);
        rl_top_tab_container = (RelativeLayout)rootView.findViewById(R.id.rl_top_tab_container);
        community_tab_layout = (SlidingIconTabLayout)rootView.findViewById(R.id.community_tab_layout);
        community_view_pager = (ViewPager)rootView.findViewById(R.id.community_view_pager);

        // Pushes the tab row 36dp down from the top of its parent.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)rl_top_tab_container.getLayoutParams();
        layoutParams.setMargins(0, DisplayUtils.dp2px(36), 0, 0);
        rl_top_tab_container.setLayoutParams(layoutParams);

        mFollowTopSelectPopupWindow = new FollowTopSelectPopupWindow(getContext());
        // When a drop-down item is picked, the follow tab title shows that item's name. The follow
        // fragment reloads with false only if it is attached, because reloading a detached
        // fragment has no view to update.
        mFollowTopSelectPopupWindow.setmFollowDropSelectCallBack(new FollowTopSelectPopupWindow.FollowDropSelectCallBack() {
            @Override
            public void onFollowDropItemSelected(int position, String name) {
                if(tabTvFollow != null){
                    tabTvFollow.setText(name);
                }
                if(followTabFragment != null && followTabFragment.isAdded()){
                    followTabFragment.reloadData(false);
                }
            }
        });
        // Restores the down arrow and clears the expanded flag on every dismiss. This covers the
        // reselect toggle, an item pick and any other way the popup closes.
        mFollowTopSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                followDropExpand = false;
                if(tabTvFollow != null){
                    tabTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_follow_arrow_down, 0);
                    tabTvFollow.setCompoundDrawablePadding(DisplayUtils.dp2px(1));
                }
            }
        });
        setTopHeader();
        mCommunityPagerAdapter = new CommunityPagerAdapter(getChildFragmentManager());
        community_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the adapter's tab list. The bounds check ignores a position that the
                // current list no longer covers.
                List<HomeTabBean> tabs = mCommunityPagerAdapter.getTabs();
                if(position < tabs.size()){
                    // Type 10 is the type initView gives the circle tab. That tab shows the image
                    // background and colored cover with the normal message icon, and every other
                    // tab gets the plain background and the black icon.
                    if(tabs.get(position).getType() == 10){
                        iv_top_bg.setVisibility(View.VISIBLE);
                        rl_top_cover.setVisibility(View.VISIBLE);
                        rl_top_other_bg.setVisibility(View.INVISIBLE);
                        iv_message.setImageResource(R.drawable.ic_community_message);

                    }else{
                        iv_top_bg.setVisibility(View.INVISIBLE);
                        rl_top_cover.setVisibility(View.INVISIBLE);
                        rl_top_other_bg.setVisibility(View.VISIBLE);
                        iv_message.setImageResource(R.drawable.ic_community_message_black);
                    }
                    // Swipes do not go through onTabSelect, so the follow arrow is restyled here
                    // as well.
                    setFollowTabSelectedStyle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        community_tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setFollowTabSelectedStyle(position);
            }

            @Override
            public void onTabReselect(int position) {
                // A reselect fetches the title at that position from the field tabs list. Only a
                // type 20 tab, which is the type addFollowTab sets, toggles the popup, and
                // reselecting any other tab does nothing.
                tabTvFollow = community_tab_layout.getTitleView(position);
                if(tabTvFollow != null){
                    if(tabs.get(position).getType() == 20){
                        if(!followDropExpand){
                            followDropExpand = true;
                            tabTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_follow_arrow_up, 0);
                            tabTvFollow.setCompoundDrawablePadding(DisplayUtils.dp2px(1));
                            // Shows the popup anchored below the whole tab strip, then lets it lay
                            // out its items for its current type.
                            mFollowTopSelectPopupWindow.showAsDropDown(community_tab_layout);
                            mFollowTopSelectPopupWindow.setViewByType();
                        }else{
                            followDropExpand = false;
                            tabTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_follow_arrow_down, 0);
                            tabTvFollow.setCompoundDrawablePadding(DisplayUtils.dp2px(1));
                            mFollowTopSelectPopupWindow.dismiss();
                        }
                    }

                }

            }
        });

        community_view_pager.setAdapter(mCommunityPagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so both the circle page
        // and the follow page keep their state while the user switches between them.
        community_view_pager.setOffscreenPageLimit(4);
        community_tab_layout.setViewPager(community_view_pager);
        // Clearing first means a second initView call on the same instance cannot leave duplicate
        // circle or follow entries.
        tabs.clear();
        fragments.clear();
        HomeTabBean circleTabBean = new HomeTabBean(1, "圈子");
        circleTabBean.setType(10);
        tabs.add(circleTabBean);
        circleTabFragment = CircleTabFragment.newInstance();
        fragments.add(circleTabFragment);
        followTabFragment = FollowTabFragment.newInstance();
        if(!UserManager.getInstance().isNotLogin()){
            addFollowTab();
        }
        // The adapter gets the lists only after both are filled. notifyDataSetChanged then
        // rebuilds the tab titles from the pager.
        mCommunityPagerAdapter.setData(fragments, tabs);
        community_tab_layout.notifyDataSetChanged();
        setMyLoginListener();

        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserManager.getInstance().isNotLogin()){
                    LoginActivity.goLoginActivity(getContext());
                }else{
                    CommunityMsgActivity.goCommunityMsgActivity(getContext());
                }
            }
        });
    }



    /**
     * Returns the popup's current type, or 0 if called before initView has created the popup.
     */
    public int getFollowSelectType(){
        if(mFollowTopSelectPopupWindow != null){
            return mFollowTopSelectPopupWindow.getCurType();
        }
        return 0;
    }

    /**
     * When logged out, the header shows the default image and a click opens login. When logged in,
     * it shows the avatar URL, or a fallback image if the URL is null or empty, and a click opens
     * the current user's home page. The click listener is replaced on each call so it always
     * matches the current login state.
     */
    public void setTopHeader(){
        if(UserManager.getInstance().isNotLogin()){
            iv_my_header.setImageResource(R.drawable.img_mine_header_def);
            iv_my_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.goLoginActivity(getContext());
                }
            });
        }else{
            String avatarUrl = UserManager.getInstance().getCurrentUser().getAvatar_url();
            if(avatarUrl != null && avatarUrl.length() > 0){
                GlideUtil.loadCircleImg(getContext(), avatarUrl, iv_my_header,null, R.drawable.def_image);
            }else{
                iv_my_header.setImageResource(R.drawable.def_header_img_mine);
            }
            iv_my_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomePageActivity.startActivity(getContext(), UserManager.getInstance().getCurrentUserId());
                }
            });
        }
    }

    /**
     * Stores the callback in BaseLoginActivity's static field, replacing whatever was there. The
     * same object is kept in mGlobalLoginCall so onDestroyView can tell whether the static field
     * still holds this fragment's callback.
     */
    private void setMyLoginListener(){
        BaseLoginActivity.myGlobalLoginCall = mGlobalLoginCall = new GlobalLoginCall() {
            @Override
            public void onSuccess() {
                if(getActivity() != null){
                    ((MainActivity)getActivity()).handleGlobalLoginSuccess();
                }
                // Removing before adding means a repeated login still leaves exactly one follow
                // tab. The popup type is then reset to 0 before the follow fragment reloads with
                // true.
                removeFollowTab();
                addFollowTab();
                mCommunityPagerAdapter.setData(fragments, tabs);
                community_tab_layout.notifyDataSetChanged();
                if(mFollowTopSelectPopupWindow != null){
                    mFollowTopSelectPopupWindow.setCurType(0);
                }
                if(followTabFragment != null && followTabFragment.isAdded()){
                    followTabFragment.reloadData(true);
                }
                setTopHeader();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onLogout() {
                // After logout only the circle tab remains, and the header returns to the default
                // image that opens login.
                removeFollowTab();
                mCommunityPagerAdapter.setData(fragments, tabs);
                community_tab_layout.notifyDataSetChanged();
                setTopHeader();
            }
        };
    }


    @Override
    protected void loadData() {

    }

    /**
     * Resets the cover to its base alpha of 0.65, then loads the image as a bitmap. On success it
     * sets the background image and tints the cover with the palette's dominant color, using
     * blue_common when the palette has none. Returning false from both callbacks lets Glide carry
     * on with its normal handling.
     */
    public void changeTopPic(String url){
        rl_top_cover.setAlpha(0.65f);

        GlideUtil.getBitMap(getContext(), url, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if(bitmap != null && !bitmap.isRecycled()){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted task can run after the fragment is detached. Without this
                            // check, getResources would throw.
                            if(!isAdded()){
                                return;
                            }
                            iv_top_bg.setImageBitmap(bitmap);
                            Palette mPalette = Palette.from(bitmap).generate();
                            int mutedColor = mPalette.getDominantColor(getResources().getColor(R.color.blue_common));
                            rl_top_cover.setBackgroundColor(mutedColor);
                        }
                    });

                }
                return false;
            }
        });
    }

    /**
     * Maps a scroll fraction linearly onto an alpha between 0.65 and 1, clamped at both ends. For
     * example, 0.5 gives 0.65 + 0.175 = 0.825, 2 gives 1.35 which is clamped to 1, and -1 gives
     * 0.3 which is raised to 0.65.
     */
    public void changeTopCoverAlpha(float scrollFraction){
        float alpha = 0.65f + 0.35000002f * scrollFraction;
        if(alpha > 1){
            alpha = 1;
        }
        if(alpha < 0.65f){
            alpha = 0.65f;
        }
        rl_top_cover.setAlpha(alpha);
    }


    /**
     * Every type 20 tab gets the down arrow with 1dp padding when it is at the selected position,
     * and no drawable otherwise. This also leaves tabTvFollow pointing at the last follow title
     * found.
     */
    private void setFollowTabSelectedStyle(int position){

        List<HomeTabBean> tabs = mCommunityPagerAdapter.getTabs();

        int size = tabs.size();
        for(int i = 0; i<size; i++){
            if(tabs.get(i).getType() == 20){
                tabTvFollow = community_tab_layout.getTitleView(i);
                if(tabTvFollow != null){
                    if(i == position){
                        tabTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_follow_arrow_down, 0);
                        tabTvFollow.setCompoundDrawablePadding(DisplayUtils.dp2px(1));
                    }else{
                        tabTvFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0,  0, 0);
                        tabTvFollow.setCompoundDrawablePadding(0);
                    }
                }
            }
        }
    }

    /**
     * Appends to the end of both lists. The caller must then call setData and notifyDataSetChanged
     * for the tab to appear.
     */
    private void addFollowTab(){
        HomeTabBean followTabBean = new HomeTabBean(2, "关注");
        followTabBean.setType(20);
        tabs.add(followTabBean);
        fragments.add(followTabFragment);
    }

    /**
     * Finds the first type 20 tab and removes the same index from both lists, taking it from
     * fragments only if that index exists there. For example, with tabs [circle, follow]
     * removeIndex is 1 and both lists shrink to one entry. With no follow tab, nothing changes.
     */
    private void removeFollowTab(){
        int removeIndex = -1;
        for(int i = 0; i < tabs.size(); i++){
            if(tabs.get(i).getType() == 20){
                removeIndex = i;
                break;
            }
        }
        if(removeIndex != -1){
            tabs.remove(removeIndex);
        }
        if(removeIndex != -1 && removeIndex < fragments.size()){
            fragments.remove(removeIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(QUAN_TAG, "CommunityFragment onResume");
        // Refreshes the message dot every time the fragment resumes.
        getCommunityMsgDotInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static callback only if it is still this fragment's. A callback registered
        // afterwards by another instance is left in place.
        if(BaseLoginActivity.myGlobalLoginCall == mGlobalLoginCall){
            BaseLoginActivity.myGlobalLoginCall = null;
        }
        mGlobalLoginCall = null;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, when the views used by the dot
        // request do not exist yet. Such calls only update the hint.
        if(isAdded()){
            LogUtils.i(QUAN_TAG, "CommunityFragment setUserVisibleHint isVisible:" + isVisibleToUser);
            if(isVisibleToUser){
                getCommunityMsgDotInfo();
            }
        }
    }

    /**
     * A has_msg value of 1 shows the local dot and sets MainActivity's red dot at index 1. A null
     * result or any other value hides the dot and sets that index to 0. A failed request leaves
     * the current dot as it is.
     */
    private void getCommunityMsgDotInfo(){
        CommunityRepository.getInstance().getCommunityMsgDotInfo(new ResultCallback<CommunityMsgCountBean>() {
            @Override
            public void onSuccess(CommunityMsgCountBean result) {
                if(result != null && result.getHas_msg() == 1){
                    tv_msg_dot.setVisibility(View.VISIBLE);
                    if(getActivity() instanceof MainActivity){
                        ((MainActivity)getActivity()).setRedDot(1, result.getHas_msg());
                    }
                }else{
                    tv_msg_dot.setVisibility(View.GONE);
                    if(getActivity() instanceof MainActivity){
                        ((MainActivity)getActivity()).setRedDot(1, 0);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

}
