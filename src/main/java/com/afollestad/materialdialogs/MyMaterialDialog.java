/*
 * Extends the library's dialog builder so the dialogs it builds install their own input watcher.
 * On each text change the watcher strips text matching an optional Pattern, measures the length
 * with an optional TextLengthCounter, toggles the positive button, refreshes the min/max indicator
 * and, if configured, reports the text. The watcher is stored on the builder so a caller can run
 * it once right after showing, as MyDialogUtils.show does.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;

import com.afollestad.materialdialogs.internal.MDButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyMaterialDialog {
    public static class Builder extends MaterialDialog.Builder {

        protected TextWatcher textWatcher;
        protected Pattern textFilter;

        protected TextLengthCounter textLengthCounter;

        public Builder(@NonNull Context context) {
            super(context);
        }


        @Override
        @UiThread
        public MaterialDialog build() {
            // The anonymous subclass overrides setInternalInputCallback, so this watcher is the
            // one attached to the input field.
            return new MaterialDialog(this) {
                @Override
                protected void setInternalInputCallback() {
                    if (input != null) {
                        // Stored on the builder so getTextWatcher can expose it; each build with
                        // an input field replaces the previous one.
                        MyMaterialDialog.Builder.this.textWatcher = new TextWatcher() {
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            public void afterTextChanged(Editable s) {

                                atAfterTextChanged(s);
                            }
                        };
                        input.addTextChangedListener(MyMaterialDialog.Builder.this.textWatcher);
                    }

                }


                private void atAfterTextChanged(Editable s) {

                    final int length;

                    if (mBuilder instanceof MyMaterialDialog.Builder) {

                        final MyMaterialDialog.Builder myBuilder = (MyMaterialDialog.Builder) this.mBuilder;

                        // Remove the first match of the filter; the deletion re-triggers this watcher
                        if (myBuilder.textFilter != null) {
                            final Matcher matcher = myBuilder.textFilter.matcher(s);
                            if (matcher.find()) {
                                final int start = matcher.start();
                                final int end = matcher.end();
                                // Example: with the pattern \s and the text "a b c", the first
                                // pass deletes one space and returns. The pass triggered by that
                                // deletion removes the other space, and only the pass with no
                                // match reaches the length logic.
                                s.delete(start, end);
                                return;
                            }
                        }

                        if (myBuilder.textLengthCounter != null) {

                            // Whatever the counter returns drives the empty check and the
                            // indicator in place of the character count.
                            length = myBuilder.textLengthCounter.getLength(s);

                        } else {
                            length = s.length();
                        }

                    } else {
                        length = s.length();
                    }


                    final boolean emptyDisabled;
                    // When empty input is not allowed, the positive button is enabled only for a
                    // length above zero.
                    if (!mBuilder.inputAllowEmpty) {
                        emptyDisabled = length == 0;
                        final MDButton positiveAb = getActionButton(DialogAction.POSITIVE);
                        positiveAb.setEnabled(!emptyDisabled);

                    } else {
                        emptyDisabled = false;
                    }

                    invalidateInputMinMaxIndicator(length, emptyDisabled);

                    // When enabled, the input callback fires on every edit that survives the
                    // filter, not only on submit.
                    if (mBuilder.alwaysCallInputCallback) {
                        mBuilder.inputCallback.onInput(this, s);
                    }

                }
            };

        }

        public TextWatcher getTextWatcher() {
            return this.textWatcher;
        }

        public Builder setTextFilter(Pattern textFilter) {
            this.textFilter = textFilter;
            return this;
        }

        public Builder setTextLengthCounter(TextLengthCounter textLengthCounter) {
            this.textLengthCounter = textLengthCounter;
            return this;
        }
    }

    /**
     * Supplies the length used for the empty check and the min/max indicator.
     */
    public interface TextLengthCounter {

        int getLength(CharSequence input);
    }

}
