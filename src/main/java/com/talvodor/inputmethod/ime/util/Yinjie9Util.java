package com.talvodor.inputmethod.ime.util;

import android.text.TextUtils;

import com.talvodor.inputmethod.entity.IptKey;
import com.talvodor.inputmethod.ime.bean.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Turns 9-key digit input into pinyin syllables by looking digits up in Constants.CHACHE_YJ_1..6.
 * Lookups find nothing until YinjieTransform has filled those maps.
 */
public class Yinjie9Util {

    Class TAG = SeparateTool.class;

    /**
     * 合并 ipt对象中的 EndCodeStr（数字编码）拼接为音节字符串
     * */
    public IptKey combinYinJieByIpt(IptKey iptKey){
        // Greedy longest match. From codeIndex, try 6 digits, then 5, down to 1. The first length
        // that has a syllable wins, and the window resets to 6.
        char[] chars = iptKey.getEndCodeStr().toCharArray();// 当前未拼接的数字编码字符串数组
        int codeIndex = 0;// 当前未拼接的数字编码字符串索引值
        int valueLenth = 6;// 当前拼接的数字编码最大长度值

        String tempS;
        String tempYinJie;
        StringBuilder codeBuilder = new StringBuilder();
        boolean is = true;
        do {
            if(codeIndex == chars.length){
                is = false;
            }else {
                // 下标越界的处理
                if(codeIndex+valueLenth > chars.length){
                    valueLenth = chars.length - codeIndex;
                }

                // 取出指定长度的数字编码，并转为音节拼音
                tempS = String.copyValueOf(chars, codeIndex, valueLenth);
                tempYinJie = getYinjieCompsingByKCode(tempS);
                tempYinJie = getFirstYj(tempYinJie);
                if(!TextUtils.isEmpty(tempYinJie)){
                    codeIndex += tempS.length();
                    codeBuilder.append(tempYinJie).append("'");
                    valueLenth = 6;
                }else {
                    valueLenth--;
                    // No length from 6 down to 1 matched, so tempS is now a single digit. Emit
                    // that key's first letter and step on by one, so the loop always advances.
                    if(valueLenth == 0){
                        codeIndex++;
                        tempYinJie = getKeyFirstLetterByCode(tempS);
                        codeBuilder.append(tempYinJie).append("'");
                        valueLenth = 6;
                    }
                }
            }

        }while(is);

        String tempCodeStr = codeBuilder.toString();
        // Every piece ends with an apostrophe, so the last one is dropped. An empty code string
        // leaves an empty result.
        if(!TextUtils.isEmpty(tempCodeStr) && tempCodeStr.length() > 1){
            tempCodeStr = tempCodeStr.substring(0, tempCodeStr.length()-1);
        }
        iptKey.setEndCompingStr(tempCodeStr);
        return iptKey;
    }

    /**
     * 获取左侧加号显示的候选字词列表
     * 例如： ipt（数字编码）为12345时，那么前三数字 123 可作为加号左侧的候选词数字编码，左侧由加号展开的list 应该是 a b c 且当 valueCodeStr 的长度只有一时拼接上的音节需要显示上来
     **/
    public List<String> getLeftYumMuList(IptKey iptKey){
        // A syllable has one digit per letter, so its length is its digit count. An empty
        // endCompingStr gives spLength 0 and an empty list.
        String[] split = iptKey.getEndCompingStr().split("'");// 取当前 endCompsingStr拼接的第一个音节
        int spLength = 1;
        if(split.length > 0){
            spLength = split[0].length();
        }
        String keyCode = iptKey.getEndCodeStr().substring(0, spLength);// 该音节对应的数字编码

        List<String> yumuList = new ArrayList<>();
        char[] chars = keyCode.toCharArray();
        int codeIndex = chars.length; // 当前取出的数字编码长度
        boolean is = true;
        do {
            // Prefixes run from longest to shortest. Prefixes of two or more digits add their
            // syllables; the one-digit prefix adds that key's letters instead. For example, "426"
            // adds any syllables for 426 and 42, then g, h, i.
            if(codeIndex == 0){
                is = false;
            }else {
                String tmpKCode = String.copyValueOf(chars, 0, codeIndex);
                String yj = getYinjieCompsingByKCode(tmpKCode);
                codeIndex--;
                if(yj != null){
                    if(codeIndex > 0){
                        String[] split1 = yj.split(",");
                        yumuList.addAll(Arrays.asList(split1));
                    }
                }
                if(codeIndex == 0){
                    yj = getKeyLetterByCode(tmpKCode);
                    for (char c : yj.toCharArray()) {
                        yumuList.add(String.valueOf(c));
                    }
                }
            }
        }while(is);

        return yumuList;
    }


