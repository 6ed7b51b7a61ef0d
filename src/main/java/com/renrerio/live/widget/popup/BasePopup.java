/*
 * Wraps PopupWindow as a full-window, focusable popup with a transparent background. Subclasses
 * supply views and animations by overriding hooks that return null here. The constructor resolves
 * the content, animated and dismiss views once. afterShow starts any show animation or animator on
 * each show, and dismiss runs an optional dismiss animator before closing the window. The window's
 * own close callback goes through onDismiss to the single listener the caller set. Many public
 * methods are plain aliases of show, dismiss or the animation builders, so several calling styles
 * reach the same code.
 */
package com.renrerio.live.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * Full-screen popup base. The content view is built in the constructor from whichever content
 * hook the subclass overrides; the animated view gets the show animation, and a click on the
 * dismiss view closes the popup while dismissing on outside touch is on (the default).
 * Subclasses name the same hooks differently, so each name is declared here and the first one
 * that returns something is used.
 */
public class BasePopup extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Told when the popup has closed. It is a PopupWindow listener too, so it can be handed to
     * plain popup windows as well.
     */
    public interface PopupDismissListener extends PopupWindow.OnDismissListener {
        /**
         * Redeclares the PopupWindow method, so one implementation satisfies both types.
         */
        void onDismiss();
    }

    protected Context mContext;
    private View popupView;
    private View animaView;
    private boolean dismissWhenTouchOutside = true;
    private boolean autoShowInputMethod;
    private boolean dismissing;
    private PopupWindow.OnDismissListener dismissListener;

    public BasePopup(Context context) {
        super(context);
        // Set before any hook runs, so hooks can inflate views from mContext or through
        // createPopupById.
        mContext = context;
        // These hooks run inside this constructor, before the subclass's constructor body and
        // field initialisers. They can use mContext but not the subclass's own fields. The first
        // non-null view in this order wins.
        popupView = firstNonNull(createContentView(), createPopupView(), createView(), onCreatePopupView());
        // When no content hook is overridden, popupView is null and every show method returns
        // without showing anything.
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, so the popup takes key input, including the back key, away from the window
        // behind it.
        setFocusable(true);
        // super is called directly because this class's setOnDismissListener only stores the
        // caller's listener. This way the window always reports to onDismiss, which then forwards
        // the call.
        super.setOnDismissListener(this);
        if (popupView != null) {
            animaView = firstNonNull(getAnimaView(), getPopupAnimaView(), getAnimationView());
            View dismissView = firstNonNull(getDismissView(), getClickToDismissView(), getDismissClickView());
            if (dismissView != null) {
                dismissView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, so changing the option after construction still
                        // takes effect.
                        if (dismissWhenTouchOutside) {
                            dismiss();
                        }
                    }
                });
                // Clicks on the animated panel must not reach the dismiss view behind it.
                if (animaView != null && animaView != dismissView) {
                    animaView.setClickable(true);
                }
            }
        }
    }

    /**
     * Returns the first argument that is not null, or null when all are. Every hook in the call
     * has already run by the time the array is built.
     */
    private static View firstNonNull(View... views) {
        for (View view : views) {
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    // ---- content hooks (one of these is overridden) ----

    protected View createContentView() {
        return null;
    }

    protected View createPopupView() {
        return null;
    }

    protected View createView() {
        return null;
    }

    protected View onCreatePopupView() {
        return null;
    }

    // ---- animated view hooks ----

    protected View getAnimaView() {
        return null;
    }

    protected View getPopupAnimaView() {
        return null;
    }

    protected View getAnimationView() {
        return null;
    }

    // ---- click-to-dismiss view hooks ----

    protected View getDismissView() {
        return null;
    }

    protected View getClickToDismissView() {
        return null;
    }

    protected View getDismissClickView() {
        return null;
    }

    // ---- animation hooks ----

    protected Animation createShowAnimation() {
        return null;
    }

    protected Animation createAnimation() {
        return null;
    }

    protected Animation getShowAnimation() {
        return null;
    }

    protected Animation initShowAnimation() {
        return null;
    }

    protected Animator createShowAnimator() {
        return null;
    }

    protected Animator createDismissAnimator() {
        return null;
    }

    // ---- helpers for subclasses ----

    public Context getContext() {
        return mContext;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Searches the content view, not an activity. It returns null when there is no content or
        // the id is absent. The cast is unchecked, so a wrong type fails at the caller's
        // assignment.
        return popupView == null ? null : (T) popupView.findViewById(id);
    }

    protected View createPopupById(int layoutId) {
        // Inflated without a parent, so the layout parameters declared on the root element are not
        // applied.
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    protected View getDefaultClickToDismissView() {
        // Returning this from a dismiss hook makes the whole content the dismiss target. Any click
        // not taken by a clickable child, such as the animated panel, then closes the popup.
        return popupView;
    }

    public void setDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        // Only gates the dismiss view's click handler.
        this.dismissWhenTouchOutside = dismissWhenTouchOutside;
    }

    public void setPopupOption(boolean dismissWhenTouchOutside) {
        setDismissWhenTouchOutside(dismissWhenTouchOutside);
    }

    public void setAutoShowInputMethod(boolean autoShowInputMethod) {
        this.autoShowInputMethod = autoShowInputMethod;
        // ALWAYS_VISIBLE with ADJUST_RESIZE asks for the keyboard and resizes the popup to fit
        // above it. afterShow also moves focus into the content when this is on.
        setSoftInputMode(autoShowInputMethod
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }

    protected Animation getDefaultScaleAnimation() {
        // Grows from nothing to full size about the view's centre in 300 ms. A subclass can return
        // this from a show animation hook.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }

    protected Animation getDefaultAnimation() {
        return getDefaultScaleAnimation();
    }

    protected Animation getDefaultShowAnimation() {
        return getDefaultScaleAnimation();
    }

    /**
     * Vertical slide from fromY to toY pixels, e.g. (500, 0, 300) rises 500px into place in 300 ms.
     */
    protected Animation getTranslateAnimation(int fromY, int toY, int duration) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Alias of getTranslateAnimation.
     */
    protected Animation createTranslateAnimation(int fromY, int toY, int duration) {
        return getTranslateAnimation(fromY, toY, duration);
    }

    /**
     * Despite the shared name, this three-argument overload is a helper; afterShow consults only
     * the no-argument createAnimation hook.
     */
    protected Animation createAnimation(int fromY, int toY, int duration) {
        return getTranslateAnimation(fromY, toY, duration);
    }

    /**
     * Fades the animated view (or the whole popup) in over 300 ms.
     */
    protected Animator getDefaultAnimator() {
        View target = animaView != null ? animaView : popupView;
        // Uses the view resolved in the constructor. A subclass applies it by returning it from
        // createShowAnimator.
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(300);
    }

    // ---- showing ----

    public void showPopupWindow() {
        // An Activity is needed because its decor view anchors the window. Any other context,
        // missing content or a popup that is already showing makes this return without doing
        // anything.
        if (!(mContext instanceof Activity) || popupView == null || isShowing()) {
            return;
        }
        final View anchor = ((Activity) mContext).getWindow().getDecorView();
        if (anchor.getWindowToken() == null) {
            // The activity window is not attached yet (called from onCreate): show once it is.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    // Retries once on a later pass of the message loop. If the window is still not
                    // attached then, the popup is not shown and nothing retries again.
                    if (anchor.getWindowToken() != null) {
                        showPopupWindow();
                    }
                }
            });
            return;
        }
        // Centred over the whole window at MATCH_PARENT size, so the popup covers the activity.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        afterShow();
    }

    /**
     * Shows the popup below the anchor view instead of over the whole window.
     */
    public void showPopupWindow(View anchor) {
        if (popupView == null || isShowing()) {
            return;
        }
        // Still sized MATCH_PARENT from the constructor; showAsDropDown places it below the
        // anchor.
        showAsDropDown(anchor);
        afterShow();
    }

    public void show() {
        showPopupWindow();
    }

    public void show(View anchor) {
        showPopupWindow(anchor);
    }

    public void showPopup() {
        showPopupWindow();
    }

    private void afterShow() {
        // Reset so that each new show starts with dismissing allowed.
        dismissing = false;
        // Uses the same first-non-null rule as the view hooks. The animation needs an animated
        // view and is skipped without one, while the animator below runs regardless.
        Animation animation = firstNonNull(createShowAnimation(), createAnimation(), getShowAnimation(), initShowAnimation());
        if (animation != null && animaView != null) {
            animaView.startAnimation(animation);
        }
        Animator animator = createShowAnimator();
        if (animator != null) {
            animator.start();
        }
        if (autoShowInputMethod && popupView != null) {
            // Focus goes to the already focused child if there is one, otherwise to the content
            // root, so the keyboard requested by the soft input mode has a target.
            View focus = popupView.findFocus();
            (focus != null ? focus : popupView).requestFocus();
        }
    }

    private static Animation firstNonNull(Animation... animations) {
        for (Animation animation : animations) {
            if (animation != null) {
                return animation;
            }
        }
        return null;
    }

    // ---- dismissing ----

    /**
     * Plays the dismiss animator when the subclass supplies one, then closes the window.
     */
    @Override
    public void dismiss() {
        // Returns at once when the popup is not showing or when a dismiss animator is already
        // running.
        if (!isShowing() || dismissing) {
            return;
        }
        Animator animator = createDismissAnimator();
        if (animator == null) {
            super.dismiss();
            return;
        }
        // Set before starting, so a back press or click during the animation does not start a
        // second animator.
        dismissing = true;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                // PopupWindow's own dismiss is called here. Calling this class's dismiss would
                // create and run the dismiss animator again.
                BasePopup.super.dismiss();
            }
        });
        animator.start();
    }

    public void closePopup() {
        dismiss();
    }

    public void dismissPopup() {
        dismiss();
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    /**
     * Called once the window has closed. Subclasses that override it call super.
     */
    @Override
    public void onDismiss() {
        // Forwards the window's close to the one listener set through either setter; with no
        // listener set, nothing happens.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // Replaces rather than adds, so only the last listener set is told.
        dismissListener = listener;
    }

    public void setDismissListener(PopupDismissListener listener) {
        // Goes through the override above, so it also replaces any listener set with
        // setOnDismissListener.
        setOnDismissListener(listener);
    }
}
