package advert.comm;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广告信息
 */

public class AdvertResponse implements Serializable{

    /**
     * resultCode and nextPage have no default and stay null until set. nextPage is the server's
     * "nextPage", the page to ask for next, absent after the last page.
     */
    public ResultCode resultCode;
    public String nextPage;
    public ArrayList<AdvertDetail> details;

    /**
     * No numeric mapping exists for ResultCode, so its ordinals, OK at 0 through MOBILE_BLACK at
     * 6, are the only fixed order. Inserting a constant shifts every later ordinal.
     */
    public enum ResultCode {
        OK,
        NO_NETWPRK,
        SERVER_ERROR,
        INNER_ERROR,
        PARAM_ERROR,
        NO_ADVERT,
        MOBILE_BLACK;
    }

    /**
     * AdvertDetail is an inner class, so it can only be built through an AdvertResponse instance,
     * and this factory supplies that instance. Both branches return a fresh detail. It is not
     * added to details; pass it to addDetail to keep it.
     */
    public AdvertDetail newDetail(){
        if(details == null || details.size()<=0) {
            return new AdvertDetail();
        }
        return new AdvertDetail();
    }

    /**
     * details stays null until the first add, so readers must check for null as well as for empty.
     * A null argument is appended as it is.
     */
    public void addDetail(AdvertDetail advertDetail) {
        if(details == null) {
            details = new ArrayList<AdvertDetail>();
        }
        details.add(advertDetail);
    }


    //广告位置
    public enum Position {
        LEFT_TOP,//左上
        TOP,//上
        RIGHT_TOP,//右上
        RIGHT,//右
        RIGHT_BOTTOM,//右下
        BOTTOM,//下
        LEFT_BOTTOM,//左下
        LEFT,//左
        ;

        /**
         * Wire values are 1-based: 1 is LEFT_TOP, which has ordinal 0. 0, negatives and anything
         * above 8 fall back to RIGHT_TOP, not to the first constant.
         */
        public static Position fromValue(int value){
            switch (value){
                case 1:
                    return LEFT_TOP;
                case 2:
                    return TOP;
                case 3:
                    return RIGHT_TOP;
                case 4:
                    return RIGHT;
                case 5:
                    return RIGHT_BOTTOM;
                case 6:
                    return BOTTOM;
                case 7:
                    return LEFT_BOTTOM;
                case 8:
                    return LEFT;
                default:
                    return RIGHT_TOP;
            }
        }
    }

