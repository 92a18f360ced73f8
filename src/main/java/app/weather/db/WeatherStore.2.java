package app.weather.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ExpBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.PmBean;
import com.android.fyweather.common.bean.WarningBean;
import app.analytics.util.DateUtils;
import app.analytics.util.WeatherLog;

import java.util.ArrayList;

/**
 * 该类用于数据共享，负责读取数据
 *
 */
public class WeatherStore implements DataCallback {
    /**
     * All query methods are synchronized on this instance, so reads through this resolver from
     * different threads run one at a time.
     */
    public ContentResolver resolver;
    public Context context;
    public final String texUri;
    // 生活指数条目contentprovider的uri
    public final String expUri;
    // 空气质量条目contentprovider的uri
    public final String pmUri;
    // 预警条目contentprovder的uri
    public final String warningUri;
    // 城市条目contentprovder的uri
    public final String cityUri;

    /**
     * Never returns null. An empty or null city id gives an empty list. Rows come sorted by the
     * support column. If a read fails partway, the rows read so far are still returned.
     */
    public synchronized ArrayList<ExpBean> queryExps(String cityId) {
        ArrayList<ExpBean> ebs = new ArrayList<>();
        if (TextUtils.isEmpty(cityId)) {

            return ebs;
        }
        // The provider keeps these fields in generic extendN columns. These local names only say
        // which column feeds which bean field.
        String expType = "extend1";
        String expLinkType = "extend3";
        String expBigIcon = "extend5";
        Cursor cs = null;

        try {
            cs = resolver.query(Uri.parse(expUri), null, "city_id = ? ",
                    new String[]{cityId}, "support");
            WeatherLog.logInfo("EXP", "initial cursor 1 " + cityId);
            if (cs == null) {
                return ebs;
            }

            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop below adds
            // nothing.
            cs.moveToFirst();

            for (; !cs.isAfterLast(); cs.moveToNext()) {
                ExpBean eb = new ExpBean();
                eb.city_id = cityId;
                eb.exp_type = cs.getString(cs.getColumnIndex(expType));
                eb.exp_linkUrl = cs.getString(cs.getColumnIndex("extend2"));
                eb.exp_linkType = cs.getString(cs.getColumnIndex(expLinkType));
                eb.exp_no = cs.getString(cs.getColumnIndex("extend4"));
                eb.exp_bigIcon = cs.getString(cs.getColumnIndex(expBigIcon));
                eb.exp_color = cs.getString(cs.getColumnIndex("color"));
                eb.exp_extend6 = cs.getString(cs.getColumnIndex("extend6"));
                eb.exp_extend7 = cs.getString(cs.getColumnIndex("level"));
                eb.exp_extend8 = cs.getString(cs.getColumnIndex("extend8"));
                eb.exp_extend9 = cs.getString(cs.getColumnIndex("extend9"));
                eb.exp_level = DateUtils.getChinaDateString();
                eb.exp_name = cs.getString(cs.getColumnIndex("name"));
                eb.exp_note = cs.getString(cs.getColumnIndex("note"));
                eb.exp_pic_url = cs.getString(cs.getColumnIndex("pic_url"));
                eb.exp_support = cs.getString(cs.getColumnIndex("support"));
                eb.exp_time = cs.getString(cs.getColumnIndex("time"));
                eb.exp_color = cs.getString(cs.getColumnIndex("color"));

                ebs.add(eb);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // This runs in finally, so it also logs when the cursor is null or a read throws. It
            // reports how many rows were collected.
            WeatherLog.logInfo("EXP", "close cursor 1:" + ebs.size());
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ebs;
    }


    /**
     * Returns 0 for null, empty or unparsable text, and for values outside int range. For example,
     * "12" gives 12, while "12.5", "abc" and "3000000000" all give 0.
     */
    public final int parseIntSafe(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return 0;
        }
        int i = 0;
        try {
            i = Integer.parseInt(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Never returns null. With an empty id, no row or a failed read, the bean comes back with only
     * the fields set before the failure. Only the first row, in time-column order, is used.
     */
    public synchronized PmBean getPm(String cityId) {
        PmBean pb = new PmBean();
        if (TextUtils.isEmpty(cityId)) {
            return pb;
        }
        String pm_desc = "extend1";
        String pm_linkUrl = "extend2";
        String pm_suggest = "extend3";
        Cursor cs = null;
        try {
            cs = resolver.query(Uri.parse(pmUri), null, "city_id = ? ", new String[]{cityId}, "time");
            if (cs == null) {
                return pb;
            }
            if (cs.moveToFirst()) {
                pb.pm_10 = cs.getString(cs.getColumnIndex("pm10"));
                pb.pm_2 = cs.getString(cs.getColumnIndex("pm2"));
                pb.pm_aqi = cs.getString(cs.getColumnIndex("quality"));

                pb.pm_city_id = cityId;
                pb.pm_co = cs.getString(cs.getColumnIndex("co"));
                pb.pm_so2 = cs.getString(cs.getColumnIndex("so2"));
                pb.pm_no2 = cs.getString(cs.getColumnIndex("no2"));
                pb.pm_o3 = cs.getString(cs.getColumnIndex("o3"));
                pb.pm_desc = cs.getString(cs.getColumnIndex(pm_desc));
                pb.pm_linkUrl = cs.getString(cs.getColumnIndex(pm_linkUrl));
                pb.pm_suggest = cs.getString(cs.getColumnIndex(pm_suggest));
                pb.pm_extend5 = cs.getString(cs.getColumnIndex("extend5"));
                pb.pm_guard = cs.getString(cs.getColumnIndex("guard"));
                pb.pm_lv = cs.getString(cs.getColumnIndex("lever"));
                pb.pm_note = cs.getString(cs.getColumnIndex("note"));
                pb.pm_time = cs.getString(cs.getColumnIndex("time"));
                pb.aqiDesc = cs.getString(cs.getColumnIndex("aqi_desc"));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return pb;
    }

    /**
     * Warnings are ordered newest first by the time column. An empty id gives an empty list.
     */
    public synchronized ArrayList<WarningBean> getWarnings(String cityId) {
        ArrayList<WarningBean> wbs = new ArrayList<>();
        if (TextUtils.isEmpty(cityId)) {
            return wbs;
        }
        String warning_servertime = "extend2";
        String warning_id = "extend1";
        Cursor cs = null;

        try {
            cs = resolver.query(Uri.parse(warningUri), null, "city_id = ? ",
                    new String[]{cityId}, "time DESC");
            if (cs == null) {
                return wbs;
            }

            for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                WarningBean wb = new WarningBean();
                wb.warning_city_id = cityId;
                wb.warning_depart = cs.getString(cs.getColumnIndex("depart"));
                wb.warning_detail = cs.getString(cs.getColumnIndex("detail"));
                wb.warning_id = cs.getString(cs.getColumnIndex(warning_id));
                wb.warning_servertime = cs.getString(cs.getColumnIndex(warning_servertime));
                wb.warning_extend3 = cs.getString(cs.getColumnIndex("extend3"));
                wb.warning_guide = cs.getString(cs.getColumnIndex("guide"));
                wb.warning_level = cs.getString(cs.getColumnIndex("level"));
                wb.warning_read = cs.getString(cs.getColumnIndex("read"));
                wb.warning_stand = cs.getString(cs.getColumnIndex("stand"));
                wb.warning_time = cs.getString(cs.getColumnIndex("time"));
                wb.warning_title = cs.getString(cs.getColumnIndex("title"));
                wb.warning_type = cs.getString(cs.getColumnIndex("type"));
                // Kept in its own try so a failure here only leaves the city name unset. The
                // warning is still added.
                try {
                    wb.warning_city_name = getCityName(cityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                wbs.add(wb);
            }

        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return wbs;
    }

    /**
     * The ordering is written into the selection string and sortOrder is null. Any extra condition
     * must go before the "order by" part. Rows without a city_id are excluded.
     */
    public synchronized ArrayList<MyCityBean> queryMyCities() {
        ArrayList<MyCityBean> cts = new ArrayList<>();
        String city_is_default = "extend1";
        String city_udpate_time = "extend2";
        String city_hasLocated = "extend3";
        String city_date_from = "extend6";
        Cursor cs = null;

        try {
            cs = resolver.query(Uri.parse(cityUri),
                    null, "city_id is not null order by extend3 desc ", null, null);
            if (cs == null) {
                return cts;
            }

            for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {

                MyCityBean ct = new MyCityBean();
                ct.city_ab = cs.getString(cs.getColumnIndex("city_ab"));
                ct.city_is_default = cs.getString(cs
                        .getColumnIndex(city_is_default));
                ct.city_udpate_time = cs.getString(cs
                        .getColumnIndex(city_udpate_time));
                ct.city_hasLocated = cs.getString(cs
                        .getColumnIndex(city_hasLocated));
                ct.city_id = cs.getString(cs.getColumnIndex("city_id"));
                ct.city_name = cs.getString(cs.getColumnIndex("name"));
                ct.city_no = cs.getString(cs.getColumnIndex("city_no"));
                ct.city_ph = cs.getString(cs.getColumnIndex("city_ph"));
                ct.city_pic_path = cs.getString(cs.getColumnIndex("pic_path"));
                ct.city_pic_url = cs.getString(cs.getColumnIndex("pic_url"));
                ct.city_url = cs.getString(cs.getColumnIndex("city_url"));
                ct.city_weather_pic_path = cs.getString(cs
                        .getColumnIndex("city_weather_pic_path"));
                ct.city_weather_pic_url = cs.getString(cs
                        .getColumnIndex("city_weather_pic_url"));

                ct.isFather = cs.getString(cs.getColumnIndex("is_father"));
                ct.city_data_from = cs.getString(cs.getColumnIndex(city_date_from));
                // If this column cannot be read, only the local update time stays unset and the
                // city is still listed.
                try {
                    ct.city_local_udpate_time = cs.getString(cs.getColumnIndex("extend5"));
                } catch (Exception e) {
                    // 该列读取失败时忽略
                }

                ct.city_tag_id = cs.getString(cs.getColumnIndex("city_tag_id"));
                ct.city_custom_tag = cs.getString(cs
                        .getColumnIndex("city_custom_tag"));
                ct.city_remind_ids = cs.getString(cs
                        .getColumnIndex("city_remind_ids"));
                ct.city_is_add = cs.getString(cs.getColumnIndex("city_is_add"));

                // getColumnIndex returns -1 when the column is absent, so cursors without
                // time_zone skip this step.
                int timeZoneColum = cs.getColumnIndex("time_zone");
                if (timeZoneColum > 0) {
                    String timeZone = cs.getString(timeZoneColum);
                    ct.timeZone = resolveTimeZone(timeZone);
                }

                int residentColum = cs.getColumnIndex("is_resident");
                if (residentColum > 0) {
                    // Only the exact string "1" counts as resident. Null or any other value gives
                    // false.
                    ct.isResident = "1".equals(cs.getString(residentColum));
                }

                try {
                    ct.isZhiVersion = cs.getString(cs.getColumnIndex("is_zhi"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One try covers the whole group. The first column that fails skips the rest of
                // the group, but fields set before it keep their values.
                try {
                    ct.aliasName = cs.getString(cs.getColumnIndex("alias_name"));
                    ct.parentCode = cs.getString(cs.getColumnIndex("parent_code"));
                    ct.parentName = cs.getString(cs.getColumnIndex("parent_name"));

                    ct.latitude = cs.getString(cs.getColumnIndex("latitude"));
                    ct.longitude = cs.getString(cs.getColumnIndex("longitude"));

                    ct.countryName = cs.getString(cs.getColumnIndex("country_name"));
                    ct.countryCode = cs.getString(cs.getColumnIndex("country_code"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cts.add(ct);
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return cts;
    }

    /**
     * The call below also takes this instance's lock. Java monitors are reentrant, so the nested
     * call does not block.
     */
    public synchronized ArrayList<MyCityBean> getMyCities(Context context) {
        ArrayList<MyCityBean> allMyCities = queryMyCities();

        return allMyCities;
    }

    /**
     * Returns "" when no city has the located flag (extend3 = 1) or the query fails. If several
     * rows match, the first one wins.
     */
    public synchronized String getLocatedCityId() {
        String cityId = "";
        String city_hasLocated = "extend3";
        Cursor cs = null;

        try {
            cs = resolver.query(Uri.parse(cityUri),
                    new String[]{"city_id"}, city_hasLocated + " = 1 ", null,
                    null);
            if (cs == null) {
                return cityId;
            }

            if (cs.moveToFirst()) {

                cityId = cs.getString(cs.getColumnIndex("city_id"));

            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return cityId;
    }

    /**
     * The stored context field is passed, not one from the caller.
     */
    public synchronized CityWeatherInfoBean getCityWeather(String cityId) {
        CityWeatherInfoBean cwb = loadCityWeatherInfo(context, cityId);
        return cwb;
    }

}
