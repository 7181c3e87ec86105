/*
 * A request command whose execute() fetches the page header of the given user from PageManager;
 * any failure propagates as an exception to whoever runs the command.
 */
package com.nd.android.meui.business.command;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.PageHeaderInfo;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * 获取用户主页的头部信息
 */
public class GetPageHeaderCommand extends RequestCommand<PageHeaderInfo> {

    private final long userId;

    public GetPageHeaderCommand(long userId) {
        this.userId = userId;
    }

    @Override
    public PageHeaderInfo execute() throws Exception {
        return PageManager.getInstance().getPageHeaderInfo(userId);
    }
}
