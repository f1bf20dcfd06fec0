/*
 * Shows one user's posts, likes or replies as a paged list on their home page, chosen by the type
 * argument. newInstance stores uid and type as string arguments. initView reads them and sets up
 * the list, a refresh layout that only loads more from its footer, and the empty text. loadData
 * then fetches one page at a time through UserRepository. Each success moves page on unless the
 * server flags the last page, and either fills or appends to the adapter depending on whether it
 * already holds items.
 */
package com.valvonor.bizhewan.ui.user.homepage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.post.PostListBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.user.homepage.fragment.adapter.UserDynamicAdapter;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.EmptyRecyclerView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * @describe 用户主页 动态界面
 */
public class UserDynamicFragment extends BaseLazyFragment {

    private EmptyRecyclerView rvDynamic;
    private SmartRefreshLayout refresh_Layout;
    private UserDynamicAdapter dynamicAdapter;
    /**
     * Next page to request, starting at 1; only a success that is not the last page moves it on,
     * so after a failure the same page is requested again.
     */
    private int page = 1;
    private String type;
    private String mUID;

    public static UserDynamicFragment newInstance(String uid, int type) {
        UserDynamicFragment fragment = new UserDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        // type is stored as text because both this fragment and the adapter compare it against "2"
        // and "3"; any other value gets the "posts" wording.
        bundle.putString("type", String.valueOf(type));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_user_dynamic;
    }

    @Override
    protected void initView(View view) {
        mUID = getArguments().getString("uid");
        type = getArguments().getString("type");

        rvDynamic = view.findViewById(R.id.rv_dynamic);
        // The empty view stays hidden until the first response, so the empty text does
        // not appear while the first page is still loading.
        rvDynamic.setEmptyVisibility(View.GONE);

        refresh_Layout = view.findViewById(R.id.refresh_Layout);
        // Pull-to-refresh is off; the footer's load-more listener set below is the trigger wired
        // here for further pages.
        refresh_Layout.setEnableRefresh(false);
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        refresh_Layout.setRefreshFooter(classicsFooter);
        dynamicAdapter = new UserDynamicAdapter(getActivity(), type);
        rvDynamic.setAdapter(dynamicAdapter);
        // The user's own profile gets "你…" wording and other profiles get "这个人…"; within each, "3"
        // means replies, "2" likes and anything else posts.
        String content = TextUtils.equals(mUID, UserManager.getInstance().getCurrentUserId()) ?
                (TextUtils.equals("3", type) ? "你还没回复任何内容～" :
                        (TextUtils.equals("2", type) ? "你还没点赞任何内容～" : "你还没发布任何内容～")) :
                (TextUtils.equals("3", type) ? "这个人没回复任何内容～" :
                        (TextUtils.equals("2", type) ? "这个人没点赞任何内容～" : "这个人没发布任何内容～"));
        rvDynamic.setEmptyText(content);
        refresh_Layout.setOnLoadMoreListener(layout -> loadData());
    }

    @Override
    protected void loadData() {
        UserRepository.getInstance().getPostData(mUID, page + "", type, new ResultCallback<PostListBean>() {
            @Override
            public void onSuccess(PostListBean postListBean) {
                refresh_Layout.finishLoadMore();
                // is_last_page 1 stops any further load-more. For example, if page 1 is not the
                // last, page becomes 2 and the next load-more requests "2".
                if (postListBean.getIs_last_page() == 1) {
                    refresh_Layout.setEnableLoadMore(false);
                } else {
                    page++;
                    refresh_Layout.setEnableLoadMore(true);
                }

                // An empty adapter means this is the first page, so its list is replaced; later
                // pages are appended to what is already shown.
                if (dynamicAdapter.getItemCount() > 0) {
                    dynamicAdapter.addData(postListBean.getList(), postListBean.getIs_last_page());
                } else {
                    dynamicAdapter.setData(postListBean.getList(), postListBean.getIs_last_page());
                }
                rvDynamic.setEmptyVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                refresh_Layout.finishLoadMore(false);
                rvDynamic.setEmptyVisibility(View.VISIBLE);
            }
        });
    }
}
