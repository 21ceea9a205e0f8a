package com.talvodor.inputmethod.ime.util;

import com.talvodor.inputmethod.ime.bean.Constants;

import java.util.Arrays;
import java.util.List;

/**
 * Fills Constants.CHACHE_YJ_1..6 from the syllable tables. Each construction appends every
 * syllable again, so building this twice repeats entries.
 */
public class YinjieTransform {

    public YinjieTransform(){
        keyCodeTransformYj(1);
        keyCodeTransformYj(2);
        keyCodeTransformYj(3);
        keyCodeTransformYj(4);
        keyCodeTransformYj(5);
        keyCodeTransformYj(6);
    }

    /**
     * 把音节对应的数字键转换成数字编码，再进行保存
     * */
    public void keyCodeTransformYj(int k){
        List<String> keyList = Arrays.asList(new String[]{"", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"});
        // Any k other than 1 to 5 falls through to table 6.
        List<String> syllableTable = Constants.CACHE_PINYIN_SYLLABLE_TABLE6;
        switch (k){
            case 1:
                syllableTable = Constants.CACHE_PINYIN_SYLLABLE_TABLE1;
                break;
            case 2:
                syllableTable = Constants.CACHE_PINYIN_SYLLABLE_TABLE2;
                break;
            case 3:
                syllableTable = Constants.CACHE_PINYIN_SYLLABLE_TABLE3;
                break;
            case 4:
                syllableTable = Constants.CACHE_PINYIN_SYLLABLE_TABLE4;
                break;
            case 5:
                syllableTable = Constants.CACHE_PINYIN_SYLLABLE_TABLE5;
                break;
        }

        for (String row : syllableTable) {
            char[] chars = row.toCharArray();
            String keyCode = "";
            // Each letter occurs in exactly one key string, so it adds one digit. For example,
            // "hao" gives 4, 2, 6 and the key 426. A character found on no key adds nothing.
            for (int i = 0; i < chars.length; i++){
                for (int j = 0; j<keyList.size(); j++){
                    char ch = chars[i];
                    String s = keyList.get(j);
                    if(s.contains(String.valueOf(ch))){
                        keyCode += j;
                    }
                }
            }
            // Rows have at most six letters, so the digit code fits in an int.
            addYjToKCode(Integer.parseInt(keyCode), row);
        }
    }

    /**
     * 通过k的数值 保存键盘的数字组合用来求音节（1项 2项 3项 4项 5项 6项）
     * @param keyCode digital string
     * @param YJ comps string
     * */
    private void addYjToKCode(int keyCode, String YJ){
        // The syllable length picks the map, and it equals the digit count. Syllables that share a
        // code are joined with commas in table order; for example, "gan" and "hao" both land under
        // 426.
        switch (YJ.length()){
            case 1:
                String YJComps1 = Constants.CHACHE_YJ_1.get(keyCode);
                if(YJComps1 != null && YJComps1.length() >= 1){
                    YJ = YJComps1+","+YJ;
                    Constants.CHACHE_YJ_1.put(keyCode, YJ);
                }else {
                    Constants.CHACHE_YJ_1.put(keyCode, YJ);
                }
                break;

            case 2:
                String YJComps2 = Constants.CHACHE_YJ_2.get(keyCode);
                if(YJComps2 != null && YJComps2.length() >= 1){
                    YJ = YJComps2+","+YJ;
                    Constants.CHACHE_YJ_2.put(keyCode, YJ);
                }else {
                    Constants.CHACHE_YJ_2.put(keyCode, YJ);
                }
                break;
            case 3:
                String YJComps3 = Constants.CHACHE_YJ_3.get(keyCode);
                if(YJComps3 != null && YJComps3.length() >= 1){
                    YJ = YJComps3+","+YJ;
                    Constants.CHACHE_YJ_3.put(keyCode, YJ);
                }else {
                    Constants.CHACHE_YJ_3.put(keyCode, YJ);
                }
                break;
            case 4:
                String YJComps4 = Constants.CHACHE_YJ_4.get(keyCode);
                if(YJComps4 != null && YJComps4.length() >= 1){
                    YJ = YJComps4+","+YJ;
                    Constants.CHACHE_YJ_4.put(keyCode, YJ);
                }else {
                    Constants.CHACHE_YJ_4.put(keyCode, YJ);
                }
                break;

            case 5:
                String YJComps5 = Constants.CHACHE_YJ_5.get(keyCode);
                if(YJComps5 != null && YJComps5.length() >= 1){
                    YJ = YJComps5+","+YJ;
                    Constants.CHACHE_YJ_5.put(keyCode, YJ);
                }else {
                    Constants.CHACHE_YJ_5.put(keyCode, YJ);
                }
                break;

            case 6:
                String YJComps6 = Constants.CHACHE_YJ_6.get(keyCode);
                if(YJComps6 != null && YJComps6.length() >= 1){
                    YJ = YJComps6+","+YJ;
                    Constants.CHACHE_YJ_6.put(keyCode, YJ);
                }else {
                    Constants.CHACHE_YJ_6.put(keyCode, YJ);
                }
                break;
        }
    }
}
