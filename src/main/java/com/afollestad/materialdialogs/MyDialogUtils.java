/*
 * Wraps a MyMaterialDialog.Builder in a chainable helper: each setter forwards to the builder and
 * returns this. The helper's own gravity and button enums are translated one-to-one into the
 * library's GravityEnum and DialogAction. The builder is created only when the type is MATERIAL;
 * CUSTOM creates a plain Dialog instead, and BASE creates neither. Configuration calls belong
 * before build() or show(), which produce the MaterialDialog held in mDialog; cancel, dismiss and
 * the view getters then read that field. Every callback adapter first stores the MaterialDialog it
 * receives into mDialog and then calls the caller's callback, usually passing this wrapper so the
 * live dialog can be reached through it.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Pattern;

public class MyDialogUtils {


    /**
     * Chooses what the constructor creates; only MATERIAL gets a builder, and the forwarding
     * setters below all go through that builder.
     */
    public enum DialogEnum {MATERIAL, BASE, CUSTOM}

    /**
     * Start, center and end gravity, each mapped to the same-named GravityEnum value by the
     * gravity setters.
     */
    public enum GravitysEnum {START, CENTER, END}

    /**
     * Button identifiers that btnSelector maps to the matching DialogAction.
     */
    public enum DialogActions {POSITIVE, NEGATIVE, NEUTRAL}


    /**
     * Read again by customView to decide whether the layout is forwarded at all.
     */
    public DialogEnum mtype;
    /**
     * Null unless the type was MATERIAL or a builder was supplied later through setBuilder.
     */
    private MyMaterialDialog.Builder builder;

    /**
     * Null until build(), show() or a callback adapter assigns it; cancel, dismiss and the view
     * getters dereference it directly.
     */
    public MaterialDialog mDialog;
    private Context context;


    /**
     * Keeps the context for resource lookups, creates the object that matches the type, and only
     * then runs init().
     */
    public MyDialogUtils(Context context, DialogEnum type) {

        this.context = context;
        this.mtype = type;

        switch (mtype) {
            case MATERIAL:
                builder = new MyMaterialDialog.Builder(context);
                break;
            case CUSTOM:
                dialog = new Dialog(context);
                break;

        }

        // init() is empty here and runs last, so an override can already use context, mtype and
        // builder.
        init();
    }

    /**
     * Assigned only for the CUSTOM type.
     */
    public Dialog dialog;

    /**
     * Returned as the library base type, so the filter and counter setters are not visible through
     * this getter.
     */
    public MaterialDialog.Builder getBuilder() {
        return builder;
    }

    public void setBuilder(MyMaterialDialog.Builder builder) {
        this.builder = builder;
    }

    public MaterialDialog getDialog() {
        return mDialog;
    }

    public void setDialog(MaterialDialog mDialog) {
        this.mDialog = mDialog;
    }

    public void init() {

    }


    /**
     * context.getText keeps any styling in the string resource, and the result goes through the
     * CharSequence overload.
     */
    public MyDialogUtils title(@StringRes int titleRes) {
        this.title(context.getText(titleRes));
        return this;
    }

    public MyDialogUtils title(@NonNull CharSequence title) {

        builder.title(title);

        return this;
    }

    /**
     * Each value maps to the same-named GravityEnum; the default branch falls back to START.
     */
    public MyDialogUtils titleGravity(@NonNull GravitysEnum gravity) {
        switch (gravity) {
            case START:
                builder.titleGravity(GravityEnum.START);
                break;
            case CENTER:
                builder.titleGravity(GravityEnum.CENTER);
                break;
            case END:
                builder.titleGravity(GravityEnum.END);
                break;
            default:
                builder.titleGravity(GravityEnum.START);
                break;

        }
        return this;
    }

    public MyDialogUtils titleColorRes(@ColorRes int colorRes) {
        builder.titleColorRes(colorRes);
        return this;
    }


    public MyDialogUtils buttonRippleColor(int color) {
        builder.buttonRippleColor(color);
        return this;
    }

    public MyDialogUtils typeface(@Nullable Typeface medium, @Nullable Typeface regular) {
        builder.typeface(medium, regular);
        return this;
    }

    public MyDialogUtils iconRes(@DrawableRes int icon) {
        builder.iconRes(icon);
        return this;
    }

    public MyDialogUtils limitIconToDefaultSize() {
        builder.limitIconToDefaultSize();
        return this;
    }

    public MyDialogUtils maxIconSize(int maxIconSize) {
        builder.maxIconSize(maxIconSize);
        return this;
    }

    public MyDialogUtils maxIconSizeRes(@DimenRes int maxIconSizeRes) {
        builder.maxIconSizeRes(maxIconSizeRes);
        return this;
    }

    public MyDialogUtils content(@StringRes int contentRes) {
        builder.content(contentRes);
        return this;
    }

    public MyDialogUtils content(@NonNull CharSequence content) {
        builder.content(content);
        return this;
    }

    public MyDialogUtils contentColorRes(@ColorRes int colorRes) {
        builder.contentColorRes(colorRes);
        return this;
    }

    /**
     * Same mapping as titleGravity, with START as the fallback.
     */
    public MyDialogUtils contentGravity(@NonNull GravitysEnum gravity) {
        switch (gravity) {
            case START:
                builder.contentGravity(GravityEnum.START);
                break;
            case CENTER:
                builder.contentGravity(GravityEnum.CENTER);
                break;
            case END:
                builder.contentGravity(GravityEnum.END);
                break;
            default:
                builder.contentGravity(GravityEnum.START);
                break;

        }
        return this;
    }

    /**
     * Resolves the dimension resource to a pixel value through getDimension, and the builder
     * receives that float.
     */
    public MyDialogUtils contentLineSpacing(@DimenRes int spacing) {
        builder.contentLineSpacing(this.getDimension(spacing));
        return this;
    }


    public MyDialogUtils positiveText(@StringRes int positiveRes) {
        builder.positiveText(positiveRes);
        return this;
    }

    public MyDialogUtils positiveColorRes(@ColorRes int colorRes) {
        builder.positiveColorRes(colorRes);
        return this;
    }

    public MyDialogUtils neutralText(@StringRes int neutralRes) {
        builder.neutralText(neutralRes);
        return this;
    }

    public MyDialogUtils negativeColorRes(@ColorRes int colorRes) {
        builder.negativeColorRes(colorRes);
        return this;
    }

    public MyDialogUtils negativeText(@StringRes int negativeRes) {
        builder.negativeText(negativeRes);
        return this;
    }

    public MyDialogUtils neutralColorRes(@ColorRes int colorRes) {
        builder.neutralColorRes(colorRes);
        return this;
    }


    /**
     * The layout is forwarded only for MATERIAL; for other types the call returns without changing
     * anything.
     */
    public MyDialogUtils customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {

        switch (mtype) {

            case MATERIAL:
                builder.customView(layoutRes, wrapInScrollView);
                break;
        }


        return this;
    }


    /**
     * Forwards to the builder; max is the upper bound the progress bar counts toward.
     */
    public MyDialogUtils progress(boolean indeterminate, int max) {
        builder.progress(indeterminate, max);
        return this;
    }


    public MyDialogUtils progress(boolean indeterminate,
                                  int max,
                                  boolean showMinMax) {
        builder.progress(indeterminate, max, showMinMax);
        return this;
    }

    public MyDialogUtils progressNumberFormat(@NonNull String format) {
        builder.progressNumberFormat(format);
        return this;
    }

    public MyDialogUtils backgroundColorRes(@ColorRes int colorRes) {
        builder.backgroundColorRes(colorRes);
        return this;
    }

    /**
     * Converts a dimension resource to pixels using the current display metrics.
     */
    protected float getDimension(@DimenRes int id) {
        return context.getResources().getDimension(id);
    }

    /**
     * Receives this wrapper instead of the raw MaterialDialog, with mDialog already pointing at
     * the clicked dialog.
     */
    public interface SingleClickCallback {
        void onClick(@NonNull MyDialogUtils dialog);
    }

    /**
     * mDialog is refreshed from the clicked dialog before the caller runs, so dismiss() or
     * getView() inside the callback act on that dialog.
     */
    public MyDialogUtils onPositive(@NonNull final SingleClickCallback callback) {
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(MyDialogUtils.this);
            }
        });

        return this;
    }

    public MyDialogUtils onNegative(@NonNull final SingleClickCallback callback) {
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(MyDialogUtils.this);
            }
        });

        return this;
    }

    public MyDialogUtils onNeutral(@NonNull final SingleClickCallback callback) {
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(MyDialogUtils.this);
            }
        });

        return this;
    }


    /**
     * Same adapter as the single-button versions, registered for whichever action button is
     * pressed.
     */
    public MyDialogUtils onAny(@NonNull final SingleClickCallback callback) {
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(MyDialogUtils.this);
            }
        });
        return this;
    }


    public MyDialogUtils theme(@NonNull Theme theme) {
        builder.theme(theme);
        return this;
    }


    public MyDialogUtils cancelable(boolean cancelable) {
        builder.cancelable(cancelable);
        return this;
    }


    public MyDialogUtils setShowListener(@NonNull DialogInterface.OnShowListener listener) {

        builder.showListener(listener);
        return this;
    }

    public MyDialogUtils setDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
        builder.dismissListener(listener);
        return this;
    }

    public MyDialogUtils setCancelListener(@NonNull DialogInterface.OnCancelListener listener) {
        builder.cancelListener(listener);
        return this;
    }


    public MyDialogUtils listSelector(@DrawableRes int selectorRes) {
        builder.listSelector(selectorRes);
        return this;
    }

    public MyDialogUtils btnSelectorStacked(@DrawableRes int selectorRes) {
        builder.btnSelectorStacked(selectorRes);
        return this;
    }

    public MyDialogUtils btnSelector(@DrawableRes int selectorRes) {
        builder.btnSelector(selectorRes);
        return this;
    }


    /**
     * Maps the wrapper's button value to DialogAction; the default branch targets POSITIVE.
     */
    public MyDialogUtils btnSelector(@DrawableRes int selectorRes, @NonNull DialogActions which) {

        switch (which) {
            case POSITIVE:
                builder.btnSelector(selectorRes, DialogAction.POSITIVE);
                break;
            case NEGATIVE:
                builder.btnSelector(selectorRes, DialogAction.NEGATIVE);
                break;
            case NEUTRAL:
                builder.btnSelector(selectorRes, DialogAction.NEUTRAL);
                break;
            default:
                builder.btnSelector(selectorRes, DialogAction.POSITIVE);
                break;
        }


        return this;
    }

    /**
     * Gets the wrapper and the entered text after the library's input callback fires.
     */
    public interface InputCallback {

        void onInput(MyDialogUtils dialog, CharSequence input);
    }

    /**
     * Resource-id form: hint and prefill are string resources the builder resolves; the adapter
     * updates mDialog, then reports the text.
     */
    public MyDialogUtils input(@StringRes int hint,
                               @StringRes int prefill,
                               boolean allowEmptyInput,
                               @NonNull final InputCallback callback) {
        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onInput(MyDialogUtils.this, charSequence);
            }
        });

        return this;
    }

    /**
     * Text form of the same setup; hint and prefill may be null, and allowEmptyInput controls
     * whether an empty field disables the positive button.
     */
    public MyDialogUtils input(@Nullable CharSequence hint,
                               @Nullable CharSequence prefill,
                               boolean allowEmptyInput,
                               @NonNull final InputCallback callback) {


        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onInput(MyDialogUtils.this, charSequence);
            }
        });
        return this;
    }


    public MyDialogUtils inputType(int type) {
        builder.inputType(type);
        return this;
    }

    public MyDialogUtils inputRange(int minLength, int maxLength) {
        builder.inputRange(minLength, maxLength);
        return this;

    }


    public MyDialogUtils dividerColorRes(@ColorRes int colorRes) {
        builder.dividerColorRes(colorRes);
        return this;
    }

    /**
     * The fallback here is END, unlike the START fallback of the title and content gravity
     * setters.
     */
    public MyDialogUtils btnStackedGravity(@NonNull GravitysEnum gravity) {

        switch (gravity) {
            case START:
                builder.btnStackedGravity(GravityEnum.START);
                break;
            case CENTER:
                builder.btnStackedGravity(GravityEnum.CENTER);
                break;
            case END:
                builder.btnStackedGravity(GravityEnum.END);
                break;
            default:
                builder.btnStackedGravity(GravityEnum.END);
                break;
        }

        return this;
    }

    public MyDialogUtils forceStacking(boolean stacked) {
        builder.forceStacking(stacked);
        return this;
    }

    /**
     * Resolves the array resource to its text entries and then reuses the CharSequence[] overload.
     */
    public MyDialogUtils items(@ArrayRes int itemsRes) {
        return items(context.getResources().getTextArray(itemsRes));
    }

    public MyDialogUtils items(@NonNull CharSequence[] items) {
        builder.items(items);
        return this;
    }

    public interface ListCallback {
        void onItemClick(MyDialogUtils dialog, View itemView, int position, CharSequence text);
    }

    public MyDialogUtils itemsCallback(@NonNull final ListCallback callback) {
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onItemClick(MyDialogUtils.this, view, i, charSequence);
            }
        });
        return this;
    }

    public MyDialogUtils itemsColorRes(@ColorRes int colorRes) {
        builder.itemsColorRes(colorRes);
        return this;
    }

    /**
     * The returned boolean is passed straight back to the library's single-choice callback.
     */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MyDialogUtils which, View itemView, int position, CharSequence text);
    }

    public MyDialogUtils itemsCallbackSingleChoice(int selectedIndex, @NonNull final ListCallbackSingleChoice callback) {
        builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mDialog = materialDialog;
                return callback.onSelection(MyDialogUtils.this, view, i, charSequence);
            }
        });
        return this;
    }

    public MyDialogUtils alwaysCallSingleChoiceCallback() {
        builder.alwaysCallSingleChoiceCallback();
        return this;
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(Integer[] which, CharSequence[] text);
    }

    /**
     * The caller's callback gets only the selected indices and their texts, not the wrapper, but
     * mDialog is still updated first.
     */
    public MyDialogUtils itemsCallbackMultiChoice(@Nullable Integer[] selectedIndices, @NonNull final ListCallbackMultiChoice callback) {
        builder.itemsCallbackMultiChoice(selectedIndices, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[] charSequences) {
                mDialog = materialDialog;
                return callback.onSelection(integers, charSequences);
            }
        });
        return this;
    }


    public MyDialogUtils alwaysCallMultiChoiceCallback() {
        builder.alwaysCallMultiChoiceCallback();
        return this;
    }

    public MyDialogUtils widgetColorRes(@ColorRes int colorRes) {
        builder.widgetColorRes(colorRes);
        return this;
    }


    /**
     * Alias for widgetColorRes.
     */
    public MyDialogUtils progressColorRes(@ColorRes int colorRes) {
        return this.widgetColorRes(colorRes);
    }

    /**
     * Builds without showing; because the builder is a MyMaterialDialog.Builder, the result runs
     * the filtering input watcher.
     */
    public MyDialogUtils build() {

        mDialog = builder.build();

        return this;
    }

    /**
     * Shows only if mDialog was already built or assigned; otherwise the call does nothing.
     */
    public MyDialogUtils showAfterBuild() {

        if (mDialog != null) {
            mDialog.show();

        }

        return this;
    }

    /**
     * Dismisses the dialog held so far, so this wrapper leaves only one visible, then builds and
     * shows a fresh one.
     */
    public MyDialogUtils showSingle() {

        if (mDialog != null) {
            mDialog.dismiss();
        }
        return show();
    }


    /**
     * Each call builds a new dialog and replaces mDialog.
     */
    public MyDialogUtils show() {

        mDialog = builder.show();

        // The watcher fires only on edits, so it is run once by hand on the current text. With an
        // empty prefill and empty input disallowed, this disables the positive button and applies
        // the filter and length counter before the user types.
        if (builder.getTextWatcher() != null && mDialog.getInputEditText() != null) {
            builder.getTextWatcher().afterTextChanged(mDialog.getInputEditText().getText());
        }
        return this;
    }

    /**
     * Requires mDialog from build(), show() or a callback.
     */
    public MyDialogUtils cancel() {
        mDialog.cancel();
        return this;
    }


    public MyDialogUtils dismiss() {
        mDialog.dismiss();
        return this;
    }


    /**
     * A null listener is accepted; clicks still update mDialog even when nothing is notified.
     */
    public MyDialogUtils adapter(@NonNull ListAdapter adapter, @Nullable final ListCallback listener) {
        builder.adapter(adapter, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mDialog = materialDialog;
                if (listener != null) {
                    listener.onItemClick(MyDialogUtils.this, view, i, charSequence);
                }
            }
        });


        return this;
    }


    /**
     * This getter and those below need mDialog to be set first.
     */
    public final View getView() {
        return mDialog.getView();
    }


    @Nullable
    public final ListView getListView() {
        return mDialog.getListView();
    }


    @Nullable
    public final EditText getInputEditText() {
        return mDialog.getInputEditText();
    }

    public final TextView getTitleView() {
        return mDialog.getTitleView();
    }


    @Nullable
    public final TextView getContentView() {
        return mDialog.getContentView();
    }


    @Nullable
    public final View getCustomView() {
        return mDialog.getCustomView();
    }

    /**
     * Stored on the builder and used by the input watcher of dialogs built afterwards.
     */
    public MyDialogUtils setTextFilter(Pattern textFilter) {
        builder.setTextFilter(textFilter);
        return this;
    }

    /**
     * The counter replaces the plain character count in the empty check and the min/max indicator.
     */
    public MyDialogUtils setTextLengthCounter(MyMaterialDialog.TextLengthCounter textLengthCounter) {
        builder.setTextLengthCounter(textLengthCounter);
        return this;
    }

}
