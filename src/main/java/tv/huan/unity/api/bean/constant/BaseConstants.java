/*
 * Shared codes for the arrangement, plate, content, community and status fields that the API beans
 * store as raw int or String values. Each group below is its own small code space, so one number
 * means different things in different groups: 1 is PLAYER as a plate type but MAC as a suit type.
 * Most yes/no groups use 0 for no and 1 for yes, and the groups that break this are noted where
 * they occur.
 */
package tv.huan.unity.api.bean.constant;

/**
 * Every field is a compile-time constant, so its value is copied into the classes that use it when
 * they compile, and changing a value needs those classes recompiled too.
 */
public class BaseConstants {
    //广告位置类型：异形位置
    public static final String ARRANGE_ADVERT_POSITION_ALIEN = "ALIEN_POSITION";
    //广告位置类型：QSJ开屏页图片
    public static final String ARRANGE_ADVERT_POSITION_QSJ_BACKGROUND = "QSJ_BACKGROUND";
    //广告位置类型：QSJ插屏页图片
    public static final String ARRANGE_ADVERT_POSITION_QSJ_INTERSTITIAL = "QSJ_INTERSTITIAL";
    //广告位置类型：TV助手插屏页图片
    public static final String ARRANGE_ADVERT_POSITION_TV_HELP_INTERSTITIAL = "TVHELPER_INTERSTITIAL";
    //广告位置类型：播放器一级页面
    public static final String ARRANGE_ADVERT_POSITION_ONE = "PLAYER_ONE";
    //广告位置类型：播放器二级页面
    public static final String ARRANGE_ADVERT_POSITION_TWO = "PLAYER_TWO";
    //广告位置类型：播放器三级页面
    public static final String ARRANGE_ADVERT_POSITION_THREE = "PLAYER_THREE";

    /**
     * Plate type codes, matching the type field of HomeArrangePlate, whose unset default of 0
     * means a plain display.
     */
    public static final int ARRANGE_PLATE_TYPE_NORMAL = 0;//普通展示
    public static final int ARRANGE_PLATE_TYPE_PLAYER = 1;//视频播放
    public static final int ARRANGE_PLATE_TYPE_CLIST = 2;//分集播放

    /**
     * Detail type codes; 2 means advert here but episode playback among the plate types above, so
     * a code only makes sense with the group it came from.
     */
    public static final int ARRANGE_PLATE_DETAIL_TYPE_NORMAL = 0;//普通
    public static final int ARRANGE_PLATE_DETAIL_TYPE_PLAYER = 1;//视频播放
    public static final int ARRANGE_PLATE_DETAIL_TYPE_ADVERT = 2;//广告

    public static final int PLATE_POSTER_SHOW_FALSE = 0; //不显示
    public static final int PLATE_POSTER_SHOW_TRUE = 1;  //显示

    /**
     * Suit scopes 0 to 3; with the MAC scope, a plate's suit string holds the MAC address or rule.
     */
    public static final int PLATE_SUIT_TYPE_ALL_EQUIPMENT = 0;//全部设备
    public static final int PLATE_SUIT_TYPE_MAC = 1;//指定mac及mac规则
    public static final int PLATE_SUIT_TYPE_ALL_USER = 2;//所有用户
    public static final int PLATE_SUIT_TYPE_CATEGORY = 3;//指定版型

    public static final int PLATE_NAME_SHOW_FALSE = 0; //不显示
    public static final int PLATE_NAME_SHOW_TRUE = 1;  //显示

    /**
     * Contiguous content type codes 0 to 11, the values taken by contentType in
     * HomeArrangePlateConfig.
     */
    public static final int CONTENT_TYPE_VIDEOASSET = 0;    //视频资源
    public static final int CONTENT_TYPE_COMMUNITY = 1;     //社区
    public static final int CONTENT_TYPE_SPECIAL = 2;       //专题
    public static final int CONTENT_TYPE_WEBASSET = 3;      //资讯资源
    public static final int CONTENT_TYPE_HOTLIST = 4;       //话题
    public static final int CONTENT_TYPE_CATEGORY = 5;      //类型
    public static final int CONTENT_TYPE_ADVERT = 6;        //广告
    public static final int CONTENT_TYPE_WEBPAGE = 7;       //H5内容
    public static final int CONTENT_TYPE_URLSCHEMA = 8;     //urlschema
    public static final int CONTENT_TYPE_APPSTORE_APP = 9; //应用下载
    public static final int CONTENT_TYPE_APPSTORE_PROGRAM = 10; //应用详情
    public static final int CONTENT_TYPE_ADV_DIST = 11; //广告分发

