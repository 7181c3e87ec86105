/*
 * Binds the empty-notes hint layout to an observable CourseStartYetNoNotesModel held as User. It
 * fills one TextView with a greeting string, the user's display name and a no-notes string.
 * setUser and the model's property callbacks set bits in mDirtyFlags under the instance lock.
 * executeBindings takes and clears those bits and rewrites the hint text when any is set. The logo
 * ImageView is only located and is never updated here.
 */
package com.nd.ele.android.note.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.note.model.CourseStartYetNoNotesModel;
import com.nd.hy.android.lesson.R;
import com.nd.sdp.imapp.fix.Hack;

public class IncludeEleNoteNotRecordNotesBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the logo is found by id, in slot 2; slots 0 and 1 come from binding tags.
        sViewsWithIds.put(R.id.iv_empty_view_logo, 2);
    }


    /**
     * Bits: 0x1 means the model was replaced or wholly changed, 0x2 means property id 9 changed,
     * and 0x4 means a full rebind. All three fall under mask 0x7.
     */
    private long mDirtyFlags = -1L;
    
        @NonNull
        private final LinearLayout mboundView0;
    // variables
        @Nullable
        private CourseStartYetNoNotesModel mUser;
        
            @NonNull
            public final ImageView ivEmptyViewLogo;
            @NonNull
        public final TextView tvEmptyViewHint;

    public IncludeEleNoteNotRecordNotesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Fills a three-slot array from the view tree; the root and the hint text lose their
        // binding tags, while the logo keeps its tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivEmptyViewLogo = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvEmptyViewHint = (TextView) bindings[1];
        this.tvEmptyViewHint.setTag(null);
        setRootTag(root);
        invalidateAll();
        if (Boolean.FALSE) {
           System.out.println(Hack.class);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies within mask 0x7, so the next pass rebuilds the hint text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 32 is the binding id of the User variable
            if (32 == variableId) {
                setUser((CourseStartYetNoNotesModel) variable);
            }
            else {
                // Only variable id 32 is handled; false tells the caller this binding has no such
                // variable.
                variableSet = false;
            }
            return variableSet;
    }

    public void setUser(@Nullable CourseStartYetNoNotesModel User) {
        // Registers for the new model's property callbacks under local slot 0, replacing any
        // earlier registration.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public CourseStartYetNoNotesModel getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((CourseStartYetNoNotesModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(CourseStartYetNoNotesModel User, int fieldId) {
        // Id 0 treats the whole model as changed and id 9 sets 0x2. Both fall under mask 0x7, and
        // returning true asks the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other property ids are ignored and schedule nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the bits under the lock, so changes made during this pass set new
            // bits for a later pass.
            mDirtyFlags = 0;
        }
        java.lang.String userCurrentUserDisplayName = null;
        java.lang.String stringStringCurrentUserDisplayNameModelWpJavaLangStringTvEmptyViewHintAndroidStringEleNoteHiUserCurrentUserDisplayNameTvEmptyViewHintAndroidStringEleNoteHasNotRecordNotes = null;
        com.nd.ele.android.note.model.CourseStartYetNoNotesModel User = mUser;
        java.lang.String tvEmptyViewHintAndroidStringEleNoteHiUserCurrentUserDisplayName = null;

        // Any dirty bit leads here, since mask 0x7 covers all three.
        if ((dirtyFlags & 0x7L) != 0) {



                // With no model the name stays null, and Java string concatenation turns it into
                // the text "null" between the two strings.
                if (User != null) {
                    // read User.currentUserDisplayName
                    userCurrentUserDisplayName = User.getCurrentUserDisplayName();
                }


                // read tvEmptyViewHint.getResources().getString(R.string.ele_note_hi) + User.currentUserDisplayName
                tvEmptyViewHintAndroidStringEleNoteHiUserCurrentUserDisplayName = tvEmptyViewHint.getResources().getString(com.nd.ele.android.note.R.string.ele_note_hi) + userCurrentUserDisplayName;

                // read (tvEmptyViewHint.getResources().getString(R.string.ele_note_hi) + User.currentUserDisplayName) + (tvEmptyViewHint.getResources().getString(R.string.ele_note_has_not_record_notes))
                stringStringCurrentUserDisplayNameModelWpJavaLangStringTvEmptyViewHintAndroidStringEleNoteHiUserCurrentUserDisplayNameTvEmptyViewHintAndroidStringEleNoteHasNotRecordNotes = tvEmptyViewHintAndroidStringEleNoteHiUserCurrentUserDisplayName + tvEmptyViewHint.getResources().getString(com.nd.ele.android.note.R.string.ele_note_has_not_record_notes);
        }

        // Example: a display name X gives ele_note_hi + "X" + ele_note_has_not_record_notes as the
        // hint. Both strings are read through the hint view's Resources from the note module's R.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.tvEmptyViewHint, stringStringCurrentUserDisplayNameModelWpJavaLangStringTvEmptyViewHintAndroidStringEleNoteHiUserCurrentUserDisplayNameTvEmptyViewHintAndroidStringEleNoteHasNotRecordNotes);
        }
    }

    @NonNull
    public static IncludeEleNoteNotRecordNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeEleNoteNotRecordNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<IncludeEleNoteNotRecordNotesBinding>inflate(inflater, com.nd.app.factory.party.home.R.layout.include_ele_note_not_record_notes, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeEleNoteNotRecordNotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeEleNoteNotRecordNotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and without attaching, then checked and wrapped by bind.
        return bind(inflater.inflate(com.nd.app.factory.party.home.R.layout.include_ele_note_not_record_notes, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeEleNoteNotRecordNotesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeEleNoteNotRecordNotesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's binding tag, so a wrong or untagged view
        // never reaches the constructor.
        if (!"layout/include_ele_note_not_record_notes_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEleNoteNotRecordNotesBinding(bindingComponent, view);
    }
}
