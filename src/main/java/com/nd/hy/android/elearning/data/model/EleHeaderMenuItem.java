/*
 * Describes one header menu entry as an image resource id, the text shown and a type code taken
 * from the TYPE_ constants. Only the type can change after construction, through setType.
 */
package com.nd.hy.android.elearning.data.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description :头部菜单的item实体类
 */
public class EleHeaderMenuItem {

    /**
     * Type codes run from 0 to 7 and are plain ints; neither the constructor nor setType checks
     * that a value is one of them.
     */
    public static final int TYPE_COURSETYPE = 0;
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_SHARE_TOFRIEND = 2;
    public static final int TYPE_SHARE_TOCIRCLE = 3;
    public static final int TYPE_SEARCH = 4;
    public static final int TYPE_ANSWER = 5;
    public static final int TYPE_DOWNLOAD = 6;
    public static final int TYPE_MESSAGE = 7;

    private int imgResId;
    private String itemName;//item的名称
    private int type;

    public EleHeaderMenuItem(int imgResId, String itemName, int type) {
        this.imgResId = imgResId;
        this.itemName = itemName;
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public int getImgResId() {
        return imgResId;
    }

    /**
     * 返回显示的文字
     * @return
     */
    public String getItemName() {
        return itemName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
