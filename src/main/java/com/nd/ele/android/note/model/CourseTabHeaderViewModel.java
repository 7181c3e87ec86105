/*
 * View model bound to the header. It has three bindable fields, each setter notifying only its own
 * BR id. Its two click actions each build a component page url from the course id and hand it to
 * AppFactory's goPage.
 */
package com.nd.ele.android.note.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.nd.ele.android.note.BR;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The header of a course's note tab: before the course is started, the user's note count for it;
 * once started, the course's number of notes. Adding a note opens the note component's edit_note
 * page, the whole list its my_note page, both for the course (target_id).
 */
public class CourseTabHeaderViewModel extends BaseObservable {

    /**
     * This is the base of the note component's cmp urls. A page name and a target_id query are
     * appended to it.
     */
    private static final String NOTE_PAGE = "cmp://com.nd.sdp.component.ele-note/";

    /**
     * The context is kept for the view model's whole life so pages can be opened from it later.
     */
    private final Context mContext;
    private final String mTargetId;
    private boolean startStudyYet;
    private String courseNotStartNoteCount;
    private int num;

    public CourseTabHeaderViewModel(Context context, String targetId) {
        mContext = context;
        mTargetId = targetId;
    }

    @Bindable
    public boolean isStartStudyYet() {
        return startStudyYet;
    }

    public void setStartStudyYet(boolean startStudyYet) {
        this.startStudyYet = startStudyYet;
        notifyPropertyChanged(BR.startStudyYet);
    }

    @Bindable
    public String getCourseNotStartNoteCount() {
        return courseNotStartNoteCount;
    }

    public void setCourseNotStartNoteCount(String courseNotStartNoteCount) {
        this.courseNotStartNoteCount = courseNotStartNoteCount;
        notifyPropertyChanged(BR.courseNotStartNoteCount);
    }

    @Bindable
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        notifyPropertyChanged(BR.num);
    }

    public void addNote() {
        // The target id is appended exactly as given. For example, an id of c1 asks for
        // edit_note?target_id=c1 under NOTE_PAGE.
        AppFactory.instance().goPage(mContext, NOTE_PAGE + "edit_note?target_id=" + mTargetId);
    }

    public void jumpToAllNotesActivity() {
        // This builds the same url form for the my_note page, which NoteComponent.getPage maps to
        // MyNoteActivity.
        AppFactory.instance().goPage(mContext, NOTE_PAGE + "my_note?target_id=" + mTargetId);
    }
}