    public static final int HAVE_CORNER_TRUE = 1;//有角标
    public static final int HAVE_CORNER_FALSE = 0;//无角标

    /**
     * Order is reversed from the usual flags: single-row is 1 and dual-row is 0, so an int field
     * left unset picks the dual-row layout.
     */
    public static final int SPECIAL_ROW_NUMBER_SINGULAR = 1;    //单行动态海报布局
    public static final int SPECIAL_ROW_NUMBER_DUAL = 0;        //双行动态海报布局

    public static final int EXTASSET_TYPE_NONE = 0;     //无外链
    public static final int EXTASSET_TYPE_WIKI = 1;     //Wiki百科
    public static final int EXTASSET_TYPE_CHANNEL = 2;  //频道

    public static final int SPECIAL_TYPE_COMMUNITY = 0;     //社区类型
    public static final int SPECIAL_TYPE_VIDEO = 1;         //视频资产类型

    public static final int COMMUNITY_ONLINE_STATUS_FALSE = 0; //下线
    public static final int COMMUNITY_ONLINE_STATUS_TRUE = 1;  //上线

    public static final String CND_TYPE_VIDEO = "video";    //动态视频
    public static final String CND_TYPE_IMAGE = "image";    //动态图片

    /** A special's relationType: 0 none, 1 album, 2 video, 3 programme or channel (one value for both). */
    public static final int SPECIAL_RELATION_TYPE_NONE = 0;//无
    public static final int SPECIAL_RELATION_TYPE_CHANNEL = 3;    //频道
    public static final int SPECIAL_RELATION_TYPE_PROGRAM = 3;        //节目

    public static final int COMMUNITY_RELATIONTYPE_AUTO = 0;//自动填充
    public static final int COMMUNITY_RELATIONTYPE_MANUAL = 1;//手动编排

    /**
     * Reversed as well: an unset 0 falls back to the multi-community list page, and only 1 goes
     * straight into one community.
     */
    public static final int SPECIAL_BIND_COMMUNITY_ONE = 1;        //绑定单个社区，则展示时候直接展示一个社区，并且直接进入节目里面
    public static final int SPECIAL_BIND_COMMUNITY_MULTIPLE = 0;     //绑定多个社区，展示的时候进入社区列表页面

    public static final String COMMUNITY_DEEPLINK_OPENTYPE_ACTIVITY = "Activity";//跳转类型Activity
    public static final String COMMUNITY_DEEPLINK_OPENTYPE_BRAODCAST = "Braodcast";//跳转类型Broadcast
    public static final String COMMUNITY_DEEPLINK_OPENTYPE_URL = "URL";//跳转类型URL

    public static final int COMMUNITY_DPLINK_HASCOMPLETE_FALSE = 0;//节目播放结束，预约不做操作
    public static final int COMMUNITY_DPLINK_HASCOMPLETE_TRUE = 1;//由预约进来的播放结束,发送预约取消的消息

    public static final int COMMUNITY_DPLINK_HASAPPOINTMENT_FALSE = 0;//没有预约的节目，播放结束，不做操作
    public static final int COMMUNITY_DPLINK_HASAPPOINTMENT_TRUE = 1;//有预约的节目，需要发送预约

    public static final int COMMUNITY_RELATION_MATCH_TYPE_ALL = 0;//匹配全部
    public static final int COMMUNITY_RELATION_MATCH_TYPE_ONE = 1;//匹配其中一个社区

    public static final int LAYOUT_DETAIL_TYPE_PLATE = 0;//普通版型或奥斯卡版型
    public static final int LAYOUT_DETAIL_TYPE_PLAYER = 1;//播放器
    public static final int LAYOUT_DETAIL_TYPE_SUBSCIPTION = 2; //订阅
    public static final int LAYOUT_DETAIL_TYPE_PEOPLE = 3; //聚合(个人页)

    /**
     * Three states rather than two: 0 means not yet decided and no is 2, so a false check must
     * compare with STATUS_FALSE, not with zero.
     */
    public static final int STATUS_INIT = 0;    //初始化
    public static final int STATUS_TRUE = 1;    //是
    public static final int STATUS_FALSE = 2;   //否

    public static final int PLATE_RECOMMEND_FALSE = 0;  //非首页推荐
    public static final int PLATE_RECOMMEND_TRUE = 1;   //首页推荐

    public static final int TOP_STATUS_FALSE = 0;   //不置顶
    public static final int TOP_STATUS_TRUE = 1;    //置顶

    /**
     * Here 1 means automatic, so an unset 0 means manual arrangement.
     */
    public static final int AUTO_STATUS_FALSE = 0;   //手动
    public static final int AUTO_STATUS_TRUE = 1;    //非手动
}
