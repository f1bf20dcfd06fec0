/*
 * Builds form parameter maps for the talk feature's server calls and passes each to
 * OkHttpClientManager.postAsyn with a URL from HttpUrl. Results reach the caller only through the
 * supplied ResultCallback. One shared instance is created lazily by getInstance, and since the
 * class keeps no per-request state, its calls can be made in any order. Only addComment uses the
 * overload that also takes files and their keys.
 */
package com.valvonor.bizhewan.ui.talk.repository;

import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.model.talk.TalkCommentBean;
import com.valvonor.bizhewan.model.talk.TalkCommentUI;
import com.valvonor.bizhewan.model.talk.TalkDetailBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TalkRepository {
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile TalkRepository talkRepository;

    private TalkRepository() {
    }

    public static TalkRepository getInstance() {
        if (talkRepository == null) {
            synchronized (TalkRepository.class) {
                // Second check inside the lock: a thread that waited on the monitor finds the
                // instance already made by the first thread and does not create another.
                if (talkRepository == null) {
                    talkRepository = new TalkRepository();
                }
            }
        }
        return talkRepository;
    }

    public void getTalkDetail(String issueId, ResultCallback<TalkDetailBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns a null id into the literal text "null" rather
        // than a null map value; getTalkComment puts issueId in directly, so a null stays null
        // there.
        params.put("issue_id", "" + issueId);
        OkHttpClientManager.postAsyn(HttpUrl.TALK_DETAIL, callback, params);
    }

    public void getTalkComment(String issueId, int onlyMe, String sort, int page, ResultCallback<TalkCommentUI> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("issue_id", issueId);

        // The UI flag is shifted by one for the server: 1 sends only_me=0 and 2 sends only_me=1.
        // Any other value, such as 0, leaves only_me out of the request entirely.
        if (onlyMe == 1) {
            params.put("only_me", "0");
        } else if (onlyMe == 2) {
            params.put("only_me", "1");
        }
        params.put("sort", sort);

        params.put("page", "" + page);
        OkHttpClientManager.postAsyn(HttpUrl.TALK_COMMENT, callback, params);
    }

    public void praiseComment(String commentId, ResultCallback<PraiseResBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", "" + commentId);

        OkHttpClientManager.postAsyn(HttpUrl.COMMENT_PRAISE, callback, params);
    }

    /**
     * 添加评论
     */
    public void addComment(String issueId, String commentId, String contentText, File files[], String fileKeys[], ResultCallback<TalkCommentBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("issue_id", "" + issueId);
        params.put("comment_id", "" + commentId);
        params.put("content_text", "" + contentText);

        // The file overload can throw IOException while the request is built; it is caught here
        // and printed, and the method returns normally to its caller.
        try {
            OkHttpClientManager.postAsyn(HttpUrl.ADD_COMMENT, callback, files, fileKeys, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取子评论
     */
    public void getSubComment(String commentId, int page, ResultCallback<TalkCommentBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", "" + commentId);
        params.put("page", "" + page); // 页数

        OkHttpClientManager.postAsyn(HttpUrl.SUB_COMMENT, callback, params);
    }

}
