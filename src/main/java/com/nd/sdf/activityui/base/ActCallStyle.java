/*
 * Plain constants with no data; the screens and tasks branch on which constant a task carries.
 */
package com.nd.sdf.activityui.base;

/**
 * Why a task runs, which decides what the screen shows meanwhile: a first load shows the loading view,
 * a submit or a search a progress dialog; refresh, load-more and none show nothing of their own.
 */
public enum ActCallStyle {
    CALL_STYLE_NONE,
    CALL_STYLE_INIT,
    CALL_STYLE_REFLASH,
    /**
     * The only style for which ActOffsetActPageInfo asks from the held item count instead of
     * offset 0.
     */
    CALL_STYLE_LOADMORE,
    CALL_STYLE_SUBMIT,
    CALL_STYLE_SEARCH
}
