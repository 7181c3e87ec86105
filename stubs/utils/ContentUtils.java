// Stand-in for the outside "utils" library's ContentUtils (not served by any registry): parses post text
// (emotions, mentions, #topics#, links) into clickable text, cuts long posts and counts their words. The weibo
// code had its members' shrunk names, so they carry plain names from that use. The mention markup is the one
// utils.wbAtUtils.WbAtView writes (a guess).
package utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentUtils {

    private static final Pattern MENTION = Pattern.compile("<m uid=\"(\\d+)\">(@[^<]*)</m>");
    private static final Pattern TOPIC = Pattern.compile("#([^#\\s][^#]*)#");
    private static final Pattern URL = Pattern.compile("(?i)(https?|cmp)://[^\\s<>\"]+");

    private ContentUtils() {
    }

    /** Clicks inside parsed post text. */
    public interface ItemClickCallBack {
        void clickAt(Context context, long id);

        void clickTag(Context context, String content);

        void clickUrl(Context context, String url);
    }

    /** The post text with emotions drawn and mentions, topics and links clickable. */
    public static SpannableString resolveAll(Context context, String content, ItemClickCallBack callBack) {
        return resolveAll(context, content, 0, 0, callBack);
    }

    /**
     * As {@link #resolveAll(Context, String, ItemClickCallBack)}, the text at textSize pixels and emotions drawableSize pixels
     * wide (0: as they come).
     */
    public static SpannableString resolveAll(final Context context, String content, int textSize, int drawableSize,
                                             final ItemClickCallBack callBack) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String source = content == null ? "" : content;
        Matcher mention = MENTION.matcher(source);
        int last = 0;
        while (mention.find()) {
            text.append(source, last, mention.start());
            final long uid = Long.parseLong(mention.group(1));
            int start = text.length();
            text.append(mention.group(2));
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callBack != null) {
                        callBack.clickAt(context, uid);
                    }
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = mention.end();
        }
        text.append(source, last, source.length());

        String plain = text.toString();
        Matcher topic = TOPIC.matcher(plain);
        while (topic.find()) {
            final String name = topic.group(1);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callBack != null) {
                        callBack.clickTag(context, name);
                    }
                }
            }, topic.start(), topic.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher url = URL.matcher(plain);
        while (url.find()) {
            final String link = url.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callBack != null) {
                        callBack.clickUrl(context, link);
                    }
                }
            }, url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSize > 0) {
            text.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        CharSequence decoded = drawableSize > 0
                ? EmotionManager.getInstance().decode(text, drawableSize, drawableSize) : text;
        return new SpannableString(decoded);
    }

    /** The post cut to at most max words (as {@link #getWordCount} counts them), "..." added if cut. */
    public static String cutToMax(String content, int max) {
        if (content == null) {
            return "";
        }
        float count = 0;
        for (int i = 0; i < content.length(); i++) {
            count += weight(content.charAt(i), false);
            if (count > max) {
                return content.substring(0, i) + "...";
            }
        }
        return content;
    }

    /**
     * The words of content: a wide (CJK) character counts one, any other half, unless chineseAs2 (then
     * wide characters count two and others one). Returns {count, words left of max}.
     */
    public static float[] getWordCount(String content, boolean chineseAs2, int max) {
        float count = 0;
        if (content != null) {
            for (int i = 0; i < content.length(); i++) {
                count += weight(content.charAt(i), chineseAs2);
            }
        }
        return new float[]{count, max - count};
    }

    private static float weight(char c, boolean chineseAs2) {
        boolean wide = c > 0xff;
        if (chineseAs2) {
            return wide ? 2 : 1;
        }
        return wide ? 1 : 0.5f;
    }
}
