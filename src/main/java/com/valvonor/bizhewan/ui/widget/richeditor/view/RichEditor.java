/*
 * Runs a small HTML page inside the WebView whose editable div holds the post body. Java drives
 * the page by sending script calls through exec. The page calls back through the Bridge object
 * registered as RichEditorBridge. Until onPageFinished fires, exec keeps scripts in
 * mPendingScripts; that callback sets mReady and replays them in order. mContents is the Java copy
 * of the HTML: setHtml, insertImages and the page's input reports write it, and getHtml returns
 * it. Bridge callbacks are posted to the main looper before they touch mContents or any listener.
 */
package com.valvonor.bizhewan.ui.widget.richeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于 WebView 的富文本编辑器（发帖正文）：一个 contenteditable 区域，可插入图片。
 * The current HTML is kept on the Java side: setHtml and insertImages update it at once, and
 * every edit in the page reports the new HTML back, so getHtml always answers without waiting
 * for the page. Calls made before the page has loaded are queued and run once it has.
 */
public class RichEditor extends WebView {

    /**
     * 文字修饰类型
     */
    public enum Type {
        /**
         * Constant names must equal the upper-cased command names the page returns, because
         * onStateChange turns each one into a Type with Type.valueOf.
         */
        BOLD,
        ITALIC,
        UNDERLINE,
        STRIKETHROUGH
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * Receives the editor's plain text and the decorations active at the cursor, on each selection
     * change in the page.
     */
    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /**
     * Taps in the editor: onImageClick gets the src of a tapped img, and any other tap calls
     * onEditTextClick.
     */
    public interface ContentClickListener {
        void onImageClick(String url);

        void onEditTextClick();
    }

    /**
     * EDITOR_HTML is built from this constant, so the page's script and addJavascriptInterface use
     * the same name.
     */
    private static final String BRIDGE_NAME = "RichEditorBridge";

    /**
     * The page defines RE functions that exec calls by name. Input events report innerHTML, and
     * selectionchange reports innerText plus the comma-joined active decorations. Clicks report
     * either an image src or a plain tap. RE.insertImage moves the caret to the end when the
     * selection is outside the editor, inserts the image and a br, then calls RE.notify directly.
     */
    private static final String EDITOR_HTML = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;}"
            + "#editor{min-height:100px;outline:0;word-wrap:break-word;overflow-wrap:break-word;}"
            + "#editor img{max-width:100%;height:auto;}"
            + "#editor:empty:before{content:attr(placeholder);color:#b2b2b2;}</style></head>"
            + "<body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var RE={};RE.editor=document.getElementById('editor');"
            + "RE.notify=function(){" + BRIDGE_NAME + ".onTextChange(RE.editor.innerHTML);};"
            + "RE.editor.addEventListener('input',RE.notify);"
            + "RE.setHtml=function(h){RE.editor.innerHTML=h;};"
            + "RE.setPlaceholder=function(t){RE.editor.setAttribute('placeholder',t);};"
            + "RE.setFontSize=function(s){RE.editor.style.fontSize=s+'px';};"
            + "RE.setTextColor=function(c){RE.editor.style.color=c;};"
            + "RE.setBackgroundColor=function(c){document.body.style.backgroundColor=c;};"
            + "RE.setPadding=function(l,t,r,b){RE.editor.style.padding=t+'px '+r+'px '+b+'px '+l+'px';};"
            + "RE.focus=function(){RE.editor.focus();var s=window.getSelection();"
            + "if(!s.rangeCount||!RE.editor.contains(s.anchorNode)){var r=document.createRange();"
            + "r.selectNodeContents(RE.editor);r.collapse(false);s.removeAllRanges();s.addRange(r);}};"
            + "RE.insertImage=function(u){RE.focus();document.execCommand('insertImage',false,u);"
            + "document.execCommand('insertHTML',false,'<br>');RE.notify();};"
            + "RE.scrollToBottom=function(){window.scrollTo(0,document.body.scrollHeight);};"
            + "RE.types=function(){var t=[];var c=['bold','italic','underline','strikeThrough'];"
            + "for(var i=0;i<c.length;i++){if(document.queryCommandState(c[i]))t.push(c[i].toUpperCase());}"
            + "return t.join(',');};"
            + "document.addEventListener('selectionchange',function(){"
            + BRIDGE_NAME + ".onStateChange(RE.editor.innerText,RE.types());});"
            + "RE.editor.addEventListener('click',function(e){if(e.target.tagName=='IMG'){"
            + BRIDGE_NAME + ".onImageClick(e.target.getAttribute('src'));}else{"
            + BRIDGE_NAME + ".onEditTextClick();}});"
            + "</script></body></html>";

    /**
     * Bridge methods are not called on the main thread, so their work is posted through this
     * handler.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Scripts wait here in call order until the page has finished loading.
     */
    private final List<String> mPendingScripts = new ArrayList<>();
    private boolean mReady = false;
    /**
     * Starts empty, so getHtml and insertImages never see null.
     */
    private String mContents = "";

