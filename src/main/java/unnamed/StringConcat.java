/*
 * Joins strings with a StringBuilder; concatWithInt appends the int in decimal, so ("id", 5) gives
 * "id5".
 */
package unnamed;

public abstract class StringConcat {
    public static String concatWithInt(String str, int count) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(count);
        return sb.toString();
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }
}
