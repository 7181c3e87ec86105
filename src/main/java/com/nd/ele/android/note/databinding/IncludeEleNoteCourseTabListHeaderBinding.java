/*
 * Binds a course-tab list header layout to one observable CourseTabHeaderViewModel. It turns the
 * model's num, startStudyYet and courseNotStartNoteCount into text and visibility on the header's
 * views, and sends two clicks back to the model. The constructor resolves 18 view slots, creates
 * the click callbacks and calls invalidateAll, which sets a bit that every update mask includes.
 * setCoureTab and the model's property callbacks only OR bits into mDirtyFlags under the instance
 * lock. executeBindings later takes and clears those bits and updates just the views whose masks
 * they hit.
 */
package com.nd.ele.android.note.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.note.R;
import com.nd.ele.android.note.model.CourseTabHeaderViewModel;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.sdp.imapp.fix.Hack;

public class IncludeEleNoteCourseTabListHeaderBinding extends ViewDataBinding implements OnClickListener.Listener{

    /**
     * No nested include layouts are mapped for this binding, so sIncludes stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 12 to 17 of the bindings array; these views are found by id alone and
     * carry no binding expression.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_avatar_root, 12);
        sViewsWithIds.put(com.nd.app.factory.party.home.R.id.iv_avatar1, 13);
        sViewsWithIds.put(com.nd.app.factory.party.home.R.id.iv_avatar2, 14);
        sViewsWithIds.put(com.nd.app.factory.party.home.R.id.iv_avatar3, 15);
        sViewsWithIds.put(R.id.tv_total_tip, 16);
        sViewsWithIds.put(R.id.tv_right_quote, 17);
    }


    /**
     * Dirty bits: 0x1 means the model was replaced or wholly changed, 0x2, 0x4 and 0x8 each mean
     * one model property changed, and 0x10 means a full rebind. The all-ones start value is
     * overwritten with 0x10 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
        /**
         * Current model, which may be null; executeBindings then falls back to 0, false and null
         * for the three properties.
         */
        @Nullable
        private CourseTabHeaderViewModel mCoureTab;
        
            @NonNull
            private final LinearLayout mboundView0;
            @NonNull
            private final RelativeLayout mboundView1;
            @NonNull
            private final View mboundView3;
            @NonNull
            private final View mboundView6;
            @NonNull
            private final RelativeLayout mboundView7;
            @NonNull
            public final TextView tvAddNote;
            @NonNull
            public final TextView tvLeft;
            @NonNull
            public final TextView tvRight;
            @NonNull
        public final TextView tvNum;
        
