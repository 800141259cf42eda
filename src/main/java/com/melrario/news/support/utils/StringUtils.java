package com.melrario.news.support.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

/**
 * Text helpers for counts, escaped text, file names and news lists.
 */
public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * A count as shown under news: below 10000 as it is, then in units of 万 with one decimal,
     * e.g. 12345 gives "1.2万".
     */
    public static String CountByCommentCount(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    /**
     * Turns "\\uXXXX" escapes into their characters; other text is kept. Null gives "".
     */
    public static String getStrFromUniCode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && (text.charAt(i + 1) == 'u' || text.charAt(i + 1) == 'U')
                    && isHex(text, i + 2, i + 6)) {
                sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String text, int start, int end) {
        if (end > text.length()) {
            return false;
        }
        for (int i = start; i < end; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A file name without extension from the current time and a random number, e.g.
     * "20181105093012345_4821".
     */
    public static String creatFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
                + "_" + new Random().nextInt(10000);
    }

    /**
     * Keeps the first item of each content id, in order. Items without an id are kept.
     */
    public static List<ContentDigestVo> removeDuplicate(List<ContentDigestVo> list) {
        List<ContentDigestVo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Set<Integer> ids = new HashSet<>();
        for (ContentDigestVo vo : list) {
            if (vo == null) {
                continue;
            }
            if (vo.getContentId() == null || ids.add(vo.getContentId())) {
                result.add(vo);
            }
        }
        return result;
    }
}
