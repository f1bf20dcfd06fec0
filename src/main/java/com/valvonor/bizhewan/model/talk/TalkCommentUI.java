package com.valvonor.bizhewan.model.talk;

import java.util.List;

/**
 * One page of talk comments.
 */
public class TalkCommentUI {

    private List<TalkCommentBean> comment_list;

    public List<TalkCommentBean> getComment_list() {
        return comment_list;
    }
}
