package com.jalsaren.custom_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A WebView whose text selection menu offers "Highlight". Picking it reads the selected text from
 * the page and hands it, with the number of lines it spans, to the listener on the UI thread.
 */
public class CustomWebView extends WebView {

    /** Told of the text the user chose to highlight. */
    public interface TextSelectedListener {
        void textSelected(String text, int count);
    }

    private static final int HIGHLIGHT = 1;
    private Activity activity;
    private TextSelectedListener listener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, TextSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "TextSelection");
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new HighlightCallback(callback), type);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(new HighlightCallback(callback));
    }

    /** Asks the page for the current selection; the answer comes back through onTextSelected. */
    public void highlightSelection() {
        loadUrl("javascript:TextSelection.onTextSelected(window.getSelection().toString())");
    }

    /** Called by the page's script with the selected text. */
    @JavascriptInterface
    public void onTextSelected(final String text) {
        if (listener == null || activity == null || text == null || text.trim().isEmpty()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.textSelected(text, text.split("\r\n|\r|\n").length);
            }
        });
    }

    /** The platform's selection menu with a "Highlight" item added in front. */
    private class HighlightCallback extends ActionMode.Callback2 {
        private final ActionMode.Callback wrapped;

        HighlightCallback(ActionMode.Callback wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            boolean created = wrapped.onCreateActionMode(mode, menu);
            if (listener != null) {
                menu.add(Menu.NONE, HIGHLIGHT, 0, "Highlight");
            }
            return created || listener != null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return wrapped.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == HIGHLIGHT) {
                highlightSelection();
                mode.finish();
                return true;
            }
            return wrapped.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            wrapped.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (wrapped instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) wrapped).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }

    /**
     * Wraps every occurrence of target outside the page's tags, so that markup is left alone.
     */
    public static String replaceOutsideTags(String html, String target, String replacement) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < html.length()) {
            int tagStart = html.indexOf('<', i);
            int textEnd = tagStart < 0 ? html.length() : tagStart;
            out.append(html.substring(i, textEnd).replace(target, replacement));
            if (tagStart < 0) {
                break;
            }
            int tagEnd = html.indexOf('>', tagStart);
            int next = tagEnd < 0 ? html.length() : tagEnd + 1;
            out.append(html, tagStart, next);
            i = next;
        }
        return out.toString();
    }
}
