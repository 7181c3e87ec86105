/*
 * A request command whose execute() asks PageManager for the home-page data, with the flag
 * choosing one's own page or another's; exceptions reach the caller.
 */
package com.nd.android.meui.business.request;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * 获取个人主页（自己的或他人的）分类列表
 */
public class HomePageRequest extends RequestCommand<PageInfo> {

    private final boolean isOwnPage;

    public HomePageRequest(boolean isOwnPage) {
        this.isOwnPage = isOwnPage;
    }

    @Override
    public PageInfo execute() throws Exception {
        return PageManager.getInstance().getHomePageInfo(isOwnPage);
    }
}
