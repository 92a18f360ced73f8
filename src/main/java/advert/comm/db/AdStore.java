/*
 * Stores and reads ad records for each ad slot through a ContentProvider whose authority is built
 * from the app's package name. saveAds replaces every stored row of each slot it is given. It
 * writes one ad row per detail and one notice row per notice URL, with enum fields kept as
 * ordinals. queryAds reads a slot's rows in ad_sort order, deletes the expired ones and regroups
 * the notice rows by event type. The two update methods patch single columns of an ad row matched
 * by ad_id. One shared instance comes from getInstance, whose resolver and URIs are fixed on the
 * first call.
 */
package advert.comm.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.analytics.util.WeatherLog;
import advert.comm.AdvertResponse;
import advert.comm.AdvertResponse.AdSlot;
import advert.comm.AdvertResponse.AdvertDetail;
import advert.comm.AdvertResponse.EventType;
import advert.comm.AdvertResponse.ContentType;
import advert.comm.AdvertResponse.ClickAction;
import advert.comm.AdvertResponse.HttpMethod;
import advert.comm.AdvertResponse.Position;
import advert.comm.AdvertResponse.StyleType;
import advert.comm.AdvertResponse.WinNotice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 广告数据的 ContentProvider 访问
 *
 */
public class AdStore {
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	public static AdStore instance = null;
	public ContentResolver resolver = null;
	public String adUri = "";
	public String winNoticeUri = "";

	/**
	 * Static, so each constructor call overwrites it with the authority of the context it was
	 * given.
	 */
	public static String authority = "";
	public AdStore(Context c) {
		c.getApplicationContext();
		resolver = c.getContentResolver();
		authority = buildAuthority(c);
		adUri = "content://" + authority  + "/NEW_AD";
		winNoticeUri = "content://" + authority  + "/NEW_AD_WINNOTICE";
	}
	public final String buildAuthority(Context c){
		return c.getPackageName() + ".weatheradvert.provider";
	}
	/**
	 * The application context is passed so the stored resolver is not tied to a short-lived
	 * component; once the instance exists, later context arguments are ignored.
	 */
	public static AdStore getInstance(Context context) {
		if (instance == null) {
			instance = new AdStore(context.getApplicationContext());
			context.getApplicationContext();
		}
		return instance;
	}

