package com.android.fyweather.common.bean;

import e.d.c.v.b_2;

import java.io.Serializable;

/**
 * The int and long fields default to 0. Most url strings default to "".
 */
public class StaticUrl implements Serializable {

    /**
     * This is a fixed serialVersionUID. Changing it stops previously serialized instances from
     * being read back.
     */
    public static final long serialVersionUID = 1L;


    @b_2("resultCode")
    public int mRtnCode = 0;

    @b_2("user_agreement")
    public String mUrlUserAgreement = "";
    @b_2("privacy_policy")
    public String mUrlPolicy = "";
    @b_2("integral_rule")
    public String mUrlIntegalRule = "";
    @b_2("widget_help")
    public String mUrlWidgetHelp = "";
    @b_2("alarm_help")
    public String mUrlAlarmHelp = "";
    @b_2("term_of_service")
    public String mUrlService = "";
    @b_2("vip_pay")
    public String mUrlMember = "";
    @b_2("energy_url")
    public String mUrlEnergy = "";
    @b_2("zuimei_h5")
    public String mZuimeiH5 = "";
    @b_2("share_code_url")
    public String shareCodeUrl = "";
    @b_2("withdraw_record")
    public String withdrawRecordUrl = "";
    @b_2("invite_rule")
    public String inviteRuleUrl = "";
    @b_2("invite_h5")
    public String inviteH5Url = "";
    @b_2("make_money_strategy")
    public String makeMoneyUrl = "";
    @b_2("xmb_url")
    public String xmbUrl = "";
    @b_2("rankinglist")
    public String rankingListUrl = "";
    @b_2("exchange_bulletin")
    public String exchangeBulletinUrl = "";

    /**
     * inviteShareMsg, proveUrl, rewardPointsUrl, weatherShareUrl, sceneShareUrl and topicShareUrl
     * start null, not "". Check them before use.
     */
    @b_2("xmb_share_msg")
    public String inviteShareMsg;

    @b_2("business_license_url")
    public String proveUrl;

    @b_2("hetao_url")
    public String rewardPointsUrl;

    /**
     * privacyPolicyTime and userAgreementTime are longs and default to 0.
     */
    @b_2("privacy_policy_time")
    public long privacyPolicyTime;

    @b_2("user_agreement_time")
    public long userAgreementTime;

    @b_2("main_righttop_url")
    public String weatherShareUrl;

    @b_2("scene_share_url")
    public String sceneShareUrl;

    @b_2("special_topic_url")
    public String topicShareUrl;

    /**
     * typhoonUrl defaults to "", unlike the strings just above it.
     */
    @b_2("typhoon")
    public String typhoonUrl = "";

    @Override
    public String toString() {
        // Prints only eight of the urls. The invite, share, ranking and typhoon fields are left
        // out.
        return "StaticUrl: " + "mUrlService:" + mUrlService + " mUrlAlarmHelp:" + mUrlAlarmHelp
                + " mUrlWidgetHelp:" + mUrlWidgetHelp + " mUrlUserAgreement:" + mUrlUserAgreement
                + " mUrlPolicy:" + mUrlPolicy + " mUrlIntegalRule:" + mUrlIntegalRule
                + " mZuimeiH5:" + mZuimeiH5 + " mUrlEnergy:" + mUrlEnergy;
    }
}