    //广告槽
    public enum AdSlot {
        /**
         * BEGIN (0) is also the result for every unknown value, so a parsed BEGIN does not prove
         * that 0 was sent.
         */
        BEGIN(0),
        MAIN_BOTTOM(1),
        INDEX(3),
        MAIN_RIGHTTOP(5),
        DETAIL(6),
        INDEX_DETAIL(7),
        PM(8),
        NEWFUNC(9),
        MAIN_CENTRE(11),
        REAL_BANNER(12),
        AROUND_BANNER(13),
        REMIND(15),
        WIDGET_RIGHTTOP(16),
        OPENNING(17),
        BIGEVENT(18),
        DIDI(19),
        MAIN_RIGHTBOTTOM(20),
        MAIN_CNETER_SECOND(21),
        MAIN_BOTTOM_SECOND(22),
        REMIND_SECOND(23),
        REMIND_TEMP_CHANGE(24),
        REMIND_RAIN(25),
        REMIND_SNOW(26),
        REMIND_COMM(27),
        DOWNNAD_INSTALL_APP(28),
        INSTALL_SHOTCUT(29),
        BG_ADVERT(30),
        NOTIFY_PUSH(31),
        ACCOUNT(32),
        BING_DOWNLOAD(33),
        NEWS_ADS(34),
        RES_ADS(35),
        MYLIST_ADS(36),
        FEEDBACK_ADS(37),
        INDEX_HIDDEN(43),
        HIDDEN_EVENTS_ADS(44),
        HIDDEN_REMINDER_ADS(45),
        HIDDEN_RIGHTTOP_ADS(46),
        NOTIFY_PUSH_DIRECTLY(47),
        BG_CONTENT_ADS(48),
        HIDDEN_WEBVIEW_ADS(49),
        REAL_LIST_ADS(50),
        MY_ZM_APPS_ADS(51),
        ZM_APPS_LIST(52),
        ZM_NEWS_LIST(53),
        ZM_UPDATE(54),
        ZM_TEXT(55),
        WEATHER_ME_TOP(56),
        WEATHER_ME_BANNER(57),
        WEATHER_ME_LIFE(58),
        FLOAT_ADVERT(59),
        WEATHER_ME_GRID(60),
        WEATHER_ME_POP(61),
        WEATHER_SEARCH(62),
        WEATHER_ME_SHARE(63),
        WEATHER_WALLET_TOP(64),
        CIRCLE_MIX_GROUP_AD(65),
        CIRCLE_CATALOG_GROUP_AD(66),
        WEATHER_NOTIFICATION_AD(67),
        WEATHER_AQI_AD(68),
        WEATHER_TAB_RES_ONE(70),
        WEATHER_TAB_RES_TWO(71),
        WEATHER_TAB_RES_THREE(72),
        INDEX_DRESSING_AD(74),
        WEATHER_NEW_SEARCH(75),
        VIDEO_BACKGROUND_AD(76),
        IP_CHARACTER_AD(77),
        DURIAN_LINKALIVE_AD(78),
        WEATHER_DETAIL_AD(88),
        SPLASH_REPLACED(89),
        MIDDLE_REPLACED(90),
        BOTTOM_REPLACED(91),
        RIGHT_TOP_REPLACED(92),
        RIGHT_BOTTOM_REPLACED(93),
        DETAILS_REPLACED(94),
        TYPHOON_AD(95),
        HOME_TITLE_SCENE_AD(96),//页面头部实景图片
        ANCHOR_AD(97),//锚点广告
        HOME_RADAR_TITLE_AD(98),//首页雷达头部广告
        INDEX_DRESS_PAGE_AD(99),//首页穿衣
        AROUND_MODEL(101),//周边模块
        HOME_CLOUD_MAP_AD(102),//首页云图广告位
        HOME_SVGA_BACKGROUND(103),//首页svga背景
        HOME_SVGA_RIGHT_BOTTOM(104),//首页右下角svga雪景图
        HOME_ASSIST_ACTIVITY_AD(105),//首页右下角活动入口
        HOME_NOTICE_AD(106),//首页提醒
        INDEX_DRESSING_NEW(107),//首页穿衣
        TASK_BANNER(108),//道具商城（入口）立即使用
        TASK_INDEX(109),//做任务首页
        TASK_ITEM(110),//做任务
        MAIN_CENTER2(111),//tab首页中心二
        INDEX_FISHING_AD(112),//首页垂钓
        SCENE_HOME_BANNER(113),//实景相册banner图
        SCENE_HOME_ICON(114),//滚雪球系数控制图
        SCENE_HOME_ISSUE(115),//问题反馈
        SCENE_ALBUM_LIST(116),//晴天销售作品
        SCENE_ALBUM_BANNER(117),//更多banner
        TASK_REWARD_ITEM(118), //做任务条目金蜜蜂
        TASK_REWARD_ITEM_NEW(119),//做任务条目绿蜜蜂
        HOME_SVGA_BACKGROUND_1(120),//首页svga背景
        HOME_SVGA_BACKGROUND_2(121),//首页svga背景
        HOME_SVGA_BACKGROUND_3(122),//首页svga背景
        HOME_SVGA_BACKGROUND_4(123),//首页svga背景
        HOME_PRIVACY_POLICY(124),//首页隐私政策
        WEATHER_TAB_RES_FOUR(125),//4个下单广告位
        WEATHER_TAB_RES_FIVE(126),//4个下单广告位
        BOON_ACTIVITY(127),//福建活动中心
        BOON_CENTER_BANNER(128),//现金领取banner
        TREE_WELFARE(129),//摇钱树
        MAIN_TOP_ENTER(130),//顶部入口
        HOME_BILL_BOARD(131),//首页广告牌
        HOME_SOLAR_TERM(132),//首页二十四节气入口
        HOME_VIDEO_ENTRY(133),//首页视频入口
        HOME_NOVEL_ENTRY(134),//首页小说入口
        NINETY_FORECAST_MIDDLE_BANNER(135),//90天预测中间banner
        NINETY_FORECAST_BOTTOM_BANNER(136),//90天预测底部banner
        SCENE_HOME_OPT_ICON(137),// 推荐相册入口
        SCENE_HOME_MIDDLE_BANNER(138),// 相册首页banner
        ME_DROI_FAMILY(139),//家族应用
        ME_MIDDLE_BANNER(140),//我的半版banner
        ME_OPT_ICON(141),//我的实景入口
        ME_BOTTOM_BANNER(142),//我的滚动横幅
        ME_NOVEL_ENTRY(143),//我的小说入口

        //主要用于弹幕广告——天气套图
        MAIN_RIGHT_DANMU_MIXED(144),
        MAIN_RIGHT_DANMU_WARE(145),

        /**
         * END carries 145, the same value as MAIN_RIGHT_DANMU_WARE, and fromValue(145) returns
         * MAIN_RIGHT_DANMU_WARE. END is never produced by parsing, and getValue() alone cannot
         * tell the two apart.
         */
        END(145),

        //请注意，这个不是广告位，而是广告位的反选
        SPLASH_BANNED(201),
        /**
         * 201 to 206 lie above END's 145. A range check from BEGIN to END excludes them, just as
         * it excludes every value declared after END.
         */
        MIDDLE_BANNED(202),
        BOTTOM_BANNED(203),
        RIGHT_TOP_BANNED(204),
        RIGHT_BOTTOM_BANNED(205),
        DETAILS_BANNED(206),

