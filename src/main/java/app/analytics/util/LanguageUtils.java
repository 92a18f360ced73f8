/*
 * Maps the device locale to one of three app languages, CN, EN or TW, and to request codes. When
 * the multi-language resource flag is off or unreadable, getLocale returns Locale.CHINA and
 * getLanguage returns CN.
 */
package app.analytics.util;

import android.content.Context;

import java.util.Locale;

public class LanguageUtils {
    public LanguageUtils() {
    }

    public static LanguageUtils.Language getLanguage(Context context) {
        LanguageUtils.Language result = LanguageUtils.Language.CN;
        if (!isMultiLanguage(context)) {
            return result;
        } else {
            Locale locale = getLocale(context);
            if (locale == null) {
                return result;
            } else {
                String language = locale.getLanguage();
                String cntry = locale.getCountry();

                try {
                    // A Chinese language stays CN unless the country is HK or TW; every other
                    // language becomes EN. E.g. zh_HK gives TW and fr_FR gives EN.
                    if (language.endsWith("zh") || language.endsWith("ZH")) {
                        if ("HK".equals(cntry) || "TW".equals(cntry)) {
                            result = LanguageUtils.Language.TW;
                        }
                    } else {
                        result = LanguageUtils.Language.EN;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }
        }
    }

    public static String getLanguageCode(Context context) {
        String result = "EN";
        LanguageUtils.Language language = getLanguage(context);
        // CN maps to 'CH', not to its enum code 'CN'; 'EN' is also the result if getLanguage
        // returned null.
        if (language == LanguageUtils.Language.EN) {
            result = "EN";
        } else if (language == LanguageUtils.Language.CN) {
            result = "CH";
        } else if (language == LanguageUtils.Language.TW) {
            result = "TW";
        }

        return result;
    }

    public static Locale getLocale(Context context) {
        return isMultiLanguage(context) ? context.getResources().getConfiguration().locale : Locale.CHINA;
    }

    public static boolean isMultiLanguage(Context context) {
        try {
            // Any resource lookup failure, such as a null context, counts as single-language.
            return context.getResources().getBoolean(FeatureIds.is_multi_languages);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getDefaultLocaleTag() {
        return "zh-cn";
    }

    public static String getLocaleString(Context applicationContext) {
        Locale locale = getLocale(applicationContext);
        // Uses the Locale.toString format, e.g. 'zh_CN', unlike the hyphenated lowercase tag from
        // getDefaultLocaleTag.
        return locale == null ? Locale.CHINA.toString() : locale.toString();
    }

    public static enum Language {
        CN("CN"),
        EN("EN"),
        TW("TW");

        public final String code;

        private Language(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            // Returns the code, so string concatenation yields 'CN', 'EN' or 'TW'.
            return this.code;
        }
    }
}
