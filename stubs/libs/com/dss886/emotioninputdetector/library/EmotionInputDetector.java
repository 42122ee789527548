// Stand-in for EmotionInputDetector (com.dss886.emotioninputdetector.library), which no package
// registry serves. Own code written from the app's calls: it switches between the soft keyboard
// and an emoji panel under a comment box. The emoji button shows the panel in place of the
// keyboard (or the keyboard in place of the panel), a tap on the EditText brings the keyboard
// back, and Back closes an open panel. While it switches, the content above keeps its height so
// the screen does not jump. The static callback tells the main screen whether the panel is up
// (true) or down (false), so it keeps its bottom bar hidden while the panel stands in for the
// keyboard.
package com.dss886.emotioninputdetector.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EmotionInputDetector {

    private static OnFragmentListenerClick foundFragmentCallback;

    private final Activity activity;
    private final InputMethodManager inputManager;
    private View emotionView;
    private View contentView;
    private EditText editText;

    private EmotionInputDetector(Activity activity) {
        this.activity = activity;
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void setFoundFragmentCallback(OnFragmentListenerClick callback) {
        foundFragmentCallback = callback;
    }

    public static EmotionInputDetector with(Activity activity) {
        return new EmotionInputDetector(activity);
    }

    public EmotionInputDetector setEmotionView(View emotionView) {
        this.emotionView = emotionView;
        return this;
    }

    /** The view above the comment box; its LayoutParams must be LinearLayout ones (with a weight). */
    public EmotionInputDetector bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && emotionView.getVisibility() == View.VISIBLE) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return this;
    }

    public EmotionInputDetector bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emotionView.getVisibility() == View.VISIBLE) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else if (isSoftInputShown()) {
                    lockContentHeight();
                    showEmotionLayout();
                    unlockContentHeightDelayed();
                } else {
                    showEmotionLayout();
                }
            }
        });
        return this;
    }

    public EmotionInputDetector build() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /** Closes an open emoji panel; true when it did (Back is then used up). */
    public boolean interceptBackPress() {
        if (emotionView.getVisibility() == View.VISIBLE) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private void showEmotionLayout() {
        int keyboardHeight = getKeyboardHeight();
        if (keyboardHeight > 0) {
            emotionView.getLayoutParams().height = keyboardHeight;
        }
        hideSoftInput();
        emotionView.setVisibility(View.VISIBLE);
        report(true);
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        if (emotionView.getVisibility() == View.VISIBLE) {
            emotionView.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
            report(false);
        }
    }

    private static void report(boolean panelShown) {
        if (foundFragmentCallback != null) {
            foundFragmentCallback.OnFragmentCallBack(panelShown);
        }
    }

    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.height = contentView.getHeight();
        params.weight = 0.0F;
        contentView.setLayoutParams(params);
    }

    private void unlockContentHeightDelayed() {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                params.weight = 1.0F;
                contentView.setLayoutParams(params);
            }
        }, 200L);
    }

    private void showSoftInput() {
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
    }

    private void hideSoftInput() {
        if (editText != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private boolean isSoftInputShown() {
        return getKeyboardHeight() > 0;
    }

    /**
     * The height the window lost at its bottom, i.e. the keyboard's; 0 when it is down (a loss of
     * less than a quarter of the screen is a navigation bar, not a keyboard).
     */
    private int getKeyboardHeight() {
        Rect r = new Rect();
        View decor = activity.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(r);
        int rootHeight = decor.getRootView().getHeight();
        int height = rootHeight - r.bottom;
        return height > rootHeight / 4 ? height : 0;
    }

    public interface OnFragmentListenerClick {

        void OnFragmentCallBack(boolean frag1);
    }
}
