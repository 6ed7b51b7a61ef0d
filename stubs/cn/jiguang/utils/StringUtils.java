/* Stand-in for JCore's string helper (JCore is not served), used by cn.jiguang.net.HttpUtils. */
package cn.jiguang.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