        BOTTOM_VIDEO(1001),//底部视频
        REWARD_VIDEO(2001),//激励视频
        TASK_SIGN(2002),//做任务激励视频签到
        XMB_CASH_CONVERSION(2003),//做任务金蜜蜂转换现金广告
        SCENE_REWARD_VIDEO(2004),//本地激励视频
        BOON_REWARD(2005),//熊猫视频
        CLOCK_REWARD(2006),//时钟激励视频
        LOTTO_REWARD(2007),//去其他城市设置视频
        TREE_REWARD(2008),//拉拉摇钱树视频
        GUESS_WEATHER_REWARD(2009),//竞猜活动
        HOUR_RIGHT_TOP_TEXT(2010),//行首右上角文字
        MAIN_TOP_BANNER(2011),//首页顶部banner
        MAIN_LEFT_BANNER(2012),//tab首页左侧
        NINTY_LEFT_BANNER(2013),//90天预测左侧
        NINTY_CENTER_BANNER(2014),//90天预测中间
        NINTY_CENTER2_BANNER(2015),//90天预测二中间
        NINTY_BOTTOM_BANNER(2016),//90天预测底部
        NINTY_HOUR_TEXT(2017),//90天预测行首
        NINTY_CALENDAR_TEXT(2018),//90天预测万年历
        MINE_BOTTOM_BANNER(2019),//我的tab底部
        PM_LEFT_BANNER(2020),//生活周边左侧
        PM_CENTER_BANNER(2021),//生活周边中间
        PM_CENTER2_BANNER(2022),//生活周边二中间
        PM_BOTTOM_BANNER(2023),//生活周边底部
        WARN_BOTTOM_BANNER(2024), // 预警底部
        MAIN_CENTER_NEW_BANNER(2025), // tab首页将于new关联
        MAIN_BOTTOM2_BANNER(2026), //首页底部2（底栏广告右侧）
        SCENE_CENTER_BANNER(2027), // 实景中间
        LIFE_ADVDRT1(5001), // 生活通
        LIFE_ADVDRT2(5002),
        LIFE_ADVDRT3(5003),
        LIFE_ADVDRT4(5004),
        /**
         * H5_NEWS (500) is declared after 5001 to 5004, so declaration order is not value order.
         * Code must not assume values() is sorted by value.
         */
        H5_NEWS(500),//H5新闻列表
        WARNING_REPORT(50001),
        ;

        /**
         * value is public and not final, so assigning it changes that constant for the whole
         * process. fromValue keeps returning constants by its own case list, whatever value now
         * holds.
         */
        public int value = 0;

        private AdSlot(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }


