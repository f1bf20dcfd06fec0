/*
 * Gathers the string values that name the comment input box's states, along with a JSON text of
 * emoji entries for the comment input. The states are compared with equals, so callers must pass
 * these exact constants. CommentLinearLayout treats any value other than the default one as an
 * active input state.
 */
package com.valvonor.bizhewan.ui.widget.comment;

/**
 * jsonEmoji holds one JSON object whose emojiData array lists entries, each with a numeric code
 * field and a show field carrying the text to display. Whatever parses it must read those two
 * keys.
 */
public class CommentInputViewConstant {
    // 输入框默认状态
    public static final String COMMENT_INPUT_DEFAULT_STATE = "default";
    // 输入框纯文字状态
    public static final String COMMENT_INPUT_TEXT_STATE = "text";
    // 输入框文字和图片状态
    public static final String COMMENT_INPUT_TEXT_PIC_STATE = "text_picture";
    // 输入框表情状态
    public static final String COMMENT_INPUT_EMOJI_STATE = "emoji";

    // 表情数据
    public final static String jsonEmoji =
            "{\"emojiData\":[{\"code\":128513,\"show\":\"\uD83D\uDE01\"},{\"code\":128514,\"show\":\"\uD83D\uDE02\"},{\"code\":128515,\"show\":\"\uD83D\uDE03\"},{\"code\":128516,\"show\":\"\uD83d\uDE04\"},{\"code\":128517,\"show\":\"\uD83d\uDE05\"},{\"code\":128518,\"show\":\"\uD83d\uDE06\"},{\"code\":128519,\"show\":\"\uD83d\uDE07\"},{\"code\":128520,\"show\":\"\uD83d\uDE08\"},{\"code\":128521,\"show\":\"\uD83d\uDE09\"},{\"code\":128522,\"show\":\"\uD83d\uDE0A\"},{\"code\":128523,\"show\":\"\uD83d\uDE0B\"},{\"code\":128524,\"show\":\"\uD83d\uDE0C\"},{\"code\":128525,\"show\":\"\uD83d\uDE0D\"},{\"code\":128526,\"show\":\"\uD83d\uDE0E\"},{\"code\":128527,\"show\":\"\uD83d\uDE0F\"},{\"code\":128528,\"show\":\"\uD83d\uDE10\"},{\"code\":128529,\"show\":\"\uD83d\uDE11\"},{\"code\":128530,\"show\":\"\uD83d\uDE12\"},{\"code\":128531,\"show\":\"\uD83d\uDE13\"},{\"code\":128532,\"show\":\"\uD83d\uDE14\"},{\"code\":128533,\"show\":\"\uD83d\uDE15\"},{\"code\":128534,\"show\":\"\uD83d\uDE16\"},{\"code\":128535,\"show\":\"\uD83d\uDE17\"},{\"code\":128536,\"show\":\"\uD83d\uDE18\"},{\"code\":128537,\"show\":\"\uD83d\uDE19\"},{\"code\":128538,\"show\":\"\uD83d\uDE1A\"}]}";
}