    /**
     * 选中候选词后，处理ipt对象。去除 编码字符串，并拼接上该词，同时拼接上音节
     * */
    public IptKey updateSelectYinjie(IptKey iptKey, String item){
        IptKey iptKeyNew = new IptKey();
        int length = item.length();
        // Drops as many leading digits as the item has letters, since each pinyin letter came from
        // one digit. The item must not be longer than the code.
        String newCode = iptKey.getEndCodeStr().substring(length);
        if(TextUtils.isEmpty(iptKey.getBeforeStr())){
            iptKeyNew.setBeforeStr(item+"'");
        }else {
            iptKeyNew.setBeforeStr(iptKey.getBeforeStr()+ item +"'");
        }
        iptKeyNew.setEndCodeStr(newCode);

        String endCompingStr = combinYinJieByIpt(iptKeyNew).getEndCompingStr();
        iptKeyNew.setEndCompingStr(endCompingStr);
        return iptKeyNew;
    }

    /**
     * 通过 ipt 数字字符串获取 所有可能的音节字符串（以逗号分隔）（k取1-6）
     * @param valueCodeStr digital values string
     * */
    private String getYinjieCompsingByKCode(String valueCodeStr){
        int k = valueCodeStr.length();
        Map<Integer, String> hashMap = null;
        // k must be 1 to 6. The digits are looked up as an int, the same key form YinjieTransform
        // stores. The result is null when no syllable has that code.
        switch (k){
            case 1: hashMap = Constants.CHACHE_YJ_1;break;
            case 2: hashMap = Constants.CHACHE_YJ_2;break;
            case 3: hashMap = Constants.CHACHE_YJ_3;break;
            case 4: hashMap = Constants.CHACHE_YJ_4;break;
            case 5: hashMap = Constants.CHACHE_YJ_5;break;
            case 6: hashMap = Constants.CHACHE_YJ_6;break;
        }
        return hashMap.get(Integer.parseInt(valueCodeStr));
    }

    /**
     * 拼接当前起始下标到结束的字符串做为数值编码，一并求出所有可能的音节
     * @param iptKeyList 编码集合
     * @param endCode 新编码
     * */
    public IptKey getIptCodes(List<IptKey> iptKeyList, String endCode){
        IptKey newIptKey = new IptKey();
        // Continues from the last entry: its code plus endCode, with its before and composing
        // strings carried over. With a null or empty list, only endCode is kept.
        if(iptKeyList != null && iptKeyList.size() > 0){
            IptKey iptKey = iptKeyList.get(iptKeyList.size() - 1);
            String code = iptKey.getEndCodeStr()+endCode;
            newIptKey.setEndCodeStr(code);
            newIptKey.setBeforeStr(iptKey.getBeforeStr());
            newIptKey.setEndCompingStr(iptKey.getEndCompingStr());
        }else {
            newIptKey.setEndCodeStr(endCode);
        }

        return newIptKey;
    }

    /**
     * 取出当前音节字符串中的第一个音节
     * */
    private String getFirstYj(String yjComps){
        // Null or empty input comes back unchanged. Otherwise this returns the first
        // comma-separated entry, which is the one added first to the map.
        if(!TextUtils.isEmpty(yjComps)){
            String[] split = yjComps.split(",");
            if(split != null && split.length>0){
                yjComps = split[0];
            }
        }
        return yjComps;
    }

    /**
     * 取出拼接数字编码字符串中的第一个字母
     * 例如：2 返回 a
     * */
    private String getKeyFirstLetterByCode(String keyCode){
        return getKeyLetterByCode(keyCode).substring(0, 1);
    }


    /**
     * 取出数值编码在键盘中对应的字母（a-z）
     * */
    private String getKeyLetterByCode(String keyCode){
        // The digit indexes the list directly, as on a phone keypad, and 0 and 1 have no letters.
        // keyCode must be a single digit.
        List<String> letterList = Arrays.asList(new String[]{"", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"});
        return letterList.get(Integer.parseInt(keyCode));
    }

}