        public static AdSlot fromValue(int value) {

            // Each wire value is listed by hand rather than found by scanning values(), so a new
            // constant needs its own case here. Without one, its value parses as BEGIN, as END's
            // 145 would if MAIN_RIGHT_DANMU_WARE did not claim it first.
            switch (value) {
                case 1:
                    return MAIN_BOTTOM;
                case 3:
                    return INDEX;
                case 5:
                    return MAIN_RIGHTTOP;
                case 6:
                    return DETAIL;
                case 7:
                    return INDEX_DETAIL;
                case 8:
                    return PM;
                case 9:
                    return NEWFUNC;
                case 11:
                    return MAIN_CENTRE;
                case 12:
                    return REAL_BANNER;
                case 13:
                    return AROUND_BANNER;
                case 15:
                    return REMIND;
                case 16:
                    return WIDGET_RIGHTTOP;
                case 17:
                    return OPENNING;
                case 18:
                    return BIGEVENT;
                case 19:
                    return DIDI;
                case 20:
                    return MAIN_RIGHTBOTTOM;
                case 21:
                    return MAIN_CNETER_SECOND;
                case 22:
                    return MAIN_BOTTOM_SECOND;
                case 23:
                    return REMIND_SECOND;
                case 24:
                    return REMIND_TEMP_CHANGE;
                case 25:
                    return REMIND_RAIN;
                case 26:
                    return REMIND_SNOW;
                case 27:
                    return REMIND_COMM;
                case 28:
                    return DOWNNAD_INSTALL_APP;
                case 29:
                    return INSTALL_SHOTCUT;
                case 30:
                    return BG_ADVERT;
                case 31:
                    return NOTIFY_PUSH;
                case 32:
                    return ACCOUNT;
                case 33:
                    return BING_DOWNLOAD;
                case 34:
                    return NEWS_ADS;
                case 35:
                    return RES_ADS;
                case 36:
                    return MYLIST_ADS;
                case 37:
                    return FEEDBACK_ADS;
                case 43:
                    return INDEX_HIDDEN;
                case 44:
                    return HIDDEN_EVENTS_ADS;
                case 45:
                    return HIDDEN_REMINDER_ADS;
                case 46:
                    return HIDDEN_RIGHTTOP_ADS;
                case 47:
                    return NOTIFY_PUSH_DIRECTLY;
                case 48:
                    return BG_CONTENT_ADS;
                case 49:
                    return HIDDEN_WEBVIEW_ADS;
                case 50:
                    return REAL_LIST_ADS;
                case 51:
                    return MY_ZM_APPS_ADS;
                case 52:
                    return ZM_APPS_LIST;
                case 53:
                    return ZM_NEWS_LIST;
                case 54:
                    return ZM_UPDATE;
                case 55:
                    return ZM_TEXT;
                case 56:
                    return WEATHER_ME_TOP;
                case 57:
                    return WEATHER_ME_BANNER;
                case 58:
                    return WEATHER_ME_LIFE;
                case 59:
                    return FLOAT_ADVERT;
                case 60:
                    return WEATHER_ME_GRID;
                case 61:
                    return WEATHER_ME_POP;
                case 62:
                    return WEATHER_SEARCH;
                case 63:
                    return WEATHER_ME_SHARE;
                case 64:
                    return WEATHER_WALLET_TOP;
                case 65:
                    return CIRCLE_MIX_GROUP_AD;
                case 66:
                    return CIRCLE_CATALOG_GROUP_AD;
                case 67:
                    return WEATHER_NOTIFICATION_AD;
                case 68:
                    return WEATHER_AQI_AD;
                case 70:
                    return WEATHER_TAB_RES_ONE;
                case 71:
                    return WEATHER_TAB_RES_TWO;
                case 72:
                    return WEATHER_TAB_RES_THREE;
                case 74:
                    return INDEX_DRESSING_AD;
                case 75:
                    return WEATHER_NEW_SEARCH;
                case 76:
                    return VIDEO_BACKGROUND_AD;
                case 77:
                    return IP_CHARACTER_AD;
                case 78:
                    return DURIAN_LINKALIVE_AD;
                case 88:
                    return WEATHER_DETAIL_AD;
                case 89:
                    return SPLASH_REPLACED;
                case 90:
                    return MIDDLE_REPLACED;
                case 91:
                    return BOTTOM_REPLACED;
                case 92:
                    return RIGHT_TOP_REPLACED;
                case 93:
                    return RIGHT_BOTTOM_REPLACED;
                case 94:
                    return DETAILS_REPLACED;
                case 95:
                    return TYPHOON_AD;
                case 96:
                    return HOME_TITLE_SCENE_AD;
                case 97:
                    return ANCHOR_AD;
                case 98:
                    return HOME_RADAR_TITLE_AD;
                case 99:
                    return INDEX_DRESS_PAGE_AD;
                case 101:
                    return AROUND_MODEL;
                case 102:
                    return HOME_CLOUD_MAP_AD;
                case 103:
                    return HOME_SVGA_BACKGROUND;
                case 104:
                    return HOME_SVGA_RIGHT_BOTTOM;
                case 105:
                    return HOME_ASSIST_ACTIVITY_AD;
                case 106:
                    return HOME_NOTICE_AD;
                case 107:
                    return INDEX_DRESSING_NEW;
                case 108:
                    return TASK_BANNER;
                case 109:
                    return TASK_INDEX;
                case 110:
                    return TASK_ITEM;
                case 111:
                    return MAIN_CENTER2;
                case 112:
                    return INDEX_FISHING_AD;
                case 113:
                    return SCENE_HOME_BANNER;
                case 114:
                    return SCENE_HOME_ICON;
                case 115:
                    return SCENE_HOME_ISSUE;
                case 116:
                    return SCENE_ALBUM_LIST;
                case 117:
                    return SCENE_ALBUM_BANNER;
                case 118:
                    return TASK_REWARD_ITEM;
                case 119:
                    return TASK_REWARD_ITEM_NEW;
                case 120:
                    return HOME_SVGA_BACKGROUND_1;
                case 121:
                    return HOME_SVGA_BACKGROUND_2;
                case 122:
                    return HOME_SVGA_BACKGROUND_3;
                case 123:
                    return HOME_SVGA_BACKGROUND_4;
                case 124:
                    return HOME_PRIVACY_POLICY;
                case 125:
                    return WEATHER_TAB_RES_FOUR;
                case 126:
                    return WEATHER_TAB_RES_FIVE;
                case 127:
                    return BOON_ACTIVITY;
                case 128:
                    return BOON_CENTER_BANNER;
                case 129:
                    return TREE_WELFARE;
                case 130:
                    return MAIN_TOP_ENTER;
                case 131:
                    return HOME_BILL_BOARD;
                case 132:
                    return HOME_SOLAR_TERM;
                case 133:
                    return HOME_VIDEO_ENTRY;
                case 134:
                    return HOME_NOVEL_ENTRY;
                case 135:
                    return NINETY_FORECAST_MIDDLE_BANNER;
                case 136:
                    return NINETY_FORECAST_BOTTOM_BANNER;
                case 137:
                    return SCENE_HOME_OPT_ICON;
                case 138:
                    return SCENE_HOME_MIDDLE_BANNER;
                case 139:
                    return ME_DROI_FAMILY;
                case 140:
                    return ME_MIDDLE_BANNER;
                case 141:
                    return ME_OPT_ICON;
                case 142:
                    return ME_BOTTOM_BANNER;
                case 143:
                    return ME_NOVEL_ENTRY;
                case 144:
                    return MAIN_RIGHT_DANMU_MIXED;
                case 145:
                    return MAIN_RIGHT_DANMU_WARE;
                case 201:
                    return SPLASH_BANNED;
                case 202:
                    return MIDDLE_BANNED;
                case 203:
                    return BOTTOM_BANNED;
                case 204:
                    return RIGHT_TOP_BANNED;
                case 205:
                    return RIGHT_BOTTOM_BANNED;
                case 206:
                    return DETAILS_BANNED;
                case 2001:
                    return REWARD_VIDEO;
                case 2002:
                    return TASK_SIGN;
                case 2003:
                    return XMB_CASH_CONVERSION;
                case 2004:
                    return SCENE_REWARD_VIDEO;
                case 2005:
                    return BOON_REWARD;
                case 2006:
                    return CLOCK_REWARD;
                case 2007:
                    return LOTTO_REWARD;
                case 2008:
                    return TREE_REWARD;
                case 2009:
                    return GUESS_WEATHER_REWARD;
                case 2010:
                    return HOUR_RIGHT_TOP_TEXT;
                case 2011:
                    return MAIN_TOP_BANNER;
                case 2012:
                    return MAIN_LEFT_BANNER;
                case 2013:
                    return NINTY_LEFT_BANNER;
                case 2014:
                    return NINTY_CENTER_BANNER;
                case 2015:
                    return NINTY_CENTER2_BANNER;
                case 2016:
                    return NINTY_BOTTOM_BANNER;
                case 2017:
                    return NINTY_HOUR_TEXT;
                case 2018:
                    return NINTY_CALENDAR_TEXT;
                case 2019:
                    return MINE_BOTTOM_BANNER;
                case 2020:
                    return PM_LEFT_BANNER;
                case 2021:
                    return PM_CENTER_BANNER;
                case 2022:
                    return PM_CENTER2_BANNER;
                case 2023:
                    return PM_BOTTOM_BANNER;
                case 2024:
                    return WARN_BOTTOM_BANNER;
                case 2025:
                    return MAIN_CENTER_NEW_BANNER;
                case 2026:
                    return MAIN_BOTTOM2_BANNER;
                case 2027:
                    return SCENE_CENTER_BANNER;
                case 1001:
                    return BOTTOM_VIDEO;
                case 5001:
                    return LIFE_ADVDRT1;
                case 5002:
                    return LIFE_ADVDRT2;
                case 5003:
                    return LIFE_ADVDRT3;
                case 5004:
                    return LIFE_ADVDRT4;
                case 50001:
                    return WARNING_REPORT;
                case 500:
                    return H5_NEWS;
                case 0:
                default:
                    return BEGIN;
            }
        }
    }