	/**
	 * A null or empty list returns before anything is deleted. All slot deletions run before any
	 * insert, so two details for the same slot in one list both end up stored rather than the
	 * second wiping the first. A failed insert is logged and the loop moves on, but an exception
	 * elsewhere reaches the outer catch and ends work on this and every later detail.
	 */
	public void saveAds(ArrayList<AdvertDetail> adDetailList) {
		try {
			if(adDetailList == null || adDetailList.size() == 0){
				return;
			}
			// 这里先删除数据库对应slotID的原始广告，避免数据重复
			for(AdvertDetail detail: adDetailList){
				// A slot that appears several times in the list is simply deleted again, which
				// removes nothing new.
				deleteAdsBySlot(detail.adSlot);
			}
			// queryAds reads these columns back into the same fields, so any change here must be
			// made there too.
			for (AdvertDetail ad : adDetailList) {
				// A null enum field or null extras throws while this row is being built, and the
				// outer catch then abandons the remaining details.
				ContentValues value = new ContentValues();
				value.put("ad_id", ad.adId);
				value.put("ad_origin", ad.adOrigin);
				value.put("ad_endtime", ad.endTime);
				// Enums are stored by ordinal() and read back by ordinal, so reordering enum
				// constants changes the meaning of rows already stored.
				value.put("ad_creativetype", ad.styleType.ordinal());
				value.put("ad_width", ad.width);
				value.put("ad_height", ad.height);
				value.put("ad_title", ad.adTitle);
				value.put("ad_intertype", ad.clickAction.ordinal());
				value.put("ad_url", ad.clickUrl);

				value.put("ad_phone", ad.phone);
				value.put("ad_mail", ad.mail);
				value.put("ad_msg", ad.msg);
				value.put("ad_pkgname", ad.appPackage);
				value.put("ad_appsize", ad.appSize);
				value.put("ad_appver", ad.appVersionName);
				// The slot is stored by its getValue() number, not its ordinal, and queryAds turns
				// it back with AdSlot.fromValue.
				value.put("ad_slotid", ad.adSlot.getValue());
				value.put("ad_cancelIcon", ad.cancelIconUrl);
				value.put("ad_cancelIconMd5", ad.cancelIconMd5);
				value.put("ad_cancelIconPst", ad.position.ordinal());
				value.put("ad_cancelIconNativePath", ad.cancelIconLocalPath);

				value.put("ad_appClassName", ad.launchClassName);

				value.put("ad_dataType", ad.contentType.ordinal());
				value.put("ad_desc", ad.adDescription);
				value.put("ad_hotRect", ad.hotRect);
				value.put("ad_iconNativePath", ad.iconLocalPath);
				value.put("ad_iconUrl", ad.iconUrl);
				value.put("ad_iconMd5", ad.iconMd5);
				value.put("ad_imgUrl", ad.imageUrl);
				value.put("ad_imgMd5", ad.imageMd5);
				value.put("ad_imgNativePath", ad.imageLocalPath);
				value.put("ad_showLimit", ad.showLimit);
				value.put("ad_report", ad.reportFlag);
				value.put("ad_skip", ad.skip);
				value.put("ad_skipSeconds", ad.skipSeconds);
				value.put("ad_sort", ad.sort);
				value.put("ad_starttime", ad.startTime);

				value.put("ad_extend1", ad.deepLink);
				value.put("ad_extend2", ad.serverDate);
				value.put("ad_extend3", ad.launchAction);
				value.put("ad_sourceMark", ad.adSourceMark);
				value.put("ad_extend6", ad.isDefault);
				value.put("ad_extend7", ad.clickPercent);
				value.put("ad_extend4", ad.secondPercent);
				value.put("ad_extend5", ad.openDeeplink);
				// share信息
				value.put("share_title", ad.shareTitle);
				value.put("share_icon", ad.shareIcon);
				value.put("share_desc", ad.shareDesc);

				value.put("ad_extend8", ad.model);
				value.put("ad_extend9", ad.cityWeatherTag);

				// Saved as JSON text; queryAds parses it back with new JSONObject.
				value.put("ad_extraData", ad.extras.toString());
				try {// 存储广告信息
					// If this insert fails, the detail's notice rows below are still inserted.
					resolver.insert(Uri.parse(adUri), value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each URL becomes its own row that repeats the event type, method and parameter,
				// so a notice with two URLs yields two rows. The rows are keyed by slot only, and
				// queryAds regroups them by event type.
				if (ad.winNotices != null && ad.winNotices.size() > 0) {
					for (WinNotice wn : ad.winNotices) {
						if (wn.winNoticeUrls != null && wn.winNoticeUrls.size() > 0) {
							for (String url : wn.winNoticeUrls) {
								ContentValues value_wn = new ContentValues();
								value_wn.put("ad_slotid", ad.adSlot.getValue());
								value_wn.put("ad_eventtype", wn.eventType.ordinal());
								value_wn.put("ad_winNoticeMeth", wn.winNoticeMethod.ordinal());
								value_wn.put("ad_winNoticeUrl", url);
								value_wn.put("ad_winNoticeUrlParam", wn.winNoticeUrlParam);
								try {
									resolver.insert(Uri.parse(winNoticeUri), value_wn);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除指定广告位的广告及其win notice数据
	public void deleteAdsBySlot(AdSlot slotID) {
		Cursor cursor = null;
		try {
			resolver.delete(Uri.parse(adUri), "ad_slotid = ? ",
					new String[]{Integer.toString(slotID.getValue())});
			resolver.delete(Uri.parse(winNoticeUri), "ad_slotid = ? ",
					new String[]{Integer.toString(slotID.getValue())});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns null when the cursor is null, has no rows, or the query throws. Otherwise it returns
	 * a response whose details may be empty if every row has expired. Details follow ad_sort
	 * ascending. An exception while reading a row ends the loop, and the details gathered so far
	 * are still returned.
	 */
	public AdvertResponse queryAds(AdSlot slotID) {
		AdvertResponse adResponse = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(Uri.parse(adUri), null, "ad_id is not null and ad_slotid=?",
					new String[]{Integer.toString(slotID.getValue())}, "ad_sort asc ");

			if (cursor != null && cursor.getCount() > 0) {
				adResponse = new AdvertResponse();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					long endTime = cursor.getLong(cursor.getColumnIndex("ad_endtime"));
					String adId = cursor.getString(cursor.getColumnIndex("ad_id"));
					WeatherLog.logInfo("RealDbManager", "getCommonADs endtime:" + endTime + " curtime:" + System.currentTimeMillis());
					// The check is inclusive and compares against the current time in
					// milliseconds, so an ad whose end time equals now is still returned.
					if (System.currentTimeMillis() <= endTime) {
						AdvertDetail detail = adResponse.newDetail();
						detail.adId = adId;
						detail.adOrigin = cursor.getInt(cursor.getColumnIndex("ad_origin"));
						detail.endTime = cursor.getLong(cursor.getColumnIndex("ad_endtime"));
						// An ordinal outside StyleType's range throws here; the outer catch stops
						// reading, so this row and all later rows are lost. The same applies to
						// the other values()[...] lookups.
						detail.styleType = StyleType.values()[cursor.getInt(cursor.getColumnIndex("ad_creativetype"))];
						detail.height = cursor.getInt(cursor.getColumnIndex("ad_height"));
						detail.width = cursor.getInt(cursor.getColumnIndex("ad_width"));
						detail.adTitle = cursor.getString(cursor.getColumnIndex("ad_title"));
						detail.clickAction = ClickAction.values()[cursor.getInt(cursor.getColumnIndex("ad_intertype"))];
						// Both fields start with the stored URL, which lets later code change
						// clickUrl while originalClickUrl keeps the saved value.
						detail.originalClickUrl = detail.clickUrl = cursor.getString(cursor.getColumnIndex("ad_url"));
						detail.phone = cursor.getString(cursor.getColumnIndex("ad_phone"));
						detail.mail = cursor.getString(cursor.getColumnIndex("ad_mail"));
						detail.msg = cursor.getString(cursor.getColumnIndex("ad_msg"));
						detail.appPackage = cursor.getString(cursor.getColumnIndex("ad_pkgname"));
						detail.appSize = cursor.getInt(cursor.getColumnIndex("ad_appsize"));
						detail.appVersionName = cursor.getString(cursor.getColumnIndex("ad_appver"));
						detail.adSlot = AdSlot.fromValue(cursor.getInt(cursor.getColumnIndex("ad_slotid")));
						detail.cancelIconUrl = cursor.getString(cursor.getColumnIndex("ad_cancelIcon"));
						detail.cancelIconMd5 = cursor.getString(cursor.getColumnIndex("ad_cancelIconMd5"));
						detail.position = Position.values()[cursor.getInt(cursor.getColumnIndex("ad_cancelIconPst"))];
						detail.cancelIconLocalPath = cursor.getString(cursor.getColumnIndex("ad_cancelIconNativePath"));
						detail.launchClassName = cursor.getString(cursor.getColumnIndex("ad_appClassName"));
						detail.contentType = ContentType.values()[cursor.getInt(cursor.getColumnIndex("ad_dataType"))];
						detail.adDescription = cursor.getString(cursor.getColumnIndex("ad_desc"));
						detail.hotRect = cursor.getString(cursor.getColumnIndex("ad_hotRect"));
						detail.iconLocalPath = cursor.getString(cursor.getColumnIndex("ad_iconNativePath"));
						detail.iconUrl = cursor.getString(cursor.getColumnIndex("ad_iconUrl"));
						detail.iconMd5 = cursor.getString(cursor.getColumnIndex("ad_iconMd5"));
						detail.imageUrl = cursor.getString(cursor.getColumnIndex("ad_imgUrl"));
						detail.imageMd5 = cursor.getString(cursor.getColumnIndex("ad_imgMd5"));
						detail.imageLocalPath = cursor.getString(cursor.getColumnIndex("ad_imgNativePath"));
						detail.showLimit = cursor.getInt(cursor.getColumnIndex("ad_showLimit"));
						detail.reportFlag = cursor.getInt(cursor.getColumnIndex("ad_report"));
						detail.skip = cursor.getInt(cursor.getColumnIndex("ad_skip"));
						detail.skipSeconds = cursor.getInt(cursor.getColumnIndex("ad_skipSeconds"));
						detail.sort = cursor.getInt(cursor.getColumnIndex("ad_sort"));
						detail.startTime = cursor.getLong(cursor.getColumnIndex("ad_starttime"));
						detail.deepLink = cursor.getString(cursor.getColumnIndex("ad_extend1"));
						detail.serverDate = cursor.getString(cursor.getColumnIndex("ad_extend2"));
						detail.launchAction = cursor.getString(cursor.getColumnIndex("ad_extend3"));
						detail.adSourceMark = cursor.getString(cursor.getColumnIndex("ad_sourceMark"));
						String extraData = cursor.getString(cursor.getColumnIndex("ad_extraData"));
						// Malformed JSON throws here and ends the whole loop through the outer
						// catch.
						detail.extras = new JSONObject(extraData);
						// Each of these reads has its own try, so a failure leaves only that field
						// at its prior value and the row is still returned.
						try {
							detail.isDefault = cursor.getInt(cursor.getColumnIndex("ad_extend6"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							detail.clickPercent = cursor.getInt(cursor.getColumnIndex("ad_extend7"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							detail.secondPercent = cursor.getInt(cursor.getColumnIndex("ad_extend4"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							detail.openDeeplink = cursor.getInt(cursor.getColumnIndex("ad_extend5"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							detail.shareTitle = cursor.getString(cursor.getColumnIndex("share_title"));
							detail.shareDesc = cursor.getString(cursor.getColumnIndex("share_desc"));
							detail.shareIcon = cursor.getString(cursor.getColumnIndex("share_icon"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							detail.model = cursor.getString(cursor.getColumnIndex("ad_extend8"));
							detail.cityWeatherTag = cursor.getString(cursor.getColumnIndex("ad_extend9"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Notices are looked up by slot, not by ad, so every detail of the slot
						// gets its own copy of the same notice set. The query runs again for each
						// detail.
						Cursor c = null;
						try {
							c = resolver.query(Uri.parse(winNoticeUri), null, "ad_slotid is not null and ad_slotid=?",
									new String[]{Integer.toString(slotID.getValue())}, null);
							if (c != null && c.getCount() > 0) {
								// Rows are grouped by event type. The first row of a type sets the
								// method and parameter, and later rows only add URLs. For example,
								// rows (0, A), (0, B) and (1, C) give two notices: type 0 with [A,
								// B] and type 1 with [C].
								HashMap<Integer, WinNotice> winNotices = new HashMap<>();
								c.moveToFirst();
								while (!c.isAfterLast()) {
									int eventType = c.getInt(c.getColumnIndex("ad_eventtype"));
									if (winNotices.containsKey(eventType)) {
										WinNotice wn = winNotices.get(eventType);
										wn.winNoticeUrls.add(c.getString(c.getColumnIndex("ad_winNoticeUrl")));
										winNotices.put(eventType, wn);
									} else {
										WinNotice wn = detail.newWinNotice();
										wn.winNoticeUrls.add(c.getString(c.getColumnIndex("ad_winNoticeUrl")));
										wn.eventType = EventType.values()[eventType];
										wn.winNoticeMethod = HttpMethod.values()[c.getInt(c.getColumnIndex("ad_winNoticeMeth"))];
										wn.winNoticeUrlParam = c.getString(c.getColumnIndex("ad_winNoticeUrlParam"));
										winNotices.put(eventType, wn);
									}
									c.moveToNext();
								}
								// HashMap gives no set order, so the notices may not come back in
								// the order they were saved.
								ArrayList<WinNotice> notices = new ArrayList<>();
								notices.addAll(winNotices.values());
								detail.winNotices = notices;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if(c != null) {
								c.close();
							}
						}
						if (detail.extras != null) {
							String travelCity = detail.extras.optString("travelCityList");
							String prizeRate = detail.extras.optString("prize_rate");
							String winnerProbability = detail.extras.optString("prize_num");
							String taskID = detail.extras.optString("task_id");
							String xmb = detail.extras.optString("xmb");
							String countDown = detail.extras.optString("count_down");
							String xmbMode = detail.extras.optString("xmb_mode");
							String xmbMulti = detail.extras.optString("xmb_multiply");
						}

						adResponse.addDetail(detail);
					} else {
						// Expired rows are deleted from storage as they are met, so they never
						// reach the caller and are not read again.
						try {
							resolver.delete(Uri.parse(adUri), "ad_id = ?", new String[]{adId});
							resolver.delete(Uri.parse(winNoticeUri), "ad_id = ?", new String[]{adId});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// Logging only; a failure here cannot change the returned response.
		try {
			if (adResponse != null) {
				if (adResponse.details != null) {
					for (int i = 0; i < adResponse.details.size(); i++) {
						AdvertDetail detail = adResponse.details.get(i);
						WeatherLog.logInfo("zmwAdvert","getNewADs ad slotID:" + detail.adSlot + " sort:" + detail.sort + " adID:" + detail.adId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adResponse;
	}

	/**
	 * Changes only the stored end time, which is what queryAds uses to decide expiry. Returns the
	 * number of updated rows (0 if no row has this ad_id), or -1 for null input or a failed
	 * update.
	 */
	public int updateAdEndTime(AdvertDetail ad) {
		int id = -1;
		if(ad == null) return id;
		try {
			ContentValues value = new ContentValues();
			// ad_id is rewritten with its own value, so the row keeps its identity.
			value.put("ad_id", ad.adId);
			value.put("ad_endtime", ad.endTime);
			try {
				String where = "ad_id = ? ";
				id = resolver.update(Uri.parse(adUri), value,where, new String[]{ad.adId});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Sets ad_pkgname, the column that queryAds reads into appPackage. Returns the updated row
	 * count, or -1 for null input or a failed update.
	 */
	public int updateAdPackage(String adId, String pkgName) {
		int id = -1;
		if (adId == null || pkgName == null) {
			return id;
		}
		try {
			ContentValues value = new ContentValues();
			// As in updateAdEndTime, writing ad_id with the value it is matched on leaves the key
			// unchanged.
			value.put("ad_id", adId);
			value.put("ad_pkgname", pkgName);
			try {
				String where = "ad_id = ? ";
				id = resolver.update(Uri.parse(adUri), value, where, new String[]{adId});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
}
