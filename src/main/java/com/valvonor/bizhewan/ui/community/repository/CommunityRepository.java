/*
 * Provides one shared access point for community network requests. Each method builds a HashMap of
 * string form parameters, turning numbers into strings by concatenation, and hands it to
 * OkHttpClientManager.postAsyn with a HttpUrl endpoint. The result comes back through the
 * callback, typed to the expected bean. The singleton holds no state of its own, so calls are
 * independent and nothing is cached.
 */
package com.valvonor.bizhewan.ui.community.repository;

import com.valvonor.bizhewan.model.community.CircleInfoListBean;
import com.valvonor.bizhewan.model.community.CirclePostBean;
import com.valvonor.bizhewan.model.community.CommunityMsgCountBean;
import com.valvonor.bizhewan.model.community.CommunityMsgPageInfoUIBean;
import com.valvonor.bizhewan.model.community.CommunityReplyPraiseInfoUIBean;
import com.valvonor.bizhewan.model.community.FollowObjectBean;
import com.valvonor.bizhewan.model.community.FollowStatusBean;
import com.valvonor.bizhewan.model.community.FollowUserUIBean;
import com.valvonor.bizhewan.model.game.post.PostListBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityRepository {
    /**
     * Marked volatile so that, under double-checked locking, other threads never see a partly
     * built instance.
     */
    private static volatile CommunityRepository communityRepository = null;

    private CommunityRepository() {
    }

    public static CommunityRepository getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (communityRepository == null) {
            synchronized (CommunityRepository.class) {
                if (communityRepository == null) {
                    communityRepository = new CommunityRepository();
                }
            }
        }
        return communityRepository;
    }

    /**
     * 圈子列表
     */
    public void getCircleList(int circle_id, ResultCallback<CircleInfoListBean> callback) {
        Map<String, String> params = new HashMap<>();
        // A circle_id of -1 leaves the parameter out, so the request carries no circle filter.
        if (circle_id != -1) {
            params.put("circle_id", circle_id + "");
        }
        OkHttpClientManager.postAsyn(HttpUrl.GET_CIRCLE_LIST, callback, params);
    }

    /**
     * 圈子id 指定圈子内帖子 根据tab获取相应帖子列表数据
     */
    public void getCirclePostFlows(int circle_id, int tab_id, String sort, int page, ResultCallback<CirclePostBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("circle_id", circle_id + "");
        params.put("tab_id", tab_id + "");
        // The sort value is passed as given, with no conversion.
        params.put("sort", sort);
        params.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_CIRCLE_POST_LIST, callback, params);
    }

    /**
     * 关注/取消 圈子
     */
    public void followCircleOperate(int circle_id, ResultCallback<FollowStatusBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("circle_id", circle_id + "");
        // Both follow methods hit the same endpoint and differ only by key: circle_id here and
        // up_uid in followPersonOperate.
        OkHttpClientManager.postAsyn(HttpUrl.OPERATE_CIRCLE_PERSON_FOLLOW, callback, params);
    }

    /**
     * 关注/取消 关注 up主
     */
    public void followPersonOperate(int up_uid, ResultCallback<FollowStatusBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("up_uid", up_uid + "");
        OkHttpClientManager.postAsyn(HttpUrl.OPERATE_CIRCLE_PERSON_FOLLOW, callback, params);
    }

    /**
     * 获取用户关注/已关注列表内容显示
     */
    public void getFollowList(int page, ResultCallback<List<FollowObjectBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_FOLLOW_LIST, callback, params);
    }

    /**
     * 官方默认推荐关注圈子、关注up主
     */
    public void getRecommendFollowList(ResultCallback<List<FollowObjectBean>> callback) {
        Map<String, String> params = new HashMap<>();
        // An empty map is still passed because postAsyn takes a parameter map even when the
        // endpoint needs none.
        OkHttpClientManager.postAsyn(HttpUrl.GET_RECOMMEND_FOLLOW_LIST, callback, params);
    }
    /**
     * 根据type的圈帖列表
     */
    public void getSelectFollowPostListByType(int type,int page, ResultCallback<PostListBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_SELECT_FOLLOW_POST_LIST, callback, params);
    }

    /**
     * 指定圈子内的帖子显示
      type=1 指定圈子内的帖子显示
      type=2 指定up主的帖子列表显示
     */
    public void getFollowPostListById(int type,String up_uid,int circle_id,int page, ResultCallback<PostListBean> callback) {
        Map<String, String> params = new HashMap<>();
        // A type other than 1 or 2 sends only the page, with neither id.
        if (type == 1) {
            params.put("circle_id", circle_id + "");
        } else if(type==2){
            // up_uid is already a String and goes in unchanged.
            params.put("up_uid", up_uid);
        }
        params.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_FOLLOW_POST_LIST, callback, params);
    }

    /**
     * 获取社群消息有无消息为红点显示逻辑
     */
    public void getCommunityMsgDotInfo(ResultCallback<CommunityMsgCountBean> callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.GET_COMMUNITY_MSG_DOT_INFO, callback, params);
    }

    /**
     * 获取社群消息页面顶部点赞和收到的回复数量等内容
     */
    public void getCommunityMsgPageInfo(int page, ResultCallback<CommunityMsgPageInfoUIBean> callback) {
        Map<String, String> params = new HashMap<>();
        // For example, page 2 is sent as the string "2".
        params.put("page",""+page);
        OkHttpClientManager.postAsyn(HttpUrl.GET_COMMUNITY_MSG_PAGE_INFO, callback, params);
    }
    /**
     * 社群消息收到的/发出的回复
     */
    public void getCommunityReplyInfo(int type,int page, ResultCallback<CommunityReplyPraiseInfoUIBean> callback) {
        Map<String, String> params = new HashMap<>();
        // These values match TYPE_RECEIVE and TYPE_SEND in the reply pager adapter.
        params.put("type",""+type);//1：收到的  2：发出的
        params.put("page",""+page);
        OkHttpClientManager.postAsyn(HttpUrl.GET_COMMUNITY_REPLY_INFO, callback, params);
    }
    /**
     * 社群消息收到的点赞
     */
    public void getCommunityPraiseInfo(int page, ResultCallback<CommunityReplyPraiseInfoUIBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page",""+page);
        OkHttpClientManager.postAsyn(HttpUrl.GET_COMMUNITY_PRAISE_INFO, callback, params);
    }
    /**
     * 社群消息新增粉丝/关注 1：新增粉丝  2：关注
     */
    public void getCommunityFansFollowInfo(int type,int page, ResultCallback<FollowUserUIBean> callback) {
        Map<String, String> params = new HashMap<>();
        // A type of 1 asks for new fans and a type of 2 for follows.
        params.put("type",""+type);
        params.put("page",""+page);
        OkHttpClientManager.postAsyn(HttpUrl.GET_COMMUNITY_FANS_FOLLOW_INFO, callback, params);
    }

}