    public enum StyleType {
        NO,//国外没用到
        IMAGE,
        BUTTON,
        NEWFUNC,
        ICON_TEXT,//国外没用到
        NOTICE_ICONTEXT,
        NOTICE_IMAGE,
        TEXT,
        GIF,//国际版图文广告
        VIDEO,//国外没用到
        ANCHOR,
        RIGHT_TEXT,//国内版右切图文广告
        RESET_CENTER_POSITION,
        MULTIPLE_IMAGES,//在APP精选实况里面用于儿童多张图的轮播图
        LARGE_IMAGE_WITH_TITLE,
        VIDEO_STREAM,//在APP精选实况里面决定这个视频是否在wifi下无感知自动播放

        RED_DOT,//红点提示样式
        SVGA,//点击旋转显示
        ;

        /**
         * Values 0 to 14 equal the ordinals. 15 and 16, the ordinals of VIDEO_STREAM and RED_DOT,
         * have no case and parse as NO, while 17 parses as SVGA. This method never returns
         * VIDEO_STREAM or RED_DOT.
         */
        public static StyleType fromValue(int value) {

            switch (value) {
                case 0:
                    return NO;
                case 1:
                    return IMAGE;
                case 2:
                    return BUTTON;
                case 3:
                    return NEWFUNC;
                case 4:
                    return ICON_TEXT;
                case 5:
                    return NOTICE_ICONTEXT;
                case 6:
                    return NOTICE_IMAGE;
                case 7:
                    return TEXT;
                case 8:
                    return GIF;
                case 9:
                    return VIDEO;
                case 10:
                    return ANCHOR;
                case 11:
                    return RIGHT_TEXT;
                case 12:
                    return RESET_CENTER_POSITION;
                case 13:
                    return MULTIPLE_IMAGES;
                case 14:
                    return LARGE_IMAGE_WITH_TITLE;
                case 17:
                    return SVGA;
                default:
                    return NO;
            }
        }
    }

    //内容类型
    public enum ContentType {
        ARTICLE,
        ADVERT;

        /**
         * Every value other than 1, including negatives, parses as ARTICLE.
         */
        public static ContentType fromValue(int value) {
            switch (value) {
                case 0:
                    return ARTICLE;
                case 1:
                    return ADVERT;
                default:
                    return ARTICLE;
            }
        }
    }

