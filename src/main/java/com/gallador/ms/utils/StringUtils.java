package com.gallador.ms.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Keeps letters, digits, '.' and '-'; every other character (also '_') becomes '_' followed by
	 * its hex code and '_', so different keys give different file names.
	 */
	public static String toSafeFileName(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '-') {
				sb.append(c);
			} else {
				sb.append('_').append(Integer.toHexString(c)).append('_');
			}
		}
		return sb.toString();
	}
}
