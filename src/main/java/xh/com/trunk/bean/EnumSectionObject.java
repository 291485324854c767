/*
 * Maps string subject codes to enum constants, each carrying its code and a display name. getCode
 * and getSubjectName are static and take the constant as an argument. toSectionObject goes the
 * other way, from a code string to a constant.
 */
package xh.com.trunk.bean;

public enum EnumSectionObject {
    UNCHOOSE("0", "未选择"),
    CHINESE("1", "语文"),
    MATH("2", "数学"),
    ENGLISH("3", "英语"),
    SCIENCE("4", "科学"),
    HISTORY("5", "历史与社会"),
    LAW("6", "道德与法治"),
    PHYSICS("7", "物理"),
    CHEMISTRY("8", "化学"),
    BIOLOGICAL("9", "生物"),
    GEOGRAPHY("10", "地理"),
    TECHMOLOGY("13", "通用技术"),
    POLITICS("14", "政治"),
    INFORMATION("15", "信息技术"),
    ART("17", "美术"),
    MUSIC("18", "音乐"),
    /**
     * OTHER's code "-1" has no case in toSectionObject, but it still maps back to OTHER through
     * the default branch.
     */
    OTHER("-1", "其他"),
    ;

    private String subjectCode;
    private String subjectName;

    EnumSectionObject(String subjectCode, String subjectName) {
        this.subjectCode = subjectCode;
        this.subjectName = subjectName;
    }

    /**
     * Dereferences o directly, so a null argument throws NullPointerException; getSubjectName
     * behaves the same.
     */
    public static String getCode(EnumSectionObject o){
        return o.subjectCode;
    }

    public static String getSubjectName(EnumSectionObject o){
        return o.subjectName;
    }


    /**
     * Reverse lookup by string switch. For example, "10" gives GEOGRAPHY, while "11", "12", "16"
     * (which have no constant) and any unknown code fall to OTHER. A null id throws
     * NullPointerException, because a String switch calls hashCode on it.
     */
    public static EnumSectionObject toSectionObject(String id){
        switch (id){
            case "1":
                return CHINESE;
            case "2":
                return MATH;
            case "3":
                return ENGLISH;
            case "4":
                return SCIENCE;
            case "5":
                return HISTORY;
            case "6":
                return LAW;
            case "7":
                return PHYSICS;
            case "8":
                return CHEMISTRY;
            case "9":
                return BIOLOGICAL;
            case "10":
                return GEOGRAPHY;
            case "13":
                return TECHMOLOGY;
            case "14":
                return POLITICS;
            case "15":
                return INFORMATION;
            case "17":
                return ART;
            case "18":
                return MUSIC;
            case "0":
                return UNCHOOSE;
            case "11":
            case "12":
            case "16":
            default:
                return OTHER;
        }
    }
}
