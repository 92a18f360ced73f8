/*
 * Static string helpers for null-tolerant comparison, emptiness checks, lenient number parsing,
 * character cleanup and conversion, and encoding of Chinese file names inside URLs. Most methods
 * treat null, "" and "\0" alike through isEmptyString. The exceptions are the comparison helpers,
 * which check null themselves, and toHalfWidth, which checks only null. Parse failures are logged
 * through WeatherLog and become zero instead of an exception.
 */
package app.analytics.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provide common string methods
 */
public class StringUtils {

    /**
     * Null, "" and "\0" give "". Latin-1 characters are copied as they are. Any char above 0xff
     * becomes a backslash-u escape with four lowercase hex digits, so U+4E2D turns into the escape
     * ending in 4e2d. Each half of a surrogate pair is escaped separately.
     */
    public static String escapeUnicode(String strInput) {
        if(isEmptyString(strInput)) {
            return "";
        }
        StringBuffer output = new StringBuffer();
        for (int i = 0; i < strInput.length(); i++) {
            char mChar = strInput.charAt(i);
            if (mChar > 0xff) {
                output.append("\\u" + String.format("%04x", (int) mChar));
            } else {
                output.append(mChar);
            }
        }
        return output.toString();
    }

    /**
     * Two nulls compare as unequal; only two non-null strings with the same content return true.
     */
    public static boolean equalsNullable(String str1, String str2) {
        boolean bEqual = false;
        if (str1 == null && str2 != null) {
            bEqual = false;
        } else if (str2 == null && str1 != null) {
            bEqual = false;
        } else if (str2 == null && str1 == null) {
            bEqual = false;
        } else if (str1.equals(str2)) {
            bEqual = true;
        }
        return bEqual;
    }


