/*
 * Shows a screen where the user picks a star rating and writes a text review, then sends both to
 * the course or training rating service chosen by the "rating_channel" intent extra. `initData`
 * reads the extras first, then `initView` wires the header buttons, the rating bar listener and
 * the text watcher. Tapping commit disables that button, copies the typed text into
 * `mRatingContent`, and `commitTrainingRating` fills `mRatingRecord` and subscribes `mObserver`.
 * On failure the observer makes the commit view clickable again and shows a toast; on success it
 * shows a toast and closes the screen. In right-to-left layouts the header swaps sides, so commit
 * sits on the left and cancel on the right.
 */
package com.nd.hy.android.elearning.view.rating;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.widget.EleCustomRatingBar;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

public class EleTrainingRatingAddRatingActivity extends BaseEleActivity {
    public static final String TAG = EleTrainingRatingAddRatingActivity.class.getSimpleName();
    /**
     * Starting value of `mRatingValue`, so committing without touching the bar sends 5 stars.
     */
    private static final int DEFAULT_RATING_STAR = 5;
    /**
     * Used only to pick which length hint to show; the typed text itself is never cut to this
     * length.
     */
    private static final int MAX_DESC_LENGTH = 300;

    /**
     * Last star value from the bar, truncated to an int and never below 1.
     */
    private int mRatingValue = DEFAULT_RATING_STAR;
    private SimpleHeader mHeader;
    private TextView mRatingSummaryTextView;
    private EleCustomRatingBar mRatingBar;
    private EditText mEditText;
    private TextView mTvContentLength;
    /**
     * Copy of the edit text, taken at the moment commit is tapped.
     */
    private String mRatingContent;

