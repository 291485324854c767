/*
 * Turns a list of names into index groups keyed by one character: a non-CJK name keys on its own
 * first character, and a CJK name keys on the first letter of a pinyin reading. When that
 * character has several readings, a surname table decides the letter. getList builds one Serch per
 * name, sorts them by key code point with ComparatorValues, and folds runs of equal keys into
 * maps, holding the class lock throughout.
 */
package xh.com.trunk.bean;

import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Serch {
    /**
     * Applied with find, so the first run of digits followed by a hyphen, anywhere in the name, is
     * removed before keying. For example "12-Tom" keys on 'T', while the stored name keeps "12-".
     */
    static Pattern numberStartedNamePattern = Pattern.compile("[0-9]+-");
    /**
     * Both default to empty, which is the key of the trailing sentinel and of a CJK name that has
     * no pinyin reading.
     */
    private String sort = "";
    private String name = "";
    public String getSort() {
        return sort;
    }
    public void setSort(String sort) {
        this.sort = sort;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Returns one map per key, holding "sort" (the key) and "name" (its names). For example
     * ["Tom","bob","Tim"] gives [{T:[Tom,Tim]},{b:[bob]}], because 'T' (84) sorts before 'b' (98).
     * Null or empty input gives an empty list.
     */
    public static  List<Map<String, Object>> getList(List<String> strs){
        synchronized (Serch.class) {
            List<Map<String,Object>> serchs = new ArrayList<Map<String,Object>>();
            if(strs == null || strs.size() == 0){
                return serchs;
            }
            List<Serch> datas = new ArrayList<Serch>();
            for(String name : strs){
                Matcher matcher = numberStartedNamePattern.matcher(name);
                String modifiedName = name;
                if(matcher.find()) {
                    modifiedName = matcher.replaceFirst("");
                }
                try{
                    // An empty name throws here, and the catch below drops it from the result.
                    String sort = "" + modifiedName.charAt(0);
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(modifiedName.charAt(0));
                    Serch serch = new Serch();
                    serch.setName(name);
                    if(isChinese(sort)) {
                        // If the library has no reading, the key stays empty.
                        if(pinyinArray != null) {
                            if (pinyinArray.length > 1) {
                                // polyphonic first character: resolve by surname reading
                                String surnamePinyin = getSurnamePinyin(modifiedName, pinyinArray);
                                if (surnamePinyin != null && surnamePinyin.length() > 0) {
                                    serch.setSort(surnamePinyin.charAt(0) + "");
                                }
                            } else {
                                serch.setSort(pinyinArray[0].charAt(0) + "");
                            }
                        }
                    }else {
                        // Non-CJK first characters, digits included, keep their case, so "Amy"
                        // keys on 'A' and sits in a different group from a pinyin 'a'.
                        serch.setSort(sort);
                    }
                    datas.add(serch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            try{
                ComparatorValues comparatorValues = new ComparatorValues();
                // Collections.sort is stable, so names with the same key keep their input order.
                Collections.sort(datas,comparatorValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // trailing empty entry flushes the last group
            datas.add(new Serch());
            // The size includes the sentinel, so the loop sees one more change of key after the
            // last real group and emits that group.
            int size = datas.size();
            String tempSort = "";
            List<String> names = new ArrayList<String>();
            for(int i = 0 ; i < size ; i++){
                Serch se = datas.get(i);
                // Keys are single characters and the list is sorted, so equal keys are adjacent
                // and each key yields exactly one map.
                if(tempSort.equals(se.getSort())){
                    names.add(se.getName());
                    continue;
                }
                if(names.size() != 0){
                    Map<String,Object> m = new HashMap<String,Object>();
                    m.put("sort", tempSort);
                    m.put("name", names);
                    serchs.add(m);
                }
                names = new ArrayList<String>();
                tempSort = se.getSort();
                names.add(se.getName());
            }
            return serchs;
        }
    }

    /**
     * True when the string contains any character in U+4E00–U+9FA5. The pattern is compiled again
     * on every call.
     */
    private static boolean isChinese(String seg) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(seg);
        boolean flg = false;
        if (matcher.find()) {
            flg = true;
        }
        return flg;
    }



    private static final int MAX_SUR_NAME_LEN = 2;
    /**
     * The capacity matches the 35 entries below. Each value replaces the library's first reading
     * for that leading character.
     */
    private static final SimpleArrayMap<Character, String> SUR_NAMES = new SimpleArrayMap<>(35);


    static {
        SUR_NAMES.put('乐', "yue");
        SUR_NAMES.put('乘', "sheng");
        SUR_NAMES.put('乜', "nie");
        SUR_NAMES.put('仇', "qiu");
        SUR_NAMES.put('会', "gui");
        SUR_NAMES.put('便', "pian");
        SUR_NAMES.put('区', "ou");
        SUR_NAMES.put('单', "shan");
        SUR_NAMES.put('参', "shen");
        SUR_NAMES.put('句', "gou");
        SUR_NAMES.put('召', "shao");
        SUR_NAMES.put('员', "yun");
        SUR_NAMES.put('宓', "fu");
        SUR_NAMES.put('弗', "fei");
        SUR_NAMES.put('折', "she");
        SUR_NAMES.put('曾', "zeng");
        SUR_NAMES.put('朴', "piao");
        SUR_NAMES.put('查', "zha");
        SUR_NAMES.put('洗', "xian");
        SUR_NAMES.put('盖', "ge");
        SUR_NAMES.put('祭', "zhai");
        SUR_NAMES.put('种', "chong");
        SUR_NAMES.put('秘', "bi");
        SUR_NAMES.put('繁', "po");
        SUR_NAMES.put('缪', "miao");
        SUR_NAMES.put('能', "nai");
        SUR_NAMES.put('\u8543', "pi");
        SUR_NAMES.put('覃', "qin");
        SUR_NAMES.put('解', "xie");
        SUR_NAMES.put('谌', "shan");
        SUR_NAMES.put('适', "kuo");
        SUR_NAMES.put('都', "du");
        SUR_NAMES.put('阿', "e");
        SUR_NAMES.put('难', "ning");
        SUR_NAMES.put('黑', "he");
    }

    /**
     * Returns a full romanization for four two-character compound surnames, or else the table
     * entry for the first character. A CJK character not in the table gives the first letter of
     * pinyinArray[0], which must then be non-empty, and any other character is returned as is.
     * Null or empty input gives null. For example "单于…" gives "chanyu", while a name starting with
     * 单 alone gives "shan".
     */
    public static String getSurnamePinyin(CharSequence surName, String[] pinyinArray) {
        if (surName == null || surName.length() == 0) {
            return null;
        }
        if (surName.length() >= MAX_SUR_NAME_LEN) {
            CharSequence subSurName2 = surName.subSequence(0, 2);
            if (subSurName2.equals("澹台")) {
                return "tantai";
            } else if (subSurName2.equals("尉迟")) {
                return "yuchi";
            } else if (subSurName2.equals("万俟")) {
                return "moqi";
            } else if (subSurName2.equals("单于")) {
                return "chanyu";
            }
        }
        char subSurName1 = surName.charAt(0);
        return SUR_NAMES.containsKey(subSurName1) ? SUR_NAMES.get(subSurName1)
                :
                (subSurName1 >= 0x4e00 && subSurName1 <= 0x9fa5) ? "" + pinyinArray[0].charAt(0)
        :
        subSurName1 + "";
}
    /**
     * Compares only the code point of each key's first character, which is a full comparison for
     * the one-character keys of getList.
     */
    private static class ComparatorValues implements Comparator<Serch>{

        @Override
        public int compare(Serch lhs, Serch rhs) {
            String str = lhs.getSort();
            String str2 = rhs.getSort();
            Integer a = (int) str.charAt(0);
            Integer b = (int) str2.charAt(0);
            return a.compareTo(b);
        }
    }
}
