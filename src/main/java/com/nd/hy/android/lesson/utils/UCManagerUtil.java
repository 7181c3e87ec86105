package com.nd.hy.android.lesson.utils;

/**
 * The signed-in user for the lesson pages: the e-learning one (getUserId, getUserAvatar ...).
 */
public class UCManagerUtil extends com.nd.hy.android.elearning.data.utils.UCManagerUtil {
}