    /**
     * One toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it.
     */
    private Toast mToast = null;
    /**
     * Reused for every commit; `commitTrainingRating` overwrites content and star each time.
     */
    EleTrainingRatingAddRatingRecord mRatingRecord = new EleTrainingRatingAddRatingRecord();
    private String itemId;
    /**
     * -1 when the extra is missing, which matches neither case in `commitTrainingRating`, so no
     * request is sent.
     */
    private int mChannel;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_activity_training_rating_add_rating;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
    }

    private void initData() {
        // Same extra keys the full list screen reads.
        mChannel = getIntent().getIntExtra("rating_channel", -1);
        itemId = getIntent().getStringExtra("item_id");
    }

    private void initView() {
        mHeader = (SimpleHeader)findViewCall(R.id.ele_training_rating_add_rating_activity_simple_header);
        // `setPadding` takes pixels, so this is 20px at every screen density.
        mHeader.setPadding(20, 0, 20, 0);
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.getCenterView()
                .setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.getLeftView()
                .setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));
        mHeader.getRightView()
                .setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));
        mHeader.setCenterText(getString(R.string.ele_training_rating_full_list_activity_header_title));
        // The RTL branch binds the same two actions as the else branch with the sides swapped;
        // `mObserver.onError` picks the view to re-enable by the same RTL test.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeader.bindRightView(0,getString(R.string.ele_training_rating_add_rating_cancel_label),
	            new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    // Cancelling first stops a pending toast from staying up after the screen
	                    // closes.
	                    cancelToast();
	                    finish();
	                    UmengAnalyticsUtils.eventEvaundo(EleTrainingRatingAddRatingActivity.this);
	                }
	            });
            mHeader.bindLeftView(0,getString(R.string.ele_training_rating_add_rating_commit_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // 防止快速点击多次提交
                            v.setClickable(false);
                            // The text is read at tap time, so edits made up to the tap are
                            // included.
                            mRatingContent = mEditText.getText().toString();
                            commitTrainingRating();
                            UmengAnalyticsUtils.eventEvaOk(EleTrainingRatingAddRatingActivity.this);
                        }
                    });
        } else {
            mHeader.bindLeftView(0,getString(R.string.ele_training_rating_add_rating_cancel_label),
	            new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    cancelToast();
	                    finish();
	                    UmengAnalyticsUtils.eventEvaundo(EleTrainingRatingAddRatingActivity.this);
	                }
	            });
            mHeader.bindRightView(0,getString(R.string.ele_training_rating_add_rating_commit_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // 防止快速点击多次提交
                            v.setClickable(false);
                            mRatingContent = mEditText.getText().toString();
                            commitTrainingRating();
                            UmengAnalyticsUtils.eventEvaOk(EleTrainingRatingAddRatingActivity.this);
                        }
                    });
        }
        mRatingSummaryTextView = (TextView)findViewCall(R.id.ele_training_rating_add_rating_rating_summary);
        mRatingBar = (EleCustomRatingBar)findViewCall(R.id.ele_training_rating_add_rating_ratingbar);
        mEditText = (EditText)findViewCall(R.id.ele_training_rating_add_rating_edittext);
        mTvContentLength = (TextView)findViewCall(R.id.ele_training_rating_add_rating_length_tv);

        mEditText.addTextChangedListener(mTextChangedWatcher);
        // Reading the initial text fills the length hint before any typing, e.g. 0 of 300 for an
        // empty field.
        mRatingContent = mEditText.getText().toString();
        setLengthTip(mRatingContent);

        addListenerOnRatingBar();

        if (LayoutDirectionUtil.isLayoutDirectionRtl(this)) {
            mEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
            // `setTextDirection` needs API 17 (JELLY_BEAN_MR1); older devices get only the
            // right-top gravity.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                mEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } else {
            mEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        }
    }

    private void addListenerOnRatingBar() {
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so 3.5 becomes 3. Anything under 1, such as 0 or 0.5, is
                // raised to 1 and the bar is set back to 1, so 0 stars can never be sent.
                int ratingIntVal = (int)rating;
                if (ratingIntVal < 1) {
                    ratingIntVal = 1;
                    mRatingValue = ratingIntVal;
                    mRatingBar.setRating(1);
                } else {
                    mRatingValue = ratingIntVal;
                }
                // Maps 1 to 5 onto the summary strings. Since the value is clamped to at least 1,
                // only a value above 5 would leave the text unchanged.
                if (mRatingValue == 5) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_great));
                } else if (mRatingValue == 4) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_very_good));
                } else if (mRatingValue == 3) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_good));
                } else if (mRatingValue == 2) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_ok));
                } else if (mRatingValue == 1) {
                    mRatingSummaryTextView.setText(getString(R.string.ele_training_rating_add_rating_no_good));
                }
                // The analytics start event is sent once per screen instance, on the first rating
                // change.
                if(isFirstRatBar){
                	isFirstRatBar = false;
                	UmengAnalyticsUtils.eventPublicEvastart(EleTrainingRatingAddRatingActivity.this);
                }
            }
        });
    }

    private void setLengthTip(String text) {
        // A 300-character text still uses hint_1 and 301 switches to hint_2. Both get the current
        // length and the max, and go through `Html.fromHtml` so the strings can carry markup.
        if (text.length() <= MAX_DESC_LENGTH) {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1),text.length(),MAX_DESC_LENGTH)));

        } else {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2),text.length(),MAX_DESC_LENGTH)));
        }
    }

    private TextWatcher mTextChangedWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the hint tracks the length as the user types.
            setLengthTip(s.toString());
            if(isFirstInput){
            	isFirstInput = false;
            	UmengAnalyticsUtils.eventEvaInput(EleTrainingRatingAddRatingActivity.this);
            }
        }
    };
    /**
     * One-shot flags that keep the first-input and first-rating analytics events from repeating.
     * Both are instance fields, so they can be declared after the code that uses them.
     */
    private boolean isFirstInput = true;
    private boolean isFirstRatBar = true;

    /**
     * Shared by both channels, because each service call emits a String result.
     */
    private Observer<String> mObserver = new Observer<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable e) {
            // the commit button sits on the left in RTL layouts
            if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
                // Restores the click that the commit listener turned off, so the user can retry
                // with the same text and stars.
                mHeader.getLeftView().setClickable(true);
            } else {
                mHeader.getRightView().setClickable(true);
            }
            showToast(getString(R.string.ele_training_rating_rating_failed_toast));
        }

        @Override
        public void onNext(final String s) {
            showToast(getString(R.string.ele_training_rating_rating_succeed_toast));
            // The screen closes only on success; after a failure the typed text and stars stay.
            finish();
        }
    };


    private void commitTrainingRating() {
        mRatingRecord.setContent(mRatingContent);
        // Uses whatever star value the listener last stored, or 5 if the bar was never touched.
        mRatingRecord.setStar(mRatingValue);
        // channel 3: course rating, channel 1: training rating
        switch (mChannel) {
            case 3:
                bind(getDataLayer().getCourseService().addCourseRating(ElearningDataModule.PLATFORM.getProjectId(), itemId, mRatingRecord)).subscribe(mObserver);
                break;
            case 1:
                bind(getDataLayer().getTrainService().addTrainingRating(ElearningDataModule.PLATFORM.getProjectId(), itemId, mRatingRecord)).subscribe(mObserver);
                break;
            // Any other channel value sends no request, so `mObserver` gets no callback.
            default:
                break;
        }
    }

    private void showToast(final String msg) {
        // The first call creates a centered toast; later calls change its text and duration, then
        // `show` runs again for both.
        if (mToast == null) {
            mToast = Toast.makeText(EleTrainingRatingAddRatingActivity.this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private void cancelToast() {
        // Null until the first `showToast` call, so cancelling before any toast is a no-op.
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
