/*
 * Builds form parameters for game-zone post, comment, praise and share requests and passes them,
 * with the caller's typed ResultCallback, to OkHttpClientManager.postAsyn against an HttpUrl
 * endpoint. Results come back only through that callback; the methods themselves return nothing. A
 * single shared instance is created lazily with double-checked locking. It holds no other state,
 * so the methods can be called in any order and from any thread. Two methods, uploadPostPics and
 * addComment, also send files, each paired with the key at the same position in a parallel array.
 */
package com.valvonor.bizhewan.ui.game.zone.repository;

import com.valvonor.bizhewan.model.game.post.AddResultPostBean;
import com.valvonor.bizhewan.model.game.post.GamePostBaseBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.model.game.post.PostCommentBean;
import com.valvonor.bizhewan.model.game.post.PostCommentUI;
import com.valvonor.bizhewan.model.game.post.PostListBean;
import com.valvonor.bizhewan.model.game.post.UploadPostImgBean;
import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.model.transaction.ShareInfoBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GamePostRepository {

    public static final String PRAISE_POST_TYPE = "post";

    public static final String PRAISE_COMMENT_TYPE = "comment";

    /**
     * Must stay volatile so that the double-checked locking in getInstance never hands another
     * thread a half-built instance.
     */
    private static volatile GamePostRepository gamePostRepository;

    private GamePostRepository() {
    }

    public static GamePostRepository getInstance() {
        if (gamePostRepository == null) {
            synchronized (GamePostRepository.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating their own instance.
                if (gamePostRepository == null) {
                    gamePostRepository = new GamePostRepository();
                }
            }
        }
        return gamePostRepository;
    }

    public void uploadPostPics(File[] images, String[] keys, ResultCallback<UploadPostImgBean> callback) {
        // The map stays empty, so this request carries only the files and their keys.
        Map<String, String> params = new HashMap<>();
        try {
            OkHttpClientManager.postAsyn(HttpUrl.UPLOAD_POST_PICS, callback, images, keys, params);
        } catch (IOException e) {
            // If the multipart call throws IOException, the error is only printed here and the
            // method returns normally.
            e.printStackTrace();
        }
    }

    public void addPost(int gid, int circleId, String title, String content, ResultCallback<AddResultPostBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Zero counts as absent. For example, gid 0 and circleId 5 send only circle_id=5, title
        // and content.
        if(gid != 0){
            params.put("gid", gid + "");
        }
        if(circleId != 0){
            params.put("circle_id", circleId + "");
        }
        params.put("title", title);
        params.put("content", content);
        OkHttpClientManager.postAsyn(HttpUrl.ADD_POST, callback, params);
    }

    public void getPostDetail(String postId, ResultCallback<PostBean> callback){
        Map<String,String> params=new HashMap<>();
        params.put("post_id",postId);
        OkHttpClientManager.postAsyn(HttpUrl.POST_DETAIL,callback,params);
    }

    public void praisePostComment(String type,String commentId,String postId,ResultCallback<PraiseResBean> callback){
        Map<String,String> params=new HashMap<>();
        params.put("type",type);
        // The type must not be null. PRAISE_POST_TYPE sends post_id and PRAISE_COMMENT_TYPE sends
        // comment_id. Any other type sends only the type key, with neither id.
        if(type.equals(PRAISE_POST_TYPE)){
            params.put("post_id",postId);
        }else if(type.equals(PRAISE_COMMENT_TYPE)){
            params.put("comment_id",commentId);
        }
        OkHttpClientManager.postAsyn(HttpUrl.PRAISE_POST_COMMENT,callback,params);
    }

    public void getGamePostBase(int gid,ResultCallback<GamePostBaseBean> callback){
        Map<String,String> params=new HashMap<>();
        params.put("gid",gid+"");
        OkHttpClientManager.postAsyn(HttpUrl.GET_POST_INFO,callback,params);
    }

    public void getPostList(int gid,int postPage,String sort,ResultCallback<PostListBean> callback){
        Map<String,String> params=new HashMap<>();
        params.put("gid",gid+"");
        // The page number and sort value go out as decimal text, and the sort value is sent under
        // the key type.
        params.put("page",postPage+"");
        params.put("type",sort);
        OkHttpClientManager.postAsyn(HttpUrl.GET_POST_LIST,callback,params);
    }

    public void addComment(String postId, String commentId, String content, File[] images,String[] keys,ResultCallback<PostCommentBean> callback){
        Map<String,String> params=new HashMap<>();
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // leaving the key out.
        params.put("post_id",postId+"");
        params.put("comment_id",commentId+"");
        params.put("content_text",content+"");
        try {
            OkHttpClientManager.postAsyn(HttpUrl.ADD_POST_COMMENT, callback, images, keys, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getPostComment(String postId,int commentType,String sort,int page,ResultCallback<PostCommentUI> callback){
        Map<String,String> params=new HashMap<>();
        params.put("post_id",postId);
        // A commentType of 1 sends only_author=0 and 2 sends only_author=1. Any other value leaves
        // only_author out of the request.
        if(commentType == 1){
            params.put("only_author","0");
        }else if(commentType == 2){
            params.put("only_author","1");
        }
        params.put("sort",sort);
        params.put("page",page+"");
        OkHttpClientManager.postAsyn(HttpUrl.POST_COMMENT,callback,params);
    }

    public void getPostSubComment(String commentId,int page,ResultCallback<PostCommentBean> callback){
        Map<String,String> params=new HashMap<>();
        params.put("comment_id",commentId+"");
        params.put("page",page+"");
        OkHttpClientManager.postAsyn(HttpUrl.SUB_POST_COMMENT,callback,params);
    }

    /**
     * Sends the same gid parameter as getGamePostBase, but to the V2 endpoint.
     */
    public void getGamePostBaseV2(int gid, ResultCallback<GamePostBaseBean> callback){
        Map<String,String> params=new HashMap<>();
        params.put("gid",gid + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_POST_INFO_V2,callback,params);
    }

    public void getPostShareData(String postId, ResultCallback<ShareInfoBean> callback){
        Map<String,String> params=new HashMap<>();
        params.put("post_id",postId);
        OkHttpClientManager.postAsyn(HttpUrl.GET_POST_SHARE_DATA,callback,params);
    }
}
