/*
 * Provides a search bar whose cancel area slides in when the text field is touched and slides out
 * when cancel is pressed or the search is reset. setSearchBarState is the one switch between state
 * 1 (closed) and state 2 (open); it animates the cancel layout, turns editing on or off and
 * reports to the SearchStateListener. A TextWatcher forwards each real text change to the
 * SearchListener and shows the clear button only while text is present. The constructors inflate
 * the layout, bind listeners, start with the field not editable and then ask for the soft
 * keyboard.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_im.R;

public class XYSearchBarWidget extends RelativeLayout {
	private LinearLayout cancelLayout;
	private Button cancelButton ;
	private ImageButton clearButton;
	private SearchBarEditText searchEditText;
	private SearchListener searchListener = null;
	private SearchStateListener stateListener = null;
	private InputMethodManager inputMethodManager;
	/**
	 * Fallback slide distance in pixels, used when the cancel layout still measures zero width.
	 */
	private final int defaultWidth = 90;

	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// This listener is shared by the clear button and the cancel button, so any id other
			// than the clear button is treated as cancel.
			int id = v.getId();
			if ( id == R.id.btn_clear_input) {
				// Goes through the TextWatcher, so the SearchListener receives onTextChanged2 with
				// "".
				searchEditText.setText("");
			}
			else {
				if (cancelLayout != null) {
					if(cancelLayout.getVisibility() == View.VISIBLE)
						setSearchBarState(1);
				}
				if (searchListener != null)
					searchListener.onCancel();
			}
		}
	};
	
	private OnTouchListener touchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (cancelLayout != null) {
				if (cancelLayout.getVisibility() != View.VISIBLE) {
					setSearchBarState(2);
				}
			}
			// Returning false lets the edit text still handle the touch itself, for example
			// placing the cursor.
			return false;
		}
	};
	
	private TextWatcher textWatcher = new TextWatcher() {
		private String lastText;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String filter = s.toString();
			// Repeated notifications with the same text are dropped. Setting "" twice in a row
			// reaches the listener only once.
			if (filter == null || !filter.equals(lastText)) {
				if (filter != null && filter.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
				if (searchListener != null)
					searchListener.onTextChanged2(filter);
				
				lastText = filter;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	public XYSearchBarWidget(Context context) {
		super(context);
		initViews(context);
		bindListeners();
		inputMethodManager = (InputMethodManager) searchEditText.getContext().
				getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(searchEditText, 0);
	}
	
	public XYSearchBarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		bindListeners();
		inputMethodManager = (InputMethodManager) searchEditText.getContext().
				getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(searchEditText, 0);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.im_chat_chat_search_bar_layout, this);
		int p = Utils.dipToPx(getContext() , 8.0F);
		setPadding(p, p, p, p);
		setBackgroundColor(getResources().getColor(R.color.im_chat_bg_searchbar));
		cancelLayout = (LinearLayout) findViewById(R.id.search_cancel_layout);
		cancelButton = (Button) findViewById(R.id.search_cancel_button);
		clearButton = (ImageButton) findViewById(R.id.btn_clear_input);
		searchEditText = (SearchBarEditText) findViewById(R.id.search_text);
	}
	
	private void bindListeners() {
		if (cancelButton != null) {
			cancelButton.setOnClickListener(clickListener);
		}

		if (clearButton != null) {
			clearButton.setOnClickListener(clickListener);
		}

		if (searchEditText != null) {
			searchEditText.setOnTouchListener(touchListener);
			searchEditText.addTextChangedListener(textWatcher);
		}
		// The field stays non-focusable until setSearchBarState(2) or setSearchText makes it
		// editable.
		setTextEditable(false);
	}

	public void setTextEditable(boolean isEditable) {
		if (isEditable) {
			searchEditText.setFocusableInTouchMode(true);
			searchEditText.setFocusable(true);
			searchEditText.requestFocus();
		} else {
			searchEditText.setFocusableInTouchMode(false);
			searchEditText.clearFocus();
			searchEditText.setFocusable(false);
		}
	}
	
	public void setSearchBarState(int state) {
		// Before the first layout getWidth is 0, so the layout is measured unconstrained. If that
		// still gives 0, the 90 px default is used.
		int width = cancelLayout.getWidth();
		if (width == 0) {
			cancelLayout.measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = cancelLayout.getMeasuredWidth();
			if (width == 0) {
				width = defaultWidth;
			}
		}
		switch (state) {
		case 1:// 关闭
			if (cancelLayout.getVisibility() != View.GONE) {
				// Clearing first means the listener sees the empty query before the close is
				// reported.
				searchEditText.setText("");
				TranslateAnimation animation = createSlideAnimation(false, width);
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The layout is hidden and the keyboard dismissed only after the 200 ms
						// slide ends. onClosed below fires at once, before this runs.
						cancelLayout.setVisibility(View.GONE);
						if (inputMethodManager != null && searchEditText.getWindowToken() != null) {
							inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				});
				cancelLayout.startAnimation(animation);
				setTextEditable(false);
				if (stateListener != null)
					stateListener.onClosed();
			}
			break;
		case 2:// 打开
			if (cancelLayout.getVisibility() != View.VISIBLE) {
				// The layout is made visible right away and slides in over 300 ms from its own
				// width offset back to 0.
				cancelLayout.startAnimation(createSlideAnimation(true, width));
				setTextEditable(true);
				cancelLayout.setVisibility(View.VISIBLE);
				if (stateListener != null)
					stateListener.onOpened();
			}
			break;
		}
	}
	
	public void hideKeyboard() {
		if (inputMethodManager != null && searchEditText.getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    private TranslateAnimation createSlideAnimation(boolean in, int width) {
    	TranslateAnimation animation;
        if (in) {
            animation = new TranslateAnimation(width, 0, 0, 0);
            animation.setDuration(300);
        } else {
        	animation = new TranslateAnimation(0, width, 0, 0);
            animation.setDuration(200);
        }
        // Fill-after keeps the closed layout at its slid-out offset after the animation.
        // setSearchText clears that animation before showing the layout again.
        animation.setFillAfter(true);
        return animation;
    }

	public interface SearchListener {
		void onTextChanged2(String text);

		void onCancel();
	}
	
	public interface SearchStateListener {
		void onOpened();
		void onClosed();
	}

	public void setOnSearchListener(SearchListener listener) {
		this.searchListener = listener;
	}
	
	public void setOnStateListener(SearchStateListener listener) {
		this.stateListener = listener;
	}
	
	public void resetSearch() {
		// The listener is detached while the text is cleared, so no onTextChanged2("") is sent.
		// The watcher still records "" as the last text, so the setText("") in the close path is
		// then ignored as a duplicate.
		SearchListener _l = searchListener;
		setOnSearchListener(null);
		searchEditText.getText().clear();
		setOnSearchListener(_l);
		if (cancelLayout != null) {
			if(cancelLayout.getVisibility() == View.VISIBLE)
				setSearchBarState(1);
		}
		if (inputMethodManager != null && searchEditText.getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The restored listener gets onCancel even when the bar was already closed.
		if (searchListener != null)
			searchListener.onCancel();
	}
	
	public void setSearchText(String str) {
		if(!TextUtils.isEmpty(str)) {
			// Shows the cancel layout at once, with no slide and no onOpened callback. The text
			// change still reaches the SearchListener, and the cursor is placed at the end.
			cancelLayout.clearAnimation();
			cancelLayout.setVisibility(View.VISIBLE);
			searchEditText.setText(str);
			searchEditText.setSelection(searchEditText.getEditableText().length());
			setTextEditable(true);
		}
	}
	
	public String getSearchText() {
		if (searchEditText == null)
			return "";
		
		// Returns trimmed text, so a query of only spaces reads as "".
		return searchEditText.getText().toString().trim();
	}

	public void setHint(String str) {
		searchEditText.setHint(str);
	}
	
    public void setImeOptions(int imeOptions) {
    	searchEditText.setImeOptions(imeOptions);
    }
	
	public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
		searchEditText.setOnEditorActionListener(onEditorActionListener);
	}
	
	public void setOnKeyPreIme(SearchBarEditText.OnKeyPreImeListener onKeyPreIme) {
		if (searchEditText != null)
			searchEditText.setOnKeyPreIme(onKeyPreIme);
	}
}
