/*
 * Builds a dialog's whole view tree in code from a Builder's settings and routes taps and edits to
 * the Builder's callbacks. The Builder collects settings through chained setters, and build()
 * passes the Builder to the constructor. The constructor stacks title, content, custom view,
 * progress, input, list and buttons in one vertical LinearLayout. Every button is tagged with its
 * DialogAction and shares onClick, which on positive first delivers pending list and input
 * results, then calls the button and onAny callbacks, then dismisses. List taps go through
 * onListItemClick, which keeps single choice in the Builder's selectedIndex and multi choice in
 * mSelectedIndices. A TextWatcher on the input keeps the positive button's enabled state and the
 * length counter up to date.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.internal.MDButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog built from a Builder: icon and title, content, a custom view, a progress bar, an input
 * field, a list (plain, single or multi choice) and up to three action buttons. The views are made
 * in code, so the dialog needs no layout of its own.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    /**
     * The Builder is kept, not copied: the dialog reads its settings after construction and writes
     * the single-choice selection back into selectedIndex, so a second dialog built from the same
     * Builder starts with that selection.
     */
    protected final Builder mBuilder;
    /**
     * Null unless an input callback was set; onClick and the constructor both test this to decide
     * whether there is an input at all.
     */
    protected EditText input;

    /**
     * Vertical container holding every section in the order the constructor adds them; setContent
     * later inserts into it by index.
     */
    private final LinearLayout mRoot;
    /**
     * mTitle and the title frame exist only when a title or icon was given, and setContent relies
     * on this to pick its insert index.
     */
    private TextView mTitle;
    private TextView mContent;
    private View mCustomView;
    private ProgressBar mProgress;
    /**
     * Created only when inputMaxLength is above zero; while it is null,
     * invalidateInputMinMaxIndicator does nothing.
     */
    private TextView mInputMinMax;
    private ListView mListView;
    private final MDButton mPositive;
    private final MDButton mNeutral;
    private final MDButton mNegative;
    /**
     * Multi-choice selection in the order items were toggled, not sorted; it is seeded from the
     * Builder's selectedIndices and passed to the callback as is.
     */
    private final List<Integer> mSelectedIndices = new ArrayList<Integer>();

    /**
     * Receives the dialog and the button that was pressed; used both for the per-button callbacks
     * and for onAny.
     */
    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface InputCallback {
        void onInput(@NonNull MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    /**
     * When the callback runs right after a tap and there is no positive button, returning true
     * dismisses the dialog; on the positive-button path the return value is not consulted.
     */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        /**
         * which holds indices in toggle order and text holds the matching items, or nulls when
         * only an adapter was set.
         */
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    /**
     * Sections are appended top to bottom in a fixed order: title frame, content, custom view,
     * progress, input and counter, list, then the button row. A section whose Builder fields are
     * unset is skipped, and its field stays null.
     */
    protected MaterialDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int padding = dp(24);

        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setPadding(padding, padding, padding, dp(8));
        // A Builder color of 0 means "not set", so the dark or light default applies; every color
        // field uses the same 0 test, so a fully transparent color cannot be chosen this way.
        mRoot.setBackgroundColor(builder.backgroundColor != 0 ? builder.backgroundColor
                : builder.theme == Theme.DARK ? Color.DKGRAY : Color.WHITE);
        int textColor = builder.theme == Theme.DARK ? Color.WHITE : Color.BLACK;

        if (builder.title != null || builder.iconRes != 0) {
            LinearLayout titleFrame = new LinearLayout(context);
            // Vertical centering is always applied so the icon and title line up; the horizontal
            // part comes from titleGravity.
            titleFrame.setGravity(android.view.Gravity.CENTER_VERTICAL | builder.titleGravity.getGravityInt());
            if (builder.iconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(builder.iconRes);
                // limitIconToDefaultSize wins over maxIconSize; with neither, size is -1 and the
                // icon keeps its natural size. For example, at density 2.0 the limited icon is 96
                // by 96 pixels.
                int size = builder.limitIconToDefaultSize ? dp(48) : builder.maxIconSize;
                titleFrame.addView(icon, size > 0 ? new LinearLayout.LayoutParams(size, size)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The title view is created even when only an icon was given, with null text, so
            // getTitleView is non-null whenever the frame exists.
            mTitle = new TextView(context);
            mTitle.setText(builder.title);
            mTitle.setTextSize(20);
            mTitle.setTextColor(builder.titleColor != 0 ? builder.titleColor : textColor);
            mTitle.setGravity(builder.titleGravity.getGravityInt());
            if (builder.mediumFont != null) {
                mTitle.setTypeface(builder.mediumFont);
            }
            titleFrame.addView(mTitle);
            mRoot.addView(titleFrame);
        }
        if (builder.content != null) {
            mContent = new TextView(context);
            mContent.setText(builder.content);
            mContent.setTextColor(builder.contentColor != 0 ? builder.contentColor : textColor);
            mContent.setGravity(builder.contentGravity.getGravityInt());
            // Adds contentLineSpacing as extra pixels between lines with a multiplier of 1; the
            // default 0 leaves normal spacing.
            mContent.setLineSpacing(builder.contentLineSpacing, 1f);
            if (builder.regularFont != null) {
                mContent.setTypeface(builder.regularFont);
            }
            mContent.setPadding(0, dp(8), 0, dp(8));
            mRoot.addView(mContent);
        }
        if (builder.customViewRes != 0 || builder.customView != null) {
            // A supplied View takes precedence over a layout resource; inflating against mRoot
            // without attaching gives the layout LinearLayout params.
            mCustomView = builder.customView != null ? builder.customView
                    : LayoutInflater.from(context).inflate(builder.customViewRes, mRoot, false);
            if (builder.wrapCustomViewInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(mCustomView);
                mRoot.addView(scroll);
            } else {
                mRoot.addView(mCustomView);
            }
        }
        // progress is -2 when no progress was requested, -1 for indeterminate and 0 for a
        // determinate bar, so any value above -2 means a bar is shown.
        if (builder.progress > -2) {
            // Only an indeterminate progress without the horizontal flag becomes the default
            // spinner; a determinate one is always the horizontal style.
            mProgress = builder.progress == -1 && !builder.indeterminateIsHorizontalProgress
                    ? new ProgressBar(context)
                    : new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            mProgress.setIndeterminate(builder.progress == -1);
            if (builder.progress >= 0) {
                // The max is applied only to determinate bars; for example, progress(false, 100)
                // gives a horizontal bar from 0 to 100 that starts at 0.
                mProgress.setMax(builder.progressMax);
            }
            mRoot.addView(mProgress);
        }
        if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setHint(builder.inputHint);
            // The prefill is set before setInternalInputCallback adds its watcher, so filling it
            // in here triggers neither the watcher nor an always-call input callback.
            input.setText(builder.inputPrefill);
            // -1 is the Builder's "not set" value and leaves the EditText's own input type.
            if (builder.inputType != -1) {
                input.setInputType(builder.inputType);
            }
            mRoot.addView(input);
            // Counter line shown under the input; without a max above zero no counter exists, and
            // no length range is checked at all.
            if (builder.inputMaxLength > 0) {
                mInputMinMax = new TextView(context);
                mInputMinMax.setGravity(android.view.Gravity.END);
                mRoot.addView(mInputMinMax);
            }
        }
        // A supplied adapter is used as given; the built-in adapter is made only from items, so
        // items is non-null inside the fallback branch.
        if (builder.items != null || builder.adapter != null) {
            mListView = new ListView(context);
            if (builder.listSelector != 0) {
                mListView.setSelector(builder.listSelector);
            }
            ListAdapter adapter = builder.adapter;
            if (adapter == null) {
                // The row layout follows the callback kind, with single choice taking priority
                // over multi choice, so the check marks match the choice mode set below.
                int layout = builder.singleChoiceCallback != null ? android.R.layout.simple_list_item_single_choice
                        : builder.multiChoiceCallback != null ? android.R.layout.simple_list_item_multiple_choice
                        : android.R.layout.simple_list_item_1;
                final int itemsColor = builder.itemsColor;
                adapter = new ArrayAdapter<CharSequence>(context, layout, builder.items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // The built-in rows are text views, so the tint applies to them; other
                        // views pass through unchanged, as does any row when no color was set.
                        if (itemsColor != 0 && view instanceof TextView) {
                            ((TextView) view).setTextColor(itemsColor);
                        }
                        return view;
                    }
                };
            }
            mListView.setAdapter(adapter);
            if (builder.singleChoiceCallback != null) {
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // A negative selectedIndex, the Builder default -1, means nothing is preselected.
                if (builder.selectedIndex >= 0) {
                    mListView.setItemChecked(builder.selectedIndex, true);
                }
            } else if (builder.multiChoiceCallback != null) {
                mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                if (builder.selectedIndices != null) {
                    for (Integer index : builder.selectedIndices) {
                        mListView.setItemChecked(index, true);
                        // Preselected indices are copied into mSelectedIndices so later toggles
                        // start from the same state the list shows.
                        mSelectedIndices.add(index);
                    }
                }
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onListItemClick(view, position);
                }
            });
            // Height 0 with weight 1 lets the list take only the space left by the other sections,
            // which keeps the button row on screen for long lists.
            mRoot.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout buttons = new LinearLayout(context);
        // Buttons are added neutral, negative, positive; in a horizontal row aligned END this puts
        // positive on the right, and when stacked it puts positive at the bottom.
        buttons.setOrientation(builder.forceStacking ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        buttons.setGravity(builder.forceStacking ? builder.btnStackedGravity.getGravityInt() : android.view.Gravity.END);
        mNeutral = makeButton(buttons, builder.neutralText, builder.neutralColor, DialogAction.NEUTRAL);
        mNegative = makeButton(buttons, builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE);
        mPositive = makeButton(buttons, builder.positiveText, builder.positiveColor, DialogAction.POSITIVE);
        mRoot.addView(buttons);

        setContentView(mRoot);
        setCancelable(builder.cancelable);
        // Cancelling by a touch outside follows the same flag, so a non-cancelable dialog also
        // ignores outside touches.
        setCanceledOnTouchOutside(builder.cancelable);
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        if (builder.cancelListener != null) {
            setOnCancelListener(builder.cancelListener);
        }
        // This must run after the buttons exist because it sets mPositive; when a counter exists,
        // invalidateInputMinMaxIndicator then overrides that state using the full range check.
        if (input != null) {
            setInternalInputCallback();
            int length = input.getText().length();
            // For example, with no prefill and empty input not allowed, length is 0 and the
            // positive button starts disabled.
            boolean emptyDisabled = !mBuilder.inputAllowEmpty && length == 0;
            mPositive.setEnabled(!emptyDisabled);
            invalidateInputMinMaxIndicator(length, emptyDisabled);
        }
    }

    /**
     * Converts density-independent units to pixels, rounded; at density 1.5, dp(24) gives 36 and
     * dp(8) gives 12.
     */
    private int dp(int value) {
        return Math.round(value * mBuilder.context.getResources().getDisplayMetrics().density);
    }

    /**
     * Creates one action button, tags it with its action so onClick can tell which was pressed,
     * and appends it to the row.
     */
    private MDButton makeButton(LinearLayout parent, CharSequence text, int color, DialogAction action) {
        MDButton button = new MDButton(mBuilder.context);
        button.setTag(action);
        button.setText(text);
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        // Color precedence is the button's own color, then the Builder's widget color, then a
        // fixed ARGB value; 0 counts as unset at each step.
        button.setTextColor(color != 0 ? color : mBuilder.widgetColor != 0 ? mBuilder.widgetColor : 0xFF009688);
        // Stacked buttons share one selector; side-by-side buttons look up theirs by the action's
        // ordinal in btnSelectors, which has one slot per DialogAction. A value of 0 keeps the
        // default background.
        int selector = mBuilder.forceStacking ? mBuilder.btnSelectorStacked : mBuilder.btnSelectors[action.ordinal()];
        if (selector != 0) {
            button.setBackgroundResource(selector);
        }
        // A button with null or empty text is GONE and takes no space, but it still exists, so
        // getActionButton never returns null.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    /**
     * Handles a row tap by choice mode: single choice records the index and may call back at once,
     * multi choice toggles membership, and a plain list calls back and always dismisses,
     * regardless of autoDismiss.
     */
    private void onListItemClick(View view, int position) {
        // Text is null when the list came from an adapter without items, or when the position is
        // past the end of the items array.
        CharSequence text = mBuilder.items != null && position < mBuilder.items.length ? mBuilder.items[position] : null;
        if (mBuilder.singleChoiceCallback != null) {
            // Stored on the Builder so onClick can report it when the positive button is pressed
            // later.
            mBuilder.selectedIndex = position;
            // The callback runs at once when it is set to always be called or when there is no
            // positive button to confirm with; the dialog is dismissed only in the latter case,
            // and only if the callback returns true.
            if (mBuilder.alwaysCallSingleChoiceCallback || TextUtils.isEmpty(mBuilder.positiveText)) {
                boolean allow = mBuilder.singleChoiceCallback.onSelection(this, view, position, text);
                if (allow && TextUtils.isEmpty(mBuilder.positiveText)) {
                    dismiss();
                }
            }
        } else if (mBuilder.multiChoiceCallback != null) {
            // Boxing to Integer makes contains and remove work on the value; remove(int) would
            // instead remove by list position.
            Integer index = position;
            if (mSelectedIndices.contains(index)) {
                mSelectedIndices.remove(index);
            } else {
                mSelectedIndices.add(index);
            }
            // Without this flag the selection is reported only when the positive button is
            // pressed.
            if (mBuilder.alwaysCallMultiChoiceCallback) {
                notifyMultiChoice();
            }
        } else {
            if (mBuilder.listCallback != null) {
                mBuilder.listCallback.onSelection(this, view, position, text);
            }
            dismiss();
        }
    }

    /**
     * Builds parallel arrays from the current selection, passes them to the multi-choice callback
     * and returns its answer. For example, toggling items 3 then 1 gives which {3, 1} and texts
     * {items[3], items[1]}.
     */
    private boolean notifyMultiChoice() {
        Integer[] which = mSelectedIndices.toArray(new Integer[mSelectedIndices.size()]);
        CharSequence[] texts = new CharSequence[which.length];
        for (int i = 0; i < which.length; i++) {
            // Each selected index is read directly as a position in items; with only an adapter,
            // every text is null.
            texts[i] = mBuilder.items != null ? mBuilder.items[which[i]] : null;
        }
        return mBuilder.multiChoiceCallback.onSelection(this, which, texts);
    }

    /**
     * Order on positive: pending single-choice, multi-choice and input results are delivered
     * first, then the button's own callback, then onAny, then auto-dismiss, so every callback sees
     * the dialog before it closes.
     */
    @Override
    public void onClick(View v) {
        // The tag was set to the DialogAction in makeButton; every button uses this same listener.
        DialogAction action = (DialogAction) v.getTag();
        SingleButtonCallback callback = action == DialogAction.POSITIVE ? mBuilder.onPositiveCallback
                : action == DialogAction.NEGATIVE ? mBuilder.onNegativeCallback : mBuilder.onNeutralCallback;
        if (action == DialogAction.POSITIVE) {
            // Reports the recorded single-choice selection only when it was not already reported
            // on each tap and an item is selected.
            if (mBuilder.singleChoiceCallback != null && !mBuilder.alwaysCallSingleChoiceCallback
                    && mBuilder.selectedIndex >= 0) {
                // getChildAt takes an index among the visible rows, so the adapter position is
                // shifted by the first visible one; if that row is scrolled out of view, ListView
                // yields null and the callback gets a null view.
                View item = mListView.getChildAt(mBuilder.selectedIndex - mListView.getFirstVisiblePosition());
                mBuilder.singleChoiceCallback.onSelection(this, item, mBuilder.selectedIndex,
                        mBuilder.items != null ? mBuilder.items[mBuilder.selectedIndex] : null);
            }
            if (mBuilder.multiChoiceCallback != null && !mBuilder.alwaysCallMultiChoiceCallback) {
                notifyMultiChoice();
            }
            // When alwaysCallInputCallback is set, the watcher has already reported every change,
            // so the text is not reported again here.
            if (input != null && !mBuilder.alwaysCallInputCallback) {
                mBuilder.inputCallback.onInput(this, input.getText());
            }
        }
        if (callback != null) {
            callback.onClick(this, action);
        }
        if (mBuilder.onAnyCallback != null) {
            mBuilder.onAnyCallback.onClick(this, action);
        }
        if (mBuilder.autoDismiss) {
            dismiss();
        }
    }

    /**
     * Watches the input: the positive button is off while the input is empty (unless empty is
     * allowed) or its length is out of range.
     */
    protected void setInternalInputCallback() {
        // onTextChanged recomputes everything from the new length on each change; the before and
        // after hooks are left empty.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as in the constructor, so the button state stays consistent after
                // edits.
                boolean emptyDisabled = !mBuilder.inputAllowEmpty && s.length() == 0;
                getActionButton(DialogAction.POSITIVE).setEnabled(!emptyDisabled);
                invalidateInputMinMaxIndicator(s.length(), emptyDisabled);
                // With this flag the input callback fires on every change, including when the text
                // becomes empty.
                if (mBuilder.alwaysCallInputCallback) {
                    mBuilder.inputCallback.onInput(MaterialDialog.this, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows "length/max" under the input and turns the positive button off when the length is out
     * of the input range.
     */
    protected void invalidateInputMinMaxIndicator(int currentLength, boolean emptyDisabled) {
        // No counter means no max length above zero, so nothing here runs and the positive button
        // keeps the state the caller set.
        if (mInputMinMax == null) {
            return;
        }
        mInputMinMax.setText(currentLength + "/" + mBuilder.inputMaxLength);
        // Example with range 2 to 10: length 11 shows "11/10" in red and disables positive, and
        // length 1 is under the minimum, while length 5 shows gray and enables it. Length 0 is out
        // of range when empty input is not allowed or when it falls under a positive minimum.
        boolean outOfRange = (emptyDisabled && currentLength == 0)
                || currentLength > mBuilder.inputMaxLength
                || (mBuilder.inputMinLength > 0 && currentLength < mBuilder.inputMinLength);
        mInputMinMax.setTextColor(outOfRange ? Color.RED : Color.GRAY);
        getActionButton(DialogAction.POSITIVE).setEnabled(!outOfRange);
    }

    /**
     * Any value other than NEUTRAL or NEGATIVE maps to the positive button; all three buttons
     * always exist, hidden ones included.
     */
    public final MDButton getActionButton(@NonNull DialogAction which) {
        switch (which) {
            case NEUTRAL:
                return mNeutral;
            case NEGATIVE:
                return mNegative;
            default:
                return mPositive;
        }
    }

    public final View getView() {
        return mRoot;
    }

    /**
     * Null unless items or an adapter were given; the input, title, content, custom view and
     * progress getters likewise return null when their section was not built.
     */
    public final ListView getListView() {
        return mListView;
    }

    public final EditText getInputEditText() {
        return input;
    }

    public final TextView getTitleView() {
        return mTitle;
    }

    public final TextView getContentView() {
        return mContent;
    }

    /**
     * Resolves the resource through the dialog's context and forwards the text to the overload
     * below.
     */
    public void setContent(int contentRes) {
        setContent(getContext().getString(contentRes));
    }

    /** Shows this text as the content, under the title (a dialog built without content gets it now). */
    public void setContent(CharSequence content) {
        // A content view made here gets only padding, not the color, gravity, line spacing or font
        // that the constructor applies from the Builder.
        if (mContent == null) {
            mContent = new TextView(getContext());
            mContent.setPadding(0, dp(8), 0, dp(8));
            // Index 1 places it right after the title frame; with no title frame it goes first.
            mRoot.addView(mContent, mTitle != null ? 1 : 0);
        }
        mContent.setText(content);
    }

    public final View getCustomView() {
        return mCustomView;
    }

    public final ProgressBar getProgressBar() {
        return mProgress;
    }

    public final Builder getBuilder() {
        return mBuilder;
    }

    /**
     * Collects what the dialog shows and does; build() makes it, show() makes and shows it.
     */
    public static class Builder {

        /**
         * Also used for resources, for inflation and as the dialog's own context.
         */
        protected final Context context;
        protected CharSequence title;
        protected GravityEnum titleGravity = GravityEnum.START;
        protected int titleColor;
        protected int buttonRippleColor;
        protected Typeface mediumFont;
        protected Typeface regularFont;
        protected int iconRes;
        protected boolean limitIconToDefaultSize;
        /**
         * -1 means no limit; any value of 0 or below leaves the icon at wrap-content size.
         */
        protected int maxIconSize = -1;
        protected CharSequence content;
        protected int contentColor;
        protected GravityEnum contentGravity = GravityEnum.START;
        protected float contentLineSpacing;
        protected CharSequence positiveText;
        protected CharSequence neutralText;
        protected CharSequence negativeText;
        protected int positiveColor;
        protected int neutralColor;
        protected int negativeColor;
        protected int customViewRes;
        protected View customView;
        protected boolean wrapCustomViewInScroll;
        /**
         * Sentinel -2 means no progress bar; progress() sets -1 or 0.
         */
        protected int progress = -2;
        protected int progressMax;
        protected boolean indeterminateIsHorizontalProgress;
        protected boolean showMinMax;
        protected String progressNumberFormat;
        protected int backgroundColor;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected SingleButtonCallback onNeutralCallback;
        protected SingleButtonCallback onAnyCallback;
        protected Theme theme = Theme.LIGHT;
        protected boolean cancelable = true;
        protected boolean autoDismiss = true;
        protected DialogInterface.OnShowListener showListener;
        protected DialogInterface.OnDismissListener dismissListener;
        protected DialogInterface.OnCancelListener cancelListener;
        protected int listSelector;
        protected int btnSelectorStacked;
        /**
         * One selector resource per DialogAction, indexed by ordinal; 0 keeps the button's default
         * background.
         */
        protected final int[] btnSelectors = new int[3];
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected boolean inputAllowEmpty;
        protected InputCallback inputCallback;
        protected boolean alwaysCallInputCallback;
        /**
         * A value of -1 in this field and the two below means "not set" to the constructor.
         */
        protected int inputType = -1;
        protected int inputMinLength = -1;
        protected int inputMaxLength = -1;
        protected int dividerColor;
        protected GravityEnum btnStackedGravity = GravityEnum.END;
        protected boolean forceStacking;
        protected CharSequence[] items;
        protected ListAdapter adapter;
        protected ListCallback listCallback;
        protected int itemsColor;
        /**
         * -1 means no preselected item; in single-choice mode it is overwritten by each tap.
         */
        protected int selectedIndex = -1;
        protected ListCallbackSingleChoice singleChoiceCallback;
        protected boolean alwaysCallSingleChoiceCallback;
        protected Integer[] selectedIndices;
        protected ListCallbackMultiChoice multiChoiceCallback;
        protected boolean alwaysCallMultiChoiceCallback;
        protected int widgetColor;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Resolves a color resource to an ARGB int immediately, so the resource is read when the
         * setter is called, not when the dialog is built.
         */
        private int color(int colorRes) {
            return context.getResources().getColor(colorRes);
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(@NonNull GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColor = color(colorRes);
            return this;
        }

        public Builder buttonRippleColor(int color) {
            this.buttonRippleColor = color;
            return this;
        }

        public Builder typeface(Typeface medium, Typeface regular) {
            this.mediumFont = medium;
            this.regularFont = regular;
            return this;
        }

        public Builder iconRes(int icon) {
            this.iconRes = icon;
            return this;
        }

        public Builder limitIconToDefaultSize() {
            this.limitIconToDefaultSize = true;
            return this;
        }

        public Builder maxIconSize(int maxIconSize) {
            this.maxIconSize = maxIconSize;
            return this;
        }

        public Builder maxIconSizeRes(int maxIconSizeRes) {
            // getDimension returns pixels as a float, and the cast truncates it.
            return maxIconSize((int) context.getResources().getDimension(maxIconSizeRes));
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            this.contentColor = color(colorRes);
            return this;
        }

        public Builder contentGravity(@NonNull GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder contentLineSpacing(float spacing) {
            this.contentLineSpacing = spacing;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            this.positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = color(colorRes);
            return this;
        }

        public Builder neutralText(int neutralRes) {
            this.neutralText = context.getText(neutralRes);
            return this;
        }

        public Builder neutralColorRes(int colorRes) {
            this.neutralColor = color(colorRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            this.negativeText = context.getText(negativeRes);
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = color(colorRes);
            return this;
        }

        public Builder customView(@NonNull View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        /**
         * An indeterminate spinner, or a bar from 0 to max.
         */
        public Builder progress(boolean indeterminate, int max) {
            // A determinate bar starts at 0; the max is stored for either kind but only applied to
            // determinate bars.
            this.progress = indeterminate ? -1 : 0;
            this.progressMax = max;
            return this;
        }

        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.showMinMax = showMinMax;
            // showMinMax is stored first, then this delegates, so both overloads set progress and
            // max the same way.
            return progress(indeterminate, max);
        }

        /** An indeterminate progress as a horizontal bar (true) or a spinner (false). */
        public Builder progressIndeterminateStyle(boolean horizontal) {
            this.indeterminateIsHorizontalProgress = horizontal;
            return this;
        }

        public Builder progressNumberFormat(@NonNull String format) {
            this.progressNumberFormat = format;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            this.backgroundColor = color(colorRes);
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder positiveText(@NonNull CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(@NonNull CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder onNeutral(@NonNull SingleButtonCallback callback) {
            this.onNeutralCallback = callback;
            return this;
        }

        public Builder onAny(@NonNull SingleButtonCallback callback) {
            this.onAnyCallback = callback;
            return this;
        }

        public Builder theme(@NonNull Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder showListener(@NonNull DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder dismissListener(@NonNull DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder cancelListener(@NonNull DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder listSelector(int selectorRes) {
            this.listSelector = selectorRes;
            return this;
        }

        public Builder btnSelectorStacked(int selectorRes) {
            this.btnSelectorStacked = selectorRes;
            return this;
        }

        public Builder btnSelector(int selectorRes) {
            // Sets the same selector for all three buttons; the overload below changes one button
            // only.
            for (int i = 0; i < btnSelectors.length; i++) {
                btnSelectors[i] = selectorRes;
            }
            return this;
        }

        public Builder btnSelector(int selectorRes, @NonNull DialogAction which) {
            btnSelectors[which.ordinal()] = selectorRes;
            return this;
        }

        public Builder input(int hint, int prefill, boolean allowEmptyInput, @NonNull InputCallback callback) {
            // A resource id of 0 means none, which gives a null hint or prefill.
            return input(hint == 0 ? null : context.getText(hint), prefill == 0 ? null : context.getText(prefill),
                    allowEmptyInput, callback);
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput,
                             @NonNull InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder inputRange(int minLength, int maxLength) {
            // Both bounds take effect only when maxLength is above zero, since the counter that
            // checks them is created only then; a minLength of 0 or below means no minimum.
            this.inputMinLength = minLength;
            this.inputMaxLength = maxLength;
            return this;
        }

        public Builder dividerColorRes(int colorRes) {
            this.dividerColor = color(colorRes);
            return this;
        }

        public Builder btnStackedGravity(@NonNull GravityEnum gravity) {
            this.btnStackedGravity = gravity;
            return this;
        }

        public Builder forceStacking(boolean stacked) {
            this.forceStacking = stacked;
            return this;
        }

        public Builder items(@NonNull CharSequence[] items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(@NonNull ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder itemsColorRes(int colorRes) {
            this.itemsColor = color(colorRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, @NonNull ListCallbackSingleChoice callback) {
            // The index is also the initial selection checked in the list; pass -1 for none.
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder alwaysCallSingleChoiceCallback() {
            this.alwaysCallSingleChoiceCallback = true;
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, @NonNull ListCallbackMultiChoice callback) {
            // May be null for no preselection; the given indices are checked in the list and
            // copied into the dialog's selection.
            this.selectedIndices = selectedIndices;
            this.multiChoiceCallback = callback;
            return this;
        }

        public Builder alwaysCallMultiChoiceCallback() {
            this.alwaysCallMultiChoiceCallback = true;
            return this;
        }

        public Builder widgetColorRes(int colorRes) {
            this.widgetColor = color(colorRes);
            return this;
        }

        public Builder adapter(@NonNull ListAdapter adapter, ListCallback callback) {
            // An adapter replaces items for display, and the callback receives null text unless
            // items were also set with matching positions.
            this.adapter = adapter;
            this.listCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            // Each call makes a new dialog from the current settings and shares this Builder with
            // it.
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public Builder title(@StringRes int titleRes) {
            return title(this.context.getText(titleRes));
        }

        /**
         * The older single callback for the three buttons: it is told of each button pressed.
         */
        public Builder callback(@NonNull final ButtonCallback callback) {
            // One SingleButtonCallback is set on all three buttons. Calling onPositive, onNegative
            // or onNeutral afterwards replaces that button's route, and calling this method again
            // replaces all three.
            SingleButtonCallback single = new SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (which == DialogAction.POSITIVE) {
                        callback.onPositive(dialog);
                    } else if (which == DialogAction.NEGATIVE) {
                        callback.onNegative(dialog);
                    } else {
                        // Any action other than positive or negative, which is only neutral, ends
                        // up here.
                        callback.onNeutral(dialog);
                    }
                }
            };
            this.onPositiveCallback = single;
            this.onNegativeCallback = single;
            this.onNeutralCallback = single;
            return this;
        }
    }

    /**
     * The older callback of the three buttons; a screen overrides the buttons it handles.
     */
    public static abstract class ButtonCallback {
        /**
         * Called through the adapter installed by Builder.callback, after list and input results
         * are delivered and before auto-dismiss.
         */
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }
}
