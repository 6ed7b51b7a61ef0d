package com.renrerio.live.utils.common;

/**
 * 字符串格式判断工具类
 * 
 */
public class StringUtils {

	/**
	 * 判断给定字符串是否为null或空字符串
	 * 
	 * @param input
	 * @return boolean
	 */
	public static boolean isEmpty(final CharSequence input) {
		return input == null || input.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 截取下标 start 到 end（均包含）之间的字符
	 * 
	 * @param input
	 *            目标字符串
	 * @param start
	 * @param end
	 * @return 截取后的字符串
	 */
	public static String substring(String input, int start, int end) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < input.length(); i++) {
			if (i < start || i > end)
				continue;
			char c = input.charAt(i);
			out.append(c);
		}
		return out.toString();
	}
}