    /**
     * compare with ignoring case
     * @param str1, str2  compare param
     * @return true: equal
     * 		   false: str1 is null or not equal str2
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        boolean bEqual = false;
        if (str1 == null && str2 != null) {
            bEqual = false;
        } else if (str2 == null && str1 != null) {
            bEqual = false;
        } else if (str2 == null && str1 == null) {
            bEqual = false;
        } else {
            // toLowerCase without a Locale uses the device default locale, so a few letters can
            // fold differently from locale to locale.
            String tmpStr1 = str1.toLowerCase();
            String tmpStr2 = str2.toLowerCase();
            if (tmpStr1.equals(tmpStr2)) {
                bEqual = true;
            }
        }
        return bEqual;
    }

    /**
     * check containment with ignoring case
     * @param str1, str2  compare param
     * @return true: str1 contains str2
     * 		   false: either is null or str1 does not contain str2
     */
    public static boolean containsIgnoreCase(String str1, String str2) {
        boolean bEqual = false;
        if (str1 == null && str2 != null) {
            bEqual = false;
        } else if (str2 == null && str1 != null) {
            bEqual = false;
        } else if (str2 == null && str1 == null) {
            bEqual = false;
        } else {
            // An empty str2 is contained in any non-null str1, so ("abc", "") returns true.
            String tmpStr1 = str1.toLowerCase();
            String tmpStr2 = str2.toLowerCase();
            if (tmpStr1.contains(tmpStr2)) {
                bEqual = true;
            }
        }
        return bEqual;
    }
    /**
     * judge the string whether empty
     * 这里还有一种情况"\0"也认为是空串
     * @param str  judge string
     * @return true: str is "" "\0" or null
     *         false: otherwize
     */
    public static boolean isEmptyString(String str) {
        if(str == null) {
            return true;
        }
        if("".equals(str)) {
            return true;
        }
        if("\0".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * string transform to integer
     * @param str String
     * @return int
     */
    public static int toInt(String str){
        // Returns 0 both for empty input and for text that does not parse, such as "12a" or "3.5",
        // so a 0 result does not tell which case happened.
        if(isEmptyString(str)) {
            return 0;
        }
        int result = 0;
        try{
            result = Integer.parseInt(str);
        }catch (NumberFormatException e) {
            WeatherLog.logThrowable("StringUtils", e, "NumberFormatException, str:" + str);
        }
        return result;
    }

    /**
     * string transform to long
     * @param str String
     * @return long
     */
    public static long toLong(String str){
        // Follows the same rules as toInt over the long range; "9999999999" parses here, while
        // toInt would return 0 for it.
        if(isEmptyString(str)) {
            return 0;
        }
        long result = 0;
        try{
            result = Long.parseLong(str);
        }catch (NumberFormatException e) {
            WeatherLog.logThrowable("StringUtils", e, "NumberFormatException, str:" + str);
        }
        return result;
    }
    /**
     * string transform to float
     * @param str String
     * @return float
     */
    public static float toFloat(String str){
        if(isEmptyString(str)) {
            return 0;
        }
        float result = 0;
        try{
            // Float.parseFloat trims surrounding whitespace and accepts exponent forms, so " 1e3 "
            // gives 1000.0.
            result = Float.parseFloat(str);
        }catch (NumberFormatException e) {
            WeatherLog.logThrowable("StringUtils", e, "convertStringToFloat NumberFormatException, str:" + str);
        }
        // Logged on every call that passes the emptiness check, including failed parses that
        // return 0.
        WeatherLog.logVerbose("StringUtils", "convertStringToFloat out:" + result);
        return result;
    }

    /**
     * delete line-feed character、carriage-return character、tab character from string
     * @param str: String
     * @return String, return original str if error occur
     */
    public static String removeLineBreaks(String str) {
        if(isEmptyString(str)) {
            return str;
        }
        // Only these three characters are removed; spaces stay, so "a\tb c\r\n" becomes "ab c".
        String out = str.replace("\n", "").replace("\t", "").replace("\r", "");
        WeatherLog.logVerbose("StringUtils", "deleteSpecialChar out:" + out);
        return out;
    }

    /**
     * convert SBC case to DBC case
     * @param SBCString SBC字符串
     * @return DBC字符串
     */
    public static String toHalfWidth(String SBCString) {
        // Maps the fullwidth forms U+FF01 to U+FF5E to their ASCII counterparts and the
        // ideographic full stop to '.'. Other Basic Multilingual Plane characters are copied
        // unchanged, and null returns null.
        if (null == SBCString) {
            return null;
        }

        StringBuffer DBCString = new StringBuffer("");
        try {
            for (int i = 0; i < SBCString.length(); i++) {
                // Works one UTF-16 unit at a time; ASCII letters and digits skip the conversion
                // below.
                String temp = SBCString.substring(i, i+1);
                boolean isContainLetters = Pattern.matches("[0-9a-zA-Z]", temp);
                if(!isContainLetters){
                    if (temp.equals("。")) {
                        DBCString.append('.');
                        continue;
                    }
                    // The "unicode" charset encodes as a big-endian byte-order mark followed by
                    // the character, so bytes[2] and bytes[3] are the char's high and low bytes.
                    byte[] bytes = temp.getBytes("unicode");
                    // High byte 0xFF (-1 as a signed byte) with a low byte in 0x01..0x5E is the
                    // fullwidth block. Adding 32 and clearing the high byte maps U+FF21 (fullwidth
                    // A) to 0x41 'A' and U+FF10 to 0x30 '0'.
                    if (bytes[2] == -1 && bytes[3] >= 0x01 && bytes[3] <= 0x5E) {
                        bytes[3] = (byte) (bytes[3] + 32);
                        bytes[2] = 0;
                    }
                    temp = new String(bytes, "unicode");
                }
                DBCString.append(temp);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return DBCString.toString();
    }

    /**
     * 判断是否包含中文字符串
     * @param str:String
     * @return 是否包含中文
     */
    public static boolean containsChinese(String str) {
        if(isEmptyString(str)) {
            return false;
        }
        boolean temp = false;
        try {
            // The range U+4E00 to U+9FA5 covers the common CJK unified ideographs; one match
            // anywhere is enough.
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");    //汉字字符集
            Matcher m = p.matcher(str);
            if(m.find()){
                temp = true;
            }
        } catch (Exception e) {

        }
        return temp;
    }

    /**
     * 转换地址中文名称
     * @param url:String
     * @return url:String
     */
    public static String encodeUrlFileName(String url){
        if(isEmptyString(url)) {
            return "";
        }
        WeatherLog.logInfo("StringUtils", "convertURLName2Utf8 url:" + url);
        String result = url;
        try{
            int start = url.lastIndexOf("/");
            int end = url.lastIndexOf(".");
            if(start == -1 || end == -1 || !(start < end)){
                return result;
            }

            String filename = url.substring(start+1, end);
            if(StringUtils.containsChinese(filename)){
                // Only names containing a Chinese character are percent-encoded as UTF-8. Any
                // exception is swallowed and leaves the URL as it was.
                String utf = URLEncoder.encode(filename, "UTF-8");
                result = result.replace(filename, utf);
            }
        } catch (Exception e) {

        }
        WeatherLog.logInfo("StringUtils", "convertURLName2Utf8 result:" + result);
        return result;
    }
}
