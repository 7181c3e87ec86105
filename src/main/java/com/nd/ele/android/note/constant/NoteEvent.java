/*
 * An immutable pair of a change type string and the note it concerns. Both are fixed at
 * construction and may be null.
 */
package com.nd.ele.android.note.constant;

import com.nd.ele.android.note.model.NoteVo;

/**
 * What happened to a note (ele_note_cmp.edit_note, ele_note_cmp.del_note, ...), posted on
 * ele_note_cmp.EVENT_NOTE_CHANGE.
 */
public class NoteEvent {
    private final String type;
    private final NoteVo note;

    public NoteEvent(String type, NoteVo note) {
        this.type = type;
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public NoteVo getNote() {
        return note;
    }
}
