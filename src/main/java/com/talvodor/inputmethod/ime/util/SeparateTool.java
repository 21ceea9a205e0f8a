/*
 * Splits a run of pinyin letters into syllables by greedy longest match against cached syllable
 * tables. trimSpell tries the piece of up to six letters at the current position and shortens it
 * until findPinyin finds it in the table for that length. A letter that starts no syllable is
 * written alone, followed by an apostrophe. The first syllable found ends with a colon when it has
 * more than one letter, and Key9PinyinCobination reads that colon back.
 */
package com.talvodor.inputmethod.ime.util;

import com.talvodor.inputmethod.ime.bean.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SeparateTool {
    private static Class TAG = SeparateTool.class;

    /**
     * 查找是否存在拼音音素，缓存表
     *
     * @param str
     * @return
     */
    public static boolean findPinyin(String str) {
        // str must be 1 to 6 characters long; any other length leaves PTableList null.
        List<String> PTableList = null;
        switch (str.length()) {
            case 1:
                PTableList = Constants.CACHE_PINYIN_SYLLABLE_TABLE1;
                break;
            case 2:
                PTableList = Constants.CACHE_PINYIN_SYLLABLE_TABLE2;
                break;
            case 3:
                PTableList = Constants.CACHE_PINYIN_SYLLABLE_TABLE3;
                break;
            case 4:
                PTableList = Constants.CACHE_PINYIN_SYLLABLE_TABLE4;
                break;
            case 5:
                PTableList = Constants.CACHE_PINYIN_SYLLABLE_TABLE5;
                break;
            case 6:
                PTableList = Constants.CACHE_PINYIN_SYLLABLE_TABLE6;
                break;
        }
        for (int i = 0; i < PTableList.size(); i++) {
            if (PTableList.get(i).equals(str)) {
                return true;
            }
        }
        return false;
    }

    public static String trimSpell(String result_str) {
        StringBuffer stringBuffer = new StringBuffer();
        boolean isFlag = true;
        int substringLength = 6;//截取字符串长度
        boolean isMatch = true;
        int n = 0;

        do {
            char[] chars = result_str.toCharArray();
            //处理到字符串末尾时结束循环
            if (n == chars.length) {
                isMatch = false;
                break;
            }
            // Near the end of the string the piece is cut to the letters left, so no attempt reads
            // past the end.
            if (n + substringLength > chars.length)
                substringLength = chars.length - n;
            String temp = String.copyValueOf(chars, n, substringLength);
            // isFlag stays true until the first syllable is found. That first syllable gets ": "
            // when it has several letters and " " when it has one; later syllables always get " ".
            // If "zhong" and "guo" are listed, "zhongguo" becomes "zhong: guo ".
            if ((isFlag) && (findPinyin(temp))) {
                n += temp.length();
                stringBuffer.append(temp);
                if (temp.length() > 1) {
                    stringBuffer.append(": ");
                } else {
                    stringBuffer.append(" ");
                }
                isFlag = false;
                substringLength = 6;
            } else if ((!isFlag)) {
                if (findPinyin(temp)) {
                    n += temp.length();
                    stringBuffer.append(temp);
                    stringBuffer.append(" ");
                    substringLength = 6;
                } else {
                    substringLength--;
                    // Once even the one-letter piece fails, that letter is written with "' " and
                    // the search moves one letter on.
                    if (substringLength == 0) {
                        n += 1;
                        stringBuffer.append(temp);
                        stringBuffer.append("' ");
                        substringLength = 6;
                    }
                }
            } else {
                substringLength--;
                if (substringLength == 0) {
                    n += 1;
                    stringBuffer.append(temp);
                    stringBuffer.append("' ");
                    substringLength = 6;
                }
            }
        } while (isMatch);

        return stringBuffer.toString();
    }

    /**
     * 判断该字符串是否是拼音的声母
     *
     * @param findpinyin string, 待判断的字符串
     * @return true:是拼音声母
     */
    private static boolean isPinyinSm(String findpinyin) {

        for (String run :
                Constants.CACHE_PINYIN_INITIALS_TABLE) {
            if (run.equals(findpinyin)) {
                return true;
            }
        }

        return false;
    }

    public static Object getMinValue(Map<String, Integer> numMap) {
        // Returns the smallest value, or null for a null map. The map must not be empty, because
        // objs[0] would not exist.
        if (numMap == null) {
            return null;
        }
        Object[] objs = numMap.values().toArray();
        Arrays.sort(objs);
        return objs[0];
    }

    private List<byte[]> cutDictByString(String s) {
        List<byte[]> list = new ArrayList<>();
        return list;
    }

}
