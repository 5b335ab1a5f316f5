/*
 * Helpers for Android views: reading Insets style flags and adding window inset values onto a
 * view's padding, pixel scaling, finding a root content group, summing a value over ancestors, a
 * right-to-left check, mapping integer codes to PorterDuff modes, and showing the soft keyboard. a
 * reads the flags and builds a callback for b. b saves the view's padding once, and on every inset
 * dispatch hands the callback a fresh copy of it. j then runs its ViewCompat call now or on
 * attach. The f_2 holder carries padding between these steps, and its own a method pushes the
 * padding back to the view.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.R$styleable;

public class s_2 {
    /**
     * Callback run on each inset dispatch; it gets a copy of the padding saved at setup, may
     * change it, and returns the insets to pass on.
     */
    public interface e_2 {
        WindowInsetsCompat a(View view, WindowInsetsCompat insets, f_2 relativePadding);
    }

    /**
     * Mutable holder of four padding values; inset callbacks change its fields in place.
     */
    public static class f_2 {
        // bottom padding
        public int d;
        // start padding
        public int a;
        // end padding
        public int c;
        // top padding
        public int b;

        /**
         * Passes a, b, c, d in that order to ViewCompat.F0 for the given view.
         */
        public void a(View view) {
            ViewCompat.F0(view, this.a, this.b, this.c, this.d);
        }

        public f_2(int left, int top, int right, int bottom) {
            this.a = left;
            this.b = top;
            this.c = right;
            this.d = bottom;
        }

        /**
         * Copy constructor; b uses it so each dispatch starts from the saved values, and additions
         * do not pile up over repeated dispatches.
         */
        public f_2(f_2 orig) {
            this.a = orig.a;
            this.b = orig.b;
            this.c = orig.c;
            this.d = orig.d;
        }
    }

    public static void a(View view, AttributeSet attrs, int defAttr, int defStyleRes, final e_2 listener) {
        // Each flag defaults to false, so a view with none set keeps its padding. The TypedArray
        // is recycled before the callback is built, since only the three booleans are kept.
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R$styleable.Insets, defAttr, defStyleRes);
        final boolean paddingBottom = typedArray.getBoolean(R$styleable.Insets_paddingBottomSystemWindowInsets, false);
        final boolean paddingLeft = typedArray.getBoolean(R$styleable.Insets_paddingLeftSystemWindowInsets, false);
        final boolean paddingRight = typedArray.getBoolean(R$styleable.Insets_paddingRightSystemWindowInsets, false);
        typedArray.recycle();

        // Under right-to-left the sides swap. With a start of 10, an end of 20, the left flag set
        // and insets.g() of 24, an RTL view ends with c at 44 while a stays 10.
        b(view, new e_2() {
            public WindowInsetsCompat a(View view, WindowInsetsCompat insets, f_2 initialPadding) {
                if (paddingBottom) {
                    initialPadding.d += insets.f();
                }
                boolean rtl = s_2.h(view);
                if (paddingLeft) {
                    if (rtl) {
                        initialPadding.c += insets.g();
                    } else {
                        initialPadding.a += insets.g();
                    }
                }
                if (paddingRight) {
                    if (rtl) {
                        initialPadding.a += insets.h();
                    } else {
                        initialPadding.c += insets.h();
                    }
                }
                // Padding is applied before the outer listener runs. A null listener makes the
                // insets pass through unchanged.
                initialPadding.a(view);
                e_2 onApplyInsetsListener = listener;
                return onApplyInsetsListener != null ? onApplyInsetsListener.a(view, insets, initialPadding) : insets;
            }
        });
    }

    public static void b(View view, final e_2 listener) {
        // Padding is captured once, here. The horizontal values come from ViewCompat.I and
        // ViewCompat.H rather than getPaddingLeft and getPaddingRight.
        final f_2 initialPadding = new f_2(ViewCompat.I(view), view.getPaddingTop(), ViewCompat.H(view), view.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                // listener is called without a null check, so callers of b must pass one; a always
                // does.
                return listener.a(view, insets, new f_2(initialPadding));
            }
        });
        // j is called after registration, so the listener is already in place for whatever j sets
        // off.
        j(view);
    }

    public static float c(Context context, int dp) {
        return TypedValue.applyDimension(1, (float) dp, context.getResources().getDisplayMetrics());
    }

    public static ViewGroup d(View view) {
        // Null in gives null out.
        if (view == null) {
            return null;
        }
        View rootView = view.getRootView();
        // A match for the fixed id anywhere under the root wins. Otherwise the root itself is used
        // only when it is a ViewGroup other than the view passed in.
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(16908290);
        if (viewGroup != null) {
            return viewGroup;
        }
        return rootView != view ? rootView instanceof ViewGroup ? (ViewGroup) rootView : null : null;
    }

    public static r_2 e(View view) {
        return f(d(view));
    }

    /**
     * Null in gives null out; otherwise the result depends on the SDK level, with 18 and above
     * built directly as q.
     */
    public static r_2 f(View view) {
        if (view == null) {
            return null;
        }
        return Build.VERSION.SDK_INT >= 18 ? new q(view) : p_2.c(view);
    }

    public static float g(View view) {
        // Sums ViewCompat.w over each ancestor that is a View, stopping at the first parent that
        // is null or not a View. The view's own value is left out, so two ancestors giving 4 and 6
        // yield 10.
        float translationY = 0.0f;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            translationY += ViewCompat.w((View) parent);
        }
        return translationY;
    }

    public static boolean h(View view) {
        // True only when ViewCompat.C returns 1; a uses this to swap which padding side the left
        // and right insets land on.
        return ViewCompat.C(view) == 1;
    }

    public static PorterDuff.Mode i(int value, PorterDuff.Mode defaultMode) {
        // Only the codes 3, 5, 9, 14, 15 and 16 map to modes. Any other value, such as 7, returns
        // defaultMode, which is null if the caller passes null.
        if (value == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (value == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (value == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        if (value == 14) {
            return PorterDuff.Mode.MULTIPLY;
        }
        if (value == 15) {
            return PorterDuff.Mode.SCREEN;
        }
        if (value != 16) {
            return defaultMode;
        }
        return PorterDuff.Mode.ADD;
    }

    public static void j(View view) {
        // When ViewCompat.U is false, the work waits for attachment. The listener removes itself
        // first, so it fires on the first attach only.
        if (ViewCompat.U(view)) {
            ViewCompat.o0(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    ViewCompat.o0(view);
                }

                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    public static void k(final View view) {
        // Focus is requested at once, but the soft input request is posted to the view's queue so
        // it runs after the current work on the UI thread finishes.
        view.requestFocus();
        view.post(new Runnable() {
            public void run() {
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
            }
        });
    }
}