    private OnTextChangeListener mTextChangeListener;
    private OnDecorationStateListener mDecorationStateListener;
    private ContentClickListener mContentClickListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Every editor operation is a script call, so nothing works with JavaScript off.
        getSettings().setJavaScriptEnabled(true);
        // Picked pictures are local files until they are uploaded.
        getSettings().setAllowFileAccess(true);
        // A JavaScript interface is visible only to pages loaded after it is added, so this has to
        // come before loadDataWithBaseURL.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // mReady is set before the replay, so later exec calls run directly; the queue is
                // emptied once every queued script has been sent.
                mReady = true;
                for (String script : mPendingScripts) {
                    evaluateJavascript(script, null);
                }
                mPendingScripts.clear();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links inside the edited text are not followed.
                return true;
            }
        });
        loadDataWithBaseURL("file:///", EDITOR_HTML, "text/html", "utf-8", null);
    }

    /**
     * Every page operation goes through here; before onPageFinished the script is queued instead
     * of run, so setters called right after construction still take effect.
     */
    private void exec(String script) {
        if (mReady) {
            evaluateJavascript(script, null);
        } else {
            mPendingScripts.add(script);
        }
    }

    /**
     * JSONObject.quote turns the text into a quoted, escaped JavaScript string literal, so quotes,
     * backslashes and line breaks in the text cannot end the literal; null becomes an empty
     * string.
     */
    private static String quote(String value) {
        return JSONObject.quote(value == null ? "" : value);
    }

    private static String toCssColor(int color) {
        // Keeps only the RGB bytes as six hex digits: 0x80FF0000 gives #FF0000, so the page
        // ignores any transparency.
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public void setHtml(String html) {
        // mContents is replaced first, so getHtml returns the new HTML even while the script is
        // still queued.
        mContents = html == null ? "" : html;
        exec("RE.setHtml(" + quote(mContents) + ");");
    }

    public String getHtml() {
        return mContents;
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + quote(placeholder) + ");");
    }

    /**
     * @param size font size in CSS px
     */
    public void setEditorFontSize(int size) {
        exec("RE.setFontSize(" + size + ");");
    }

    public void setEditorFontColor(int color) {
        exec("RE.setTextColor('" + toCssColor(color) + "');");
    }

    public void setEditorBackgroundColor(int color) {
        // The WebView and the page body get the same colour, so any area the body does not cover
        // matches it.
        setBackgroundColor(color);
        exec("RE.setBackgroundColor('" + toCssColor(color) + "');");
    }

    /**
     * Pads the edited text inside the page (CSS px), not the WebView itself.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // mPendingScripts is a final field set by its initialiser, so it is null only while the
        // superclass constructor is running.
        if (mPendingScripts == null) {
            // Called from the WebView constructor, before this class is set up.
            super.setPadding(left, top, right, bottom);
            return;
        }
        // After construction, the values go to the page as CSS px in left, top, right, bottom
        // order; the page reorders them into the CSS shorthand order top, right, bottom, left.
        exec("RE.setPadding(" + left + "," + top + "," + right + "," + bottom + ");");
    }

    public void focusEditor() {
        // requestFocus gives the WebView input focus; RE.focus then places the caret, at the end
        // of the content unless the selection is already inside the editor.
        requestFocus();
        exec("RE.focus();");
    }

    /**
     * Inserts each picture (a local path or a URL) at the cursor, each followed by a line break.
     */
    public void insertImages(ArrayList<String> images) {
        // A null list does nothing and notifies no listener; empty entries are skipped one by one.
        if (images == null) {
            return;
        }
        for (String image : images) {
            if (TextUtils.isEmpty(image)) {
                continue;
            }
            // The page reports the exact HTML after inserting; until then the picture is added
            // at the end here, so getHtml already counts it.
            mContents = mContents + "<img src=\"" + TextUtils.htmlEncode(image) + "\"><br>";
            // Example: with mContents "<p>a</p>" and image "/p/a&b.jpg", mContents becomes
            // "<p>a</p><img src="/p/a&amp;b.jpg"><br>". htmlEncode escapes & and quotes for the
            // attribute, while the page receives the raw path through quote.
            exec("RE.insertImage(" + quote(image) + ");");
        }
        // The listener hears once for the whole batch with the Java-side HTML. The page's own
        // reports follow, one per inserted image, once the scripts run.
        if (mTextChangeListener != null) {
            mTextChangeListener.onTextChange(mContents);
        }
    }

    public void scrollToBottom() {
        exec("RE.scrollToBottom();");
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    public void setContentClickListener(ContentClickListener listener) {
        mContentClickListener = listener;
    }

    /**
     * Called by the page's script on the WebView's bridge thread; each call is handed to the main
     * thread.
     */
    private class Bridge {

        @JavascriptInterface
        public void onTextChange(String html) {
            // Posts run in the order the page sent them, so the last report posted is the last
            // value left in mContents.
            mMainHandler.post(() -> {
                mContents = html == null ? "" : html;
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChange(mContents);
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(String text, String typeNames) {
            mMainHandler.post(() -> {
                if (mDecorationStateListener == null) {
                    return;
                }
                // A null or empty typeNames gives an empty list, meaning no decoration at the
                // cursor.
                List<Type> types = new ArrayList<>();
                if (!TextUtils.isEmpty(typeNames)) {
                    for (String name : typeNames.split(",")) {
                        // Names come from RE.types as upper-cased command names, each matching one
                        // Type constant.
                        types.add(Type.valueOf(name));
                    }
                }
                mDecorationStateListener.onStateChangeListener(text, types);
            });
        }

        @JavascriptInterface
        public void onImageClick(String url) {
            // url is the src attribute as written in the HTML, not a resolved address.
            mMainHandler.post(() -> {
                if (mContentClickListener != null) {
                    mContentClickListener.onImageClick(url);
                }
            });
        }

        @JavascriptInterface
        public void onEditTextClick() {
            mMainHandler.post(() -> {
                if (mContentClickListener != null) {
                    mContentClickListener.onEditTextClick();
                }
            });
        }
    }
}
