/*
 * Wraps a StuList entry with a selection type and a sort key that the constructor builds once from
 * the student's name. compareTo orders entries by that key, so sorting a list gives pinyin order.
 * Names that start with no letter get a "#" prefix and, since '#' sorts below 'A', come first.
 */
package xh.com.trunk.bean;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * A student in a list sorted by the pinyin of the name; type 1 = checked.
 */
public class StudentBean implements Comparable<StudentBean> {
    private StuList stuList;
    private int type;
    private String pinyin;

    public StuList getStuList() {
        return stuList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPinyin() {
        return pinyin;
    }

    public StudentBean(StuList stuList) {
        this.stuList = stuList;
        // The key is fixed here, so a later change to the name in stuList does not change the sort
        // order; a null stuList throws NullPointerException at getSUserName.
        this.pinyin = toPinyin(stuList.getSUserName());
    }

    /**
     * Upper-case pinyin of the name, letters kept as they are; "#" first when it starts with no letter.
     */
    private static String toPinyin(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (char c : name.toCharArray()) {
                // pinyin4j gives a Chinese character's readings with tone digits, such as zhang1,
                // and null for other characters.
                String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
                // Keeps the first reading of a character with several readings and strips its tone
                // digit, so 张 becomes zhang; characters with no reading are appended unchanged.
                sb.append(py != null && py.length > 0 ? py[0].replaceAll("[0-9]", "") : String.valueOf(c));
            }
        }
        String s = sb.toString().toUpperCase();
        // An empty or null name gives "#"; "3班" becomes "3BAN" and then "#3BAN", because '3' is
        // not a letter.
        return s.length() > 0 && s.charAt(0) >= 'A' && s.charAt(0) <= 'Z' ? s : "#" + s;
    }

    @Override
    public int compareTo(StudentBean other) {
        // Plain String order of the keys: two students with equal pinyin compare as equal even
        // when they are different entries.
        return pinyin.compareTo(other.pinyin);
    }
}