            @NonNull
        public final RoundedImageView ivAvatar;
            @NonNull
        public final RoundedImageView ivAvatar1;
            @NonNull
        public final RoundedImageView ivAvatar2;
            @NonNull
        public final RoundedImageView ivAvatar3;
            @NonNull
            public final RelativeLayout rlUserInfoRoot;
            @NonNull
        public final TextView tvMyNoteNum;
            @NonNull
        public final TextView tvTotalTip;
            @NonNull
        public final TextView tvRightQuote;
            @NonNull
        public final RelativeLayout llAvatarRoot;
    
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Both callbacks are created once in the constructor. The id each one gets (1 for the one set
     * on tvAddNote, 2 for tvRight) is the sourceId that _internalCallbackOnClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public IncludeEleNoteCourseTabListHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observable local fields; slot 0 is the model registered by
        // setCoureTab.
        super(bindingComponent, root, 1);
        // Walks the view tree once and fills an 18-entry array: tagged views go to the slot in
        // their binding tag, and views listed in sViewsWithIds go to their mapped slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.ivAvatar = (RoundedImageView) bindings[9];
        // Views found by binding tag have that tag cleared after lookup; the id-only views in
        // slots 12 to 17 keep their tags as found.
        this.ivAvatar.setTag(null);
        this.ivAvatar1 = (RoundedImageView) bindings[13];
        this.ivAvatar2 = (RoundedImageView) bindings[14];
        this.ivAvatar3 = (RoundedImageView) bindings[15];
        this.llAvatarRoot = (RelativeLayout) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.rlUserInfoRoot = (RelativeLayout) bindings[4];
        this.rlUserInfoRoot.setTag(null);
        this.tvAddNote = (TextView) bindings[2];
        this.tvAddNote.setTag(null);
        this.tvLeft = (TextView) bindings[10];
        this.tvLeft.setTag(null);
        this.tvMyNoteNum = (TextView) bindings[5];
        this.tvMyNoteNum.setTag(null);
        this.tvNum = (TextView) bindings[11];
        this.tvNum.setTag(null);
        this.tvRight = (TextView) bindings[8];
        this.tvRight.setTag(null);
        this.tvRightQuote = (TextView) bindings[17];
        this.tvTotalTip = (TextView) bindings[16];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Runs after both callbacks exist, because the first binding pass attaches them under bit
        // 0x10.
        invalidateAll();
        if (Boolean.FALSE) {
           System.out.println(Hack.class);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing; 0x10 is in every mask executeBindings tests, so all
                // bound views and both click listeners are refreshed on the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the state left by construction or
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 5 is the binding id of the coureTab variable
            if (5 == variableId) {
                setCoureTab((CourseTabHeaderViewModel) variable);
            }
            else {
                // Any other id is not handled here, and false tells the caller the variable was
                // not accepted.
                variableSet = false;
            }
            return variableSet;
    }