    public enum EventType {
        BEGIN,
        SHOW, //显示
        CLICK, //点击
        APPEXIST_LAUNCHER_APP,//应用已存在
        BEGIN_DOWNLOAD,//开始下载
        DOWNLOAD_SUCCESS,//下载成功
        BEGIN_INSTALL,//开始安装
        INSTALL_SUCCESS,//安装成功
        INSTALL_SUCCESS_LAUNCHER_APP,//安装成功并启动
        CLICK_NEWS_LIST,//点击新闻列表广告图标
        RED_DOT_SHOW,//红点曝光监控
        DPLINK_TRIGGERED,
        API_CLICK,//点击运行中仍监控
        VIDEO_PLAY,//视频启动播放
        VIDEO_PAUSED,//视频暂停
        VIDEO_PLAYING,//视频播放中
        VIDEO_COMPLETED, //视频播放完毕
        H5_REFRESH,//H5广告刷新
        API_RELOAD_FAILED,//API局部刷新失败
        API_RELOAD_FILLING,//API局部刷新填充
        API_RELOAD,//API局部刷新
        END,
        ;

        public static EventType fromValue(int value) {

            switch (value) {
                case 0:
                    return BEGIN;
                case 1:
                    return SHOW;
                case 2:
                    return CLICK;
                case 3:
                    return APPEXIST_LAUNCHER_APP;
                case 4:
                    return BEGIN_DOWNLOAD;
                case 5:
                    return DOWNLOAD_SUCCESS;
                case 6:
                    return BEGIN_INSTALL;
                case 7:
                    return INSTALL_SUCCESS;
                case 8:
                    return INSTALL_SUCCESS_LAUNCHER_APP;
                case 9:
                    return CLICK_NEWS_LIST;
                case 10:
                    return RED_DOT_SHOW;
                case 11:
                    return DPLINK_TRIGGERED;
                case 12:
                    return API_CLICK;
                case 13:
                    return VIDEO_PLAY;
                case 14:
                    return VIDEO_PAUSED;
                case 15:
                    return VIDEO_PLAYING;
                case 16:
                    return VIDEO_COMPLETED;
                // 17 has no case, so it parses as BEGIN and H5_REFRESH, whose ordinal is 17, is
                // never returned. END is unreachable as well. Every other listed value equals its
                // ordinal, e.g. 18 gives API_RELOAD_FAILED at ordinal 18.
                case 18:
                    return API_RELOAD_FAILED;
                case 19:
                    return API_RELOAD_FILLING;
                case 20:
                    return API_RELOAD;
                default:
                    return BEGIN;
            }
        }
    }

    public enum ClickAction {

        //点击后操作
        NO,//不做任何操作
        BROWSE_INNER,//里面浏览
        BROWSE_OUTTER,//外面浏览
        DOWNLOAD,//下载App并再点击安装
        TAOBAO,//打开手机淘宝或通过WAP打开店铺
        TUAN,//手机端团购信息
        APP,//打开手机应用(无下载)
        DOWNLOAD_DIRECT,//直接下载
        APP_DOWNLOAD,//直接下载，下载完成打开应用
        WBE_DEVICEID,//WAP界面+设备标识id打开手机应用/下载应用
        BROWSE_DEVICEID,//WAP界面+设备代号打开
        DIDI, //打开滴滴app或者打开下载链接
        DUIBA,//兑吧
        DOWNLOAD_DIRECT_NOLAUCHAPP,//下载不启动
        REPLACE_RES,//通知替换资源
        RE_DOWNLOAD, //重新下载
        OPEN_ZM_APP_LIST,//应用列表Tab
        XINXILIU,//信息流穿透的计费类广告点击监控
        UPDATE,//升级接口
        DEEPLINK,//DEEPLINK
        MINIPROGRAM,//小程序跳转
        H5GAME,// H5游戏页面
        VIDEOGAME,//视频试玩页面
		REWARD_VIDEO, //激励
        UNKNOWN,
        ;

        /**
         * Unknown values give UNKNOWN rather than NO, so an explicit "do nothing" (0) stays
         * distinguishable from an unrecognised action.
         */
        public static ClickAction fromValue(int value) {

            switch (value) {
                case 0:
                    return NO;
                case 1:
                    return BROWSE_INNER;
                case 2:
                    return BROWSE_OUTTER;
                case 3:
                    return DOWNLOAD;
                case 4:
                    return TAOBAO;
                case 5:
                    return TUAN;
                case 6:
                    return APP;
                case 7:
                    return DOWNLOAD_DIRECT;
                case 8:
                    return APP_DOWNLOAD;
                case 9:
                    return WBE_DEVICEID;
                case 10:
                    return BROWSE_DEVICEID;
                case 11:
                    return DIDI;
                case 12:
                    return DUIBA;
                case 13:
                    return DOWNLOAD_DIRECT_NOLAUCHAPP;
                case 14:
                    return REPLACE_RES;
                case 15:
                    return RE_DOWNLOAD;
                case 16:
                    return OPEN_ZM_APP_LIST;
                case 17:
                    return XINXILIU;
                case 18:
                    return UPDATE;
                case 19:
                    return DEEPLINK; //deeplink
                case 21:
                    return H5GAME; //H5GAME
                case 22:
                    return VIDEOGAME; //VIDEOGAME
                case 23:
                    return REWARD_VIDEO;
                // Wire value 24 maps to MINIPROGRAM even though its ordinal is 20, and 20 has no
                // case, so it returns UNKNOWN. 21 to 23 do match the ordinals of H5GAME, VIDEOGAME
                // and REWARD_VIDEO. ClickAction.ordinal() therefore cannot stand in for the wire
                // value.
                case 24:
                    return MINIPROGRAM;//小程序
                default:
                    return UNKNOWN;

            }
        }


    }

