/*
 * Helps nine-key pinyin input. It turns each key's letter set into every possible letter string,
 * splits each string into syllables with SeparateTool.trimSpell, and ranks the splits.
 * calculateCombination builds the strings, getCutComsList scores each split, and getMostGoodsDict
 * keeps the lowest-scoring splits and strips their separators to give plain letter bytes.
 * getCoreDictCombinationList narrows per-position letter sets against a second list, and
 * getLeftYinJie builds the choices for one syllable. A letter set is the bytes of the first
 * Constants.CACHE_9KEY_SYMBOL entry that contains the given letter.
 */
package com.talvodor.inputmethod.ime.util;

import android.text.TextUtils;

import cn.hutool.core.text.StrBuilder;

import com.talvodor.inputmethod.db.CutComs;
import com.talvodor.inputmethod.ime.bean.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Key9PinyinCobination {
    Class TAG = getClass();

    /**
     * 重复组合 排列
     *
     * @param objs
     */
    public List<String> calculateCombination(List<byte[]> objs) {
        //result存放结果
        List<String> result = new ArrayList<String>();
        // Each byte array holds the letter choices for one position, and rowNum counts through
        // them like an odometer, with the last position turning fastest. Choices {a,b} and {c,d}
        // give "ac", "ad", "bc", "bd"; the loop stops when every index has wrapped back to 0. objs
        // must not be empty, and no array in it may be empty.
        byte[] retu = new byte[objs.size()];

        int[] rowNum = new int[objs.size()];

        for (int i = 0; i < retu.length; i++) {
            rowNum[i] = 0;
        }

        int row = 0;
        boolean flag = true;
        do {
            StrBuilder str = new StrBuilder();
            for (int i = 0; i < retu.length; i++) {
                str.append((char) objs.get(i)[rowNum[i]]);
            }
            result.add(str.toString());
            row++;
            rowNum[rowNum.length - 1] = row;

            for (int i = rowNum.length - 1; i >= 0; i--) {
                if (rowNum[i] >= objs.get(i).length) {
                    rowNum[i] = 0;
                    if (i - 1 >= 0) {
                        rowNum[i - 1] = rowNum[i - 1] + 1;
                    }
                    row = 0;
                }
            }
            int i;
            for (i = 0; i < retu.length; i++) {
                if (rowNum[i] != 0) {
                    flag = true;
                    break;
                }
            }
            if (i == retu.length) {
                flag = false;
            }
        } while (flag);

        return result;
    }

    public List<byte[]> getCoreDictCombinationList(List<byte[]> ugcDict, List<byte[]> coreDict) {
        // With an empty coreDict, the ugcDict list itself is returned, not a copy.
        if (coreDict.size() < 1) {
            return ugcDict;
        }
        List<byte[]> list = new ArrayList<>();
        // A letter at position i is kept when any coreDict entry is shorter than i+1, or when some
        // entry has the same byte at index i. For example, ugcDict [{a,b,c}] with coreDict [[b,x]]
        // gives [{b}].
        for (int i = 0; i < ugcDict.size(); i++) {
            byte[] is = ugcDict.get(i);
            List<Byte> alist = new ArrayList<>();
            for (int j = 0; j < is.length; j++) {
                boolean isPut = false;
                for (int k = 0; k < coreDict.size(); k++) {
                    byte[] cd = coreDict.get(k);
                    if (cd.length <= i) {
                        isPut = true;
                        break;
                    }
                    if (cd[i] == is[j]) {
                        isPut = true;
                    }
                }
                if (isPut)
                    alist.add(is[j]);
            }
            byte[] rs = new byte[alist.size()];
            for (int tr = 0; tr < alist.size(); tr++) {
                rs[tr] = alist.get(tr);
            }
            list.add(rs);
        }
        return list;
    }

    public List<CutComs> getCutComsList(List<String> cobinList) {
        List<CutComs> ccs = new ArrayList<>();
        for (String string : cobinList) {
            String tStr = SeparateTool.trimSpell(string);
            if (!TextUtils.isEmpty(tStr) && tStr.length() >= 1) {
                CutComs cc = new CutComs();
                // cite counts the pieces between the apostrophes that trimSpell writes after
                // unmatched letters, and space counts the space-separated pieces. Their sum is
                // complex, so fewer breaks give a lower score. If "zhong" and "guo" are listed
                // syllables, "zhong: guo " gives cite 1, space 2 and complex 3, and the colon
                // after index 0 sets Is1StYj.
                int cite = tStr.split("'").length;
                int space = tStr.split(" ").length;
                boolean isYj = tStr.indexOf(":") > 0;

                cc.setCite(cite);
                cc.setSpace(space);
                cc.setComplex(cite + space);
                cc.setIs1StYj(isYj);
                cc.setPyStr(tStr);
                ccs.add(cc);
            }
        }
        return ccs;
    }

    public List<String> getLeftYinJie(String trimStr, int indexOfYj) {
        List<String> ls = new ArrayList<>();
        String[] arr = trimStr.split("'");
        // indexOfYj is counted from 1 and is capped at the number of apostrophe-separated pieces.
        // A value of 0 or less gives a negative index and throws.
        String word = arr[Math.min(indexOfYj, arr.length) - 1];
        List<byte[]> kCbs = new ArrayList<>();
        char[] chars = word.toCharArray();
        // Each letter of a longer piece is mapped back to all the letters of its key. Only
        // combinations that split into exactly one multi-letter syllable, with no apostrophe, are
        // kept, without their separators. After that, the first key's letters are added as
        // single-letter choices.
        if (chars.length > 1) {
            for (char aChar : chars) {
                byte[] byteNum = getKeySymbol(aChar + "");
                kCbs.add(byteNum);
            }
            for (CutComs cc : getCutComsList(calculateCombination(kCbs))) {
                String cobins = cc.getPyStr();
                if (cobins.contains(":") && cc.getSpace() == 1 && cc.getCite() == 1) {
                    ls.add(cobins.replaceAll(":", "").replaceAll(" ", ""));
                }
            }
        } else if (chars.length == 1) {
            byte[] byteNum = getKeySymbol(word);
            kCbs.add(byteNum);
        }
        if (kCbs.size() > 0) {
            byte[] fArr = kCbs.get(0);
            for (byte b : fArr) {
                ls.add(String.valueOf((char) b));
            }
        }
        return ls;
    }

    public List<byte[]> getMostGoodsDict(List<CutComs> lastDictList) {
        List<byte[]> list = new ArrayList<>();
        List<CutComs> ccs = new ArrayList<>();
        for (CutComs cut : lastDictList) {
            // Splits whose first syllable has several letters are preferred; when there are none,
            // every split is used.
            if (cut.isIs1StYj()) {
                ccs.add(cut);
            }
        }
        if (ccs.size() < 1) {
            ccs.addAll(lastDictList);
        }
        List<CutComs> cccs = getMinCutComsByComplex(ccs);
        // After the ascending sort is reversed, the highest-scoring split comes first, and its
        // string length, separators included, sets pickNum.
        Collections.reverse(cccs);
        if (cccs.size() > 0) {
            int index = 0;
            int pickNum = 5;
            String cs = cccs.get(0).getPyStr();
            if (cs.length() > 20) {
                pickNum = 4;
            } else if (cs.length() > 15) {
                pickNum = 5;
            } else if (cs.length() > 12) {
                pickNum = 8;
            } else if (cs.length() > 10) {
                pickNum = 12;
            } else if (cs.length() > 7) {
                pickNum = 15;
            } else if (cs.length() > 5) {
                pickNum = 20;
            } else {
                pickNum = -1;
            }
            // The loop runs from the end of the list and removes everything after the first
            // pickNum entries, which keeps the pickNum lowest scores. For example, 30 splits whose
            // first string is 9 long keep 15. When the first string is 5 or shorter, pickNum is -1
            // and every split is kept.
            if (pickNum > 0) {
                for (int i = cccs.size() - 1; i >= 0; i--) {
                    if (index >= pickNum)
                        cccs.remove(i);
                    index++;
                }
            }
        }
        for (CutComs cut : cccs) {
            // Removing the separators turns each kept split back into its plain letter string,
            // taken as bytes in the platform default charset.
            list.add(cut.getPyStr().replaceAll(" ", "").replaceAll("'", "").replaceAll(":", "").replaceAll(";", "")
                    .getBytes());
        }
        return list;
    }

    public List<CutComs> getMinCutComsByComplex(List<CutComs> ccs) {
        // Sorts the given list in place by ascending complex and returns that same list.
        // Collections.sort is stable, so equal scores keep their order.
        Collections.sort(ccs, new Comparator<CutComs>() {
            @Override
            public int compare(CutComs cut1, CutComs cut2) {
                long c1 = cut1.getComplex() - cut2.getComplex();
                if (c1 > 0)
                    return 1;
                if (c1 < 0)
                    return -1;
                return 0;
            }
        });

        return ccs;
    }

    public byte[] getKeySymbol(String str) {
        // Returns null when no entry contains str. A str longer than one character only matches as
        // a substring.
        for (String s : Constants.CACHE_9KEY_SYMBOL) {
            if (s.contains(str)) {
                return s.getBytes();
            }
        }
        return null;
    }

    public List<CutComs> getMinCutComsBySpace(List<CutComs> ccs) {
        // Sorts by space plus cite. For objects built in getCutComsList, complex is that same sum,
        // so this gives the same order as getMinCutComsByComplex.
        Collections.sort(ccs, new Comparator<CutComs>() {
            @Override
            public int compare(CutComs cut1, CutComs cut2) {
                long s1 = cut1.getSpace() + cut1.getCite() - cut2.getSpace() - cut2.getCite();
                if (s1 > 0)
                    return 1;
                if (s1 < 0)
                    return -1;
                return 0;
            }
        });
        return ccs;
    }
}
