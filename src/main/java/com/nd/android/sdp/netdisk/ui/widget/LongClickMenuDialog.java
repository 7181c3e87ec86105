/*
 * Builds, once, a list dialog for a long-pressed entry and routes the chosen row to a
 * MenuItemClick callback by its position.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.android.sdp.netdisk.R;

/**
 * The menu of a long-pressed entry, titled with its name.
 */
public class LongClickMenuDialog {

    /** Which entries the menu is of. */
    public enum MenuMode {
        FOLDER, FILE
    }

    public interface MenuItemClick {
        void download();

        void forward();

        void delete();

        void moveDentry();

        void rename();

        void share();
    }

    /**
     * Built in the constructor, so show() can be called again and again on the same dialog.
     */
    private final AlertDialog mDialog;

    public LongClickMenuDialog(Context context, MenuMode mode, final MenuItemClick itemClick, String title) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(R.array.netdisk_long_click_menu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions follow the order of R.array.netdisk_long_click_menu: 0
                        // download, 1 forward, 2 delete, 3 move, 4 rename; reordering the array
                        // without this switch sends taps to the wrong action.
                        switch (which) {
                            case 0:
                                itemClick.download();
                                break;
                            case 1:
                                itemClick.forward();
                                break;
                            case 2:
                                itemClick.delete();
                                break;
                            case 3:
                                itemClick.moveDentry();
                                break;
                            case 4:
                                itemClick.rename();
                                break;
                            // Any other position, 5 or beyond, means share.
                            default:
                                itemClick.share();
                                break;
                        }
                    }
                })
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