    public enum HttpMethod{
        BEGIN,//没有
        GET,//GET请求
        POST,//POST请求
        END,
        ;

        /**
         * Only 1 gives GET and only 2 gives POST. 3 returns END, and every other value, negatives
         * included, returns BEGIN, so a caller sees either BEGIN or END when no usable method was
         * sent.
         */
        public static HttpMethod fromValue(int value) {

            switch (value) {
                case 0:
                    return BEGIN;
                case 1:
                    return GET;
                case 2:
                    return POST;
                case 3:
                    return END;
            }
            return BEGIN;
        }
    }

    /**
     * 监控上报链接
     * 结构 {"winNoticeUrl": ["https://track.example/a","https://track.example/b"],
     * "winNoticeUrlParam": "json格式，post请求的request body", "eventType": 1} and there winNoticeMethod
     */
    public class WinNotice implements Serializable{//监控结构体
        public ArrayList<String> winNoticeUrls;
        public HttpMethod winNoticeMethod;//请求的方式
        public String winNoticeUrlParam;//请求的内容
        public EventType eventType;

        /**
         * winNoticeUrls is always null when the constructor runs, so every new notice starts with
         * an empty list. winNoticeMethod, winNoticeUrlParam and eventType stay null until set.
         */
        public WinNotice(){
            if(winNoticeUrls==null){
                winNoticeUrls = new ArrayList<String>();
            }
        }


        /**
         * The null check still matters here because the field is public and can be set to null
         * after construction.
         */
        public void addUrl(String winNoticeUrl) {
            if(winNoticeUrls==null){
                winNoticeUrls = new ArrayList<String>();
            }
            winNoticeUrls.add(winNoticeUrl);
        }


        @Override
        public String toString() {
            // The label printed is winNoticeUrl, the JSON key from the class comment, not the
            // field name. The list appears as its own toString output, e.g. [u1, u2].
            return "{" +
                    "winNoticeUrl=" + winNoticeUrls +
                    ", eventType=" + eventType +
                    ", winNoticeMeth=" + winNoticeMethod +
                    ", winNoticeUrlParam='" + winNoticeUrlParam + '\'' +
                    '}';
        }
    }

    //信息详情
    public class AdvertDetail implements Serializable{

        // region general
        public long endTime;// 过期时间, ms (server "expirationTime"); AdStore.queryAds drops the ad once now is past it
        /**
         * Each detail holds a hidden reference to its enclosing AdvertResponse. Serializing one
         * detail therefore also writes out that response and all of its other details. adSlot is
         * null until set, while AdSlot.fromValue never returns null, so a parsed unknown slot
         * arrives as BEGIN.
         */
        public AdSlot adSlot;//广告位ID
        public long startTime;
        public long expireTime;
        public ContentType contentType;
        public  int appSize;// 安装包大小 (server "appSize")
        /**
         * Defaults to 1, as does the parse when "isBack" is absent, so a detail whose field is
         * never set shows the back button.
         */
        public int backFlag=1;//网页标题栏是否显示返回按钮 (server "isBack") 1显示，其他不显示
        public 	int secondPercent;// server "secondPercent" (0 when absent), stored as ad_extend4 only
        // endregion

        // region schedule
        public int skip;// 跳过 (server "skip"), stored as ad_skip only
        public int skipSeconds;// 跳过秒数 (server "seconds"), stored as ad_skipSeconds only
        public int adOrigin;// 广告来源 (server "adOrigin"), sent as origin with every report; 4 means clickUrl is first resolved to a direct download URL
        public int reportFlag=0;// server "isReport", stored as ad_report only
        // endregion

        // region position
        public Position position;// 位置
        public ClickAction clickAction;// 点击后操作
        public int width;
        public String shareIcon;// 分享图标 (server "shareIcon")
        public int height;
        public String shareDesc;// 分享描述 (server "shareDesc")
        // endregion

        // region events
        public int clickPercent; // server "clickPercent" (0 when absent), stored as ad_extend7 only
        public int isDefault; // server "isDefault" (0 when absent), stored as ad_extend6 only
        public String downloadUrlKey;// key of the download URL in the JSON fetched from originalClickUrl (server appDownParseKey.appDownUrl)
        public String cancelIconLocalPath;// local file of cancelIconUrl, set once AdvertClient has downloaded it
        public int svgaRepeat;//svga执行次数
        public String originalClickUrl;// clickUrl as the server sent it; clickUrl may be replaced by a resolved URL, this one still names the APK file
        public String cancelIconUrl;// 关闭按钮图标 (server "cancleIcon"), placed by position
        public String clickId;// click id read under clickIdKey from the JSON fetched from originalClickUrl, put into the win notices
        // endregion

