/*
 * Formatting helpers for exercise screens. They measure the window's visible height, turn a second
 * count into minute and second text (optionally with enlarged numbers on a TextView), and print a
 * float score with one truncated decimal. All members are static and the class cannot be
 * instantiated.
 */
package com.nd.up91.module.exercise.utils;

import android.graphics.Rect;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面精确度显示相关辅助类
 */
public final class ViewHelper {
    private ViewHelper() {

    }

    /**
     * 获取窗口真实可用高度（不包括状态栏）
     *
     * @param window activity window
     * @return 窗口可用高度
     */
    public static int getRealDisplayHeight(Window window) {
        Rect frame = new Rect();
        // The visible display frame leaves out areas covered by system decorations such as the
        // status bar, so its height is what the content can actually use.
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    /**
     * 默认对时间中的数字部分使用1.5倍大小字体
     *
     * @param timeView 计时显示控件
     * @param second   更新的秒数
     */
    public static void setTimeForPaper(TextView timeView, int second) {
        setTimeForPaper(timeView, second, true);
    }

    /**
     * @param timeView       计时显示控件
     * @param second         更新的秒数
     * @param isSmallSecond  是否对数字部分使用1.5倍大小字体
     */
    public static void setTimeForPaper(TextView timeView, int second, boolean isSmallSecond) {
        // Splits the total into minutes and seconds: 125 gives minutes 2 and second 5.
        int minutes = second / 60;
        second = second % 60;


        StringBuilder builder = new StringBuilder();
        List<Integer> spans = new ArrayList<>();
        if (minutes > 0) {
            // With whole minutes and no seconds the longer unit is used and the seconds part is
            // skipped, so 120 shows as 2分钟.
            builder.append(minutes).append(second == 0 ? "分钟" : "分");
            // Each pair records the start and the index of the last appended character. Since span
            // ends are exclusive, a one-character unit is left out: 125 yields 2分5秒 with only the
            // 2 and the 5 enlarged.
            spans.add(0);
            spans.add(builder.length() - 1);
        }
        // Zero minutes still prints seconds, so an input of 0 shows 0秒 rather than empty text.
        if (second > 0 || minutes == 0) {
            int start = builder.length();
            builder.append(second).append("秒");
            spans.add(start);
            spans.add(builder.length() - 1);
        }
        // When true the recorded ranges get a 1.5x size span; when false the same text is set
        // plain.
        if (isSmallSecond) {
            Spannable spannable = new Spannable.Factory().newSpannable(builder.toString());
            for (int i = 0; i < spans.size(); i += 2) {
                spannable.setSpan(new RelativeSizeSpan(1.5f), spans.get(i), spans.get(i + 1), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            timeView.setText(spannable);
        } else {
            timeView.setText(builder.toString());
        }
    }

    /**
     * 生成时间串
     *
     * @param s 时间（单位秒）
     * @return 时间描述串
     */
    public static String genTimeString(int s) {
        int minutes = s / 60;
        int second = s % 60;
        StringBuilder sb = new StringBuilder();
        if (minutes > 0) {
            sb.append(minutes).append(second == 0 ? "分钟" : "分");
        }
        if (second > 0 || minutes == 0) {
            sb.append(second).append("秒");
        }
        // Traced: 60 gives 1分钟, 61 gives 1分1秒, and 0 gives 0秒.
        return sb.length() == 0 ? "0秒" : sb.toString();
    }


    public static String genScoreString(float score) {
        int num = (int) score;

        String numStr = String.valueOf(num);

        if (num != score) {
            // Keeps the integer digits plus the point and one digit, truncating rather than
            // rounding: 85.25f prints as 85.2分, while 90f skips this branch and prints 90分.
            numStr = String.valueOf(score).substring(0, numStr.length() + 2);
        }
        return numStr + "分";
    }
}
