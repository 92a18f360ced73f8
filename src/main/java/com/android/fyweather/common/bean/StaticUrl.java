/*
 * Gson-mapped set of server-provided page URLs, share texts and policy timestamps. Each
 * SerializedName value, not the Java name, decides which JSON key fills a field. Renaming a Java
 * field keeps its mapping, while changing an annotation value moves it to another key. Field
 * initializers run when Gson creates the object, so a missing key leaves "" for most strings, null
 * for the six uninitialized strings and 0 for the numbers. toString prints only eight of the URLs.
 */
package com.android.fyweather.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StaticUrl implements Serializable {

    public static final long serialVersionUID = 1L;


    /**
     * Filled from the JSON key "resultCode"; it stays 0 when that key is absent.
     */
    @SerializedName("resultCode")
    public int mRtnCode = 0;

    @SerializedName("user_agreement")
    public String mUrlUserAgreement = "";
    @SerializedName("privacy_policy")
    public String mUrlPolicy = "";
    @SerializedName("integral_rule")
    public String mUrlIntegalRule = "";
    @SerializedName("widget_help")
    public String mUrlWidgetHelp = "";
    @SerializedName("alarm_help")
    public String mUrlAlarmHelp = "";
    @SerializedName("term_of_service")
    public String mUrlService = "";
    @SerializedName("vip_pay")
    public String mUrlMember = "";
    @SerializedName("energy_url")
    public String mUrlEnergy = "";
    @SerializedName("zuimei_h5")
    public String mZuimeiH5 = "";
    @SerializedName("share_code_url")
    public String shareCodeUrl = "";
    @SerializedName("withdraw_record")
    public String withdrawRecordUrl = "";
    @SerializedName("invite_rule")
    public String inviteRuleUrl = "";
    @SerializedName("invite_h5")
    public String inviteH5Url = "";
    @SerializedName("make_money_strategy")
    public String makeMoneyUrl = "";
    @SerializedName("xmb_url")
    public String xmbUrl = "";
    @SerializedName("rankinglist")
    public String rankingListUrl = "";
    @SerializedName("exchange_bulletin")
    public String exchangeBulletinUrl = "";

    /**
     * From here down, the string fields other than typhoonUrl have no initializer and stay null
     * when their key is missing.
     */
    @SerializedName("xmb_share_msg")
    public String inviteShareMsg;

    @SerializedName("business_license_url")
    public String proveUrl;

    @SerializedName("hetao_url")
    public String rewardPointsUrl;

    /**
     * Both timestamps are longs and stay 0 when their keys are absent.
     */
    @SerializedName("privacy_policy_time")
    public long privacyPolicyTime;

    @SerializedName("user_agreement_time")
    public long userAgreementTime;

    @SerializedName("main_righttop_url")
    public String weatherShareUrl;

    @SerializedName("scene_share_url")
    public String sceneShareUrl;

    @SerializedName("special_topic_url")
    public String topicShareUrl;

    @SerializedName("typhoon")
    public String typhoonUrl = "";

    @Override
    public String toString() {
        // Prints only the service, alarm help, widget help, agreement, policy, integral rule,
        // zuimei and energy URLs.
        return "StaticUrl: " + "mUrlService:" + mUrlService + " mUrlAlarmHelp:" + mUrlAlarmHelp
                + " mUrlWidgetHelp:" + mUrlWidgetHelp + " mUrlUserAgreement:" + mUrlUserAgreement
                + " mUrlPolicy:" + mUrlPolicy + " mUrlIntegalRule:" + mUrlIntegalRule
                + " mZuimeiH5:" + mZuimeiH5 + " mUrlEnergy:" + mUrlEnergy;
    }
}