        // region path
        public String launchAction;// Intent action that launches the app (server "action"); launchApp tries it before launchClassName
        public String classId;// 广告聚类类型 (server "classId", "" when absent), sent with every report
        public String phone;// server "phone", stored as ad_phone only
        public String mail; // server "mail", stored as ad_mail only
        public String appVersionName;// 应用版本名 (server "appVersion"), shown and saved as newVersionName by the upgrade dialog
        public String iconUrl;// 图标url (server "iconSrc")
        public String serverDate;// the response's "serverDate", for the ZMW_SERVER_DATE macro and the reports
        public String imageUrl;// 图片url (server "imageSrc"), the ad's main picture
        public String shareTitle;// 分享标题 (server "shareTitle")
        public String clickUrl;// 点击链接 (server "clickUrl"): the page, download or mini program path a click opens
        public String deepLink;//跳转H5时提供的deeplink链接
        public String appVersionCode;// 应用版本号 (server "appVersionCode"), compared with the installed versionCode for an upgrade
        public String imageLocalPath;// local file of imageUrl, set once AdvertClient has downloaded it
        public String model;// server "model", stored as ad_extend8 only
        public String iconLocalPath;// local file of iconUrl, set once AdvertClient has downloaded it
        public String cityWeatherTag;// 城市标识_天气标识 (targetCity_weatherCode) a home svga ad was requested for, stored as ad_extend9
        public String appPackage;// 应用包名 (server "appPackage"); filled in from the downloaded APK when empty
        // endregion

        // region research
        public JSONObject extras = new JSONObject();// 执行者专用拓展字段
        /**
         * extras above starts as an empty JSONObject for each detail, so it is never null unless
         * reassigned.
         */
        public String adId;//广告ID (server "adId")
        // endregion

        // region callback
        public String adSourceMark;// 广告来源标记 (server "adSourceMark")
        /**
         * trackUrls, winNotices and clickTrackUrls all start null. Only winNotices has a helper
         * that creates its list, so the other two need a null check before use.
         */
        public ArrayList<String> trackUrls; // 展示监控/统计链接
        public ArrayList<WinNotice> winNotices;
        public ArrayList<String> clickTrackUrls;
        // endregion

        // region ce/special
        public StyleType styleType;// 类型
        public int shareFlag=1;//网页标题栏是否显示分享按钮 (server "isShare", 1 when absent) 1显示
        public String msg;// server "msg", stored only
        public String clickIdKey;// key of the click id in the JSON fetched from originalClickUrl (server appDownParseKey.clickId)
        public String hotRect;// 热区 (server "xy"), stored as ad_hotRect only
        public int showLimit;// 展示上限 (server "limit"), stored as ad_showLimit only
        public int titleFlag = 1;//网页标题栏样式 (server "isTitle", 1 when absent) 0 gives titleType 1, other values titleType 2
        public String adTitle; // 针对开屏页icon和文字之间的标题
        public String adDescription; // 针对开屏页页面的文字描述，没有传null
        public int closeFlag = 1; //网页标题栏是否显示关闭按钮 (server "isClose", 1 when absent) 1显示
        public int openDeeplink = 0;// server "openDeeplink" (0 when absent), stored as ad_extend5 only
        public String cancelIconMd5;// md5 of the cancelIconUrl file (server "cancleIconMd5"), names its downloaded copy
        public String iconMd5;// md5 of the iconUrl file (server "iconSrcMd5"), names its downloaded copy
        public String imageMd5;// md5 of the imageUrl file (server "imageSrcMd5"), names its downloaded copy
        public String updateTime;// server "updateTime", not stored
        public String launchClassName;// activity class in appPackage to launch (server "className"), used when launchAction is empty

        public String source;// 来源 (server "source"), shown on a news item
        public String downAdSlot;//H5传下载时使用的参数，
        public int sort;//排序
        // Read from the ad's "video" field; downloaded for the background and opening slots.
        public String videoUrl;// 视频链接
        // endregion

        public boolean isDirectDownload = false;

        /**
         * WinNotice is an inner class of AdvertResponse, not of AdvertDetail, so the notice
         * created here is bound to the AdvertResponse that encloses this detail. It is not added
         * to winNotices; pass it to addWinNotice.
         */
        public WinNotice newWinNotice(){
            return new WinNotice();
        }


        /**
         * The list is created on first use, so a null winNotices means no notice was ever added to
         * this detail.
         */
        public void addWinNotice(WinNotice notice) {
            if(winNotices==null) {
                winNotices = new ArrayList<WinNotice>();
            }
            winNotices.add(notice);
        }

        @Override
        public String toString() {
            // Only adSlot is printed, so two details for the same slot give identical strings. The
            // adSlotId label shows the enum name, not its numeric value.
            return "ZMWAdvertDetail{" +
                    "adSlotId=" + adSlot +
                    "}";
        }
    }



}
