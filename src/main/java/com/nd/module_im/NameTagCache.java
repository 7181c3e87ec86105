/*
 * Caches, per group id, a styled prefix that shows a department icon before department group
 * names. generateGroupTags builds the prefix, saveGroupTags stores it when one exists, and
 * getGroupNameTags and removeGroupTags read and drop entries by id text.
 */
package com.nd.module_im;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.module_im.common.widget.DepartmentIconSpan;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * 专门缓存群标签
 *
 */
public enum NameTagCache {
    instance;

    private ConcurrentHashMap<String,CharSequence> mGroupTags = new ConcurrentHashMap<String,CharSequence>();

    public CharSequence generateGroupTags(Group group) {
        CharSequence nameTags = null;
        // Only department groups get a prefix; every other tag returns null, so nothing is stored
        // for those groups.
        if(group.getTag() == GroupTag.DEPARTMENT.getValue()){
            DepartmentIconSpan departmentIconSpan = new DepartmentIconSpan(AppFactory.instance().getApplicationContext(),R.drawable.chat_icon_department_group);
            SpannableStringBuilder builder = new SpannableStringBuilder("# "); //一个部门的图片,一个空格
            // The span covers only index 0, so the "#" is drawn as the department icon and the
            // space after it separates the icon from the name.
            builder.setSpan(departmentIconSpan,0,1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            nameTags = builder;
        }

        return nameTags;
    }

    public void saveGroupTags(Group group) {
        if(group == null) {
            return;
        }
        CharSequence tag = generateGroupTags(group);
        if(tag != null) {
            // The key is the numeric gid as text, e.g. 55 becomes "55", which is the form
            // getGroupNameTags and removeGroupTags expect.
            mGroupTags.put(group.getGid()+"",tag);
        }
    }

    public void removeGroupTags(String gid) {
        if(TextUtils.isEmpty(gid)) {
            return;
        }

        if(mGroupTags.containsKey(gid)) {
            mGroupTags.remove(gid);
        }
    }

    public CharSequence getGroupNameTags(String gid) {
        // Empty ids and ids with no stored prefix both return null.
        if(!TextUtils.isEmpty(gid) && mGroupTags.containsKey(gid)) {
            return mGroupTags.get(gid);
        }
        return null;
    }

}