    public void setCoureTab(@Nullable CourseTabHeaderViewModel CoureTab) {
        // Registers for property callbacks from the new model under local slot 0, replacing any
        // earlier model's registration.
        updateRegistration(0, CoureTab);
        this.mCoureTab = CoureTab;
        synchronized(this) {
            // Bit 0x1 is in all three update masks, so a new model refreshes every bound view but
            // does not reattach click listeners, which only 0x10 triggers.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public CourseTabHeaderViewModel getCoureTab() {
        return mCoureTab;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; its callbacks arrive here with the id of the changed
        // property.
        switch (localFieldId) {
            case 0 :
                return onChangeCoureTab((CourseTabHeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCoureTab(CourseTabHeaderViewModel CoureTab, int fieldId) {
        // Id 0 means the whole model changed and is handled like a new model; each other known id
        // sets one bit. Returning true asks the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unknown property ids return false, so no rebind is scheduled for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int coureTabStartStudyYetViewGONEViewVISIBLE = 0;
        java.lang.String stringValueOfCoureTabNum = null;
        int coureTabNum = 0;
        com.nd.ele.android.note.model.CourseTabHeaderViewModel coureTab = mCoureTab;
        boolean coureTabStartStudyYet = false;
        java.lang.String coureTabStartStudyYetTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote = null;
        int coureTabStartStudyYetViewVISIBLEViewGONE = 0;
        java.lang.String coureTabCourseNotStartNoteCount = null;

        // Mask 0x19 covers a new model, a num change or a full rebind. With a null model num stays
        // 0, so tvNum shows "0"; num 12 shows "12".
        if ((dirtyFlags & 0x19L) != 0) {



                if (coureTab != null) {
                    // read coureTab.num
                    coureTabNum = coureTab.getNum();
                }


                // read String.valueOf(coureTab.num)
                stringValueOfCoureTabNum = java.lang.String.valueOf(coureTabNum);
        }
        // Mask 0x13 covers a new model, a startStudyYet change or a full rebind; a null model
        // reads as false.
        if ((dirtyFlags & 0x13L) != 0) {



                if (coureTab != null) {
                    // read coureTab.startStudyYet
                    coureTabStartStudyYet = coureTab.isStartStudyYet();
                }
                if((dirtyFlags & 0x13L) != 0) {
                    if(coureTabStartStudyYet) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                // read coureTab.startStudyYet ? View.GONE : View.VISIBLE
                coureTabStartStudyYetViewGONEViewVISIBLE = ((coureTabStartStudyYet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read coureTab.startStudyYet ? @string/ele_note_you_have_record : @string/ele_note_course_all_note
                coureTabStartStudyYetTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote = ((coureTabStartStudyYet) ? (tvLeft.getResources().getString(R.string.ele_note_you_have_record)) : (tvLeft.getResources().getString(R.string.ele_note_course_all_note)));
                // read coureTab.startStudyYet ? View.VISIBLE : View.GONE
                coureTabStartStudyYetViewVISIBLEViewGONE = ((coureTabStartStudyYet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x15 covers a new model, a note-count change or a full rebind; with a null model
        // the count stays null and is passed to setText as is.
        if ((dirtyFlags & 0x15L) != 0) {



                if (coureTab != null) {
                    // read coureTab.courseNotStartNoteCount
                    coureTabCourseNotStartNoteCount = coureTab.getCourseNotStartNoteCount();
                }
        }

        // Example: startStudyYet true makes ivAvatar, mboundView1, mboundView3, mboundView7 and
        // tvRight VISIBLE, hides mboundView6 and rlUserInfoRoot, and sets tvLeft to
        // ele_note_you_have_record. False flips each of those visibilities and uses
        // ele_note_course_all_note.
        if ((dirtyFlags & 0x13L) != 0) {

            this.ivAvatar.setVisibility(coureTabStartStudyYetViewVISIBLEViewGONE);
            this.mboundView1.setVisibility(coureTabStartStudyYetViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(coureTabStartStudyYetViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(coureTabStartStudyYetViewGONEViewVISIBLE);
            this.mboundView7.setVisibility(coureTabStartStudyYetViewVISIBLEViewGONE);
            this.rlUserInfoRoot.setVisibility(coureTabStartStudyYetViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvLeft, coureTabStartStudyYetTvLeftAndroidStringEleNoteYouHaveRecordTvLeftAndroidStringEleNoteCourseAllNote);
            this.tvRight.setVisibility(coureTabStartStudyYetViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full rebind, so swapping the model does not reattach
        // them; they read mCoureTab at click time instead.
        if ((dirtyFlags & 0x10L) != 0) {

            this.tvAddNote.setOnClickListener(mCallback1);
            this.tvRight.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.tvMyNoteNum, coureTabCourseNotStartNoteCount);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.tvNum, stringValueOfCoureTabNum);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor: 1 arrives from
        // tvAddNote, 2 from tvRight.
        switch(sourceId) {
            case 1: {
                // coureTab
                com.nd.ele.android.note.model.CourseTabHeaderViewModel coureTab = mCoureTab;
                // coureTab != null
                boolean coureTabJavaLangObjectNull = false;



                // The model is read when the click happens, and a click while no model is set does
                // nothing.
                coureTabJavaLangObjectNull = (coureTab) != (null);
                if (coureTabJavaLangObjectNull) {



                    coureTab.addNote();
                }
                break;
            }
            case 2: {
                // coureTab
                com.nd.ele.android.note.model.CourseTabHeaderViewModel coureTab = mCoureTab;
                // coureTab != null
                boolean coureTabJavaLangObjectNull = false;



                coureTabJavaLangObjectNull = (coureTab) != (null);
                if (coureTabJavaLangObjectNull) {



                    coureTab.jumpToAllNotesActivity();
                }
                break;
            }
        }
    }
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only when attachToRoot is
        // true, and returns the binding for it.
        return DataBindingUtil.<IncludeEleNoteCourseTabListHeaderBinding>inflate(inflater, com.nd.app.factory.party.home.R.layout.include_ele_note_course_tab_list_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so no parent layout params apply, then binds
        // the new root.
        return bind(inflater.inflate(com.nd.app.factory.party.home.R.layout.include_ele_note_course_tab_list_header, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeEleNoteCourseTabListHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; a view from another layout, or one with a
        // null tag, throws before any field is set.
        if (!"layout/include_ele_note_course_tab_list_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEleNoteCourseTabListHeaderBinding(bindingComponent, view);
    }
}
