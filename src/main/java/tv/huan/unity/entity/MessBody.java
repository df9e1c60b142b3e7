/*
 * Holds one pushed message record, such as its business, channel, owner and publish time, as plain
 * fields with getters and setters. Most string getters (typeId, pointTime, pointTimeId,
 * businessName, businessId, businessUrl, channelCode, channelName, userid) turn a null or empty
 * value into "" and write it back to the field, so callers of those getters never get null. The
 * getters for huanWords, msgType, msgCover and msgContent return the field as stored, so they can
 * return null. The four MESS_TYPE constants are plain strings, and nothing here checks msgType
 * against them.
 */
package tv.huan.unity.entity;

import android.text.TextUtils;

/**
 * 小世界信息
 */
public class MessBody {
    /**
     * 动态的信息类型
     */
    public static final String MESS_TYPE_SORCE = "sorce";
    /**
     * 提示开通信息
     */
    public static final String MESS_TYPE_OPEN = "open";
    /**
     * 信息类型交互形
     */
    public static final String MESS_TYPE_INTERACT  = "interact";
    /**
     * 信息类型
     */
    public static final String MESS_TYPE_ORDER = "order";

    /**
     * 对应数据库ID
     */
    private int dbId;
    /**
     * 业务id
     */
    private String businessId;
    /**
     * 业务标题
     */
    private String businessName;
    /**
     * 业务的url
     */
    private String businessUrl;
    /**
     * 业务的欢说
     */
    private String huanWords;
    /**
     * 信息类型
     */
    private String msgType;
    /**
     * 信息封面
     */
    private String msgCover;
    /**
     * 收到的信息内容
     */
    private String msgContent;
    /**
     * 消息渠道编码
     */
    private String channelCode;
    /**
     * 信息渠道名
     */
    private String channelName;
    /**
     * 发布时间yyyy-MM-dd HH:mm:ss
     */
    private String pointTime;
    /**
     * @return 获得类型ID
     */
    public String getTypeId() {
        // TextUtils.isEmpty is true for both null and "", so a never-set typeId becomes "" here;
        // calling the getter therefore changes the field itself.
        if(TextUtils.isEmpty(typeId)){
            typeId="";
        }
        return typeId;
    }

    /**
     * @param typeId 类型ID
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * @return 是否打开
     */
    public boolean isOpen() {
        // Defaults to false until setOpen is called.
        return isOpen;
    }

    /**
     * @param open 设置是否打开状态
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * 类型ID
     */
    private String typeId;
    /**
     * 是否打开
     */
    private boolean isOpen;
    /**
     * @return 对应数据库ID
     */
    public int getDbId() {
        // Defaults to 0 when the record was never given a database id.
        return dbId;
    }

    /**
     * @param dbId 设置对应数据库ID
     */
    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    /**
     * 推送时间
     */
    public String getPointTime() {
        // The value is kept as an unparsed string, so a badly formatted time passes through
        // unchanged; only a null or empty value is replaced by "".
        if(TextUtils.isEmpty(pointTime)){
            pointTime="";
        }
        return pointTime;
    }
    /**
     * 推送时间yyyy-MM-dd HH:mm:ss
     */
    public void setPointTime(String pointTime) {
        // No format check is made; the yyyy-MM-dd HH:mm:ss layout is only a convention of the
        // callers.
        this.pointTime = pointTime;
    }

    /**
     * 推送时间业务ID,对应 order_id interaction_id url_id
     */
    public String getPointTimeId() {
        // Returns "" rather than null when the id was never set, and stores that "" back into the
        // field.
        if(TextUtils.isEmpty(pointTimeId)){
            pointTimeId="";
        }
        return pointTimeId;
    }

    /**
     * 推送时间业务id
     */
    public void setPointTimeId(String pointTimeId) {
        this.pointTimeId = pointTimeId;
    }

    /**
     * 推送时间业务id
     */
    private String pointTimeId;
    /**
     * @return 业务标题
     */
    public String getBusinessName() {
        if(TextUtils.isEmpty(businessName)){
            businessName="";
        }
        return businessName;
    }

    /**
     * @param businessName 设置业务标题
     */
    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * @return 业务id
     */
    public String getBusinessId() {
        if(TextUtils.isEmpty(businessId)){
            businessId="";
        }
        return businessId;
    }

    /**
     * 业务id
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * @return the 业务的url
     */
    public String getBusinessUrl() {
        if(TextUtils.isEmpty(businessUrl)){
            businessUrl="";
        }
        return businessUrl;
    }

    /**
     * 业务的url
     */
    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    /**
     * @return the 业务的欢说
     */
    public String getHuanWords() {
        // Unlike the business getters above, this does not replace null with "", so it is null
        // until setHuanWords is called.
        return huanWords;
    }

    /**
     * 业务的欢说
     */
    public void setHuanWords(String huanWords) {
        this.huanWords = huanWords;
    }

    /**
     * 信息类型
     */
    public String getMsgType() {
        // Can return null; comparing in the order MESS_TYPE_ORDER.equals(getMsgType()) avoids a
        // NullPointerException when no type was set.
        return msgType;
    }

    /**
     * @param msgType 信息类型
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * @return 信息封面
     */
    public String getMsgCover() {
        // Returned as stored, so it may be null.
        return msgCover;
    }

    /**
     * @param msgCover 设置信息封面
     */
    public void setMsgCover(String msgCover) {
        this.msgCover = msgCover;
    }

    /**
     * @return 收到的信息内容
     */
    public String getMsgContent() {
        // Returned as stored, so it may be null.
        return msgContent;
    }

    /**
     * 收到的信息
     * @param msgContent 内容
     */
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * 获得消息渠道编码
     */
    public String getChannelCode() {
        // Returns "" when unset, so a missing channel code cannot be told apart from an empty one.
        if(TextUtils.isEmpty(channelCode)){
            channelCode="";
        }
        return channelCode;
    }

    /**
     * 设置消息渠道编码
     */
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * Returns "" when unset and stores that "" back into the field, like the other normalized
     * getters.
     */
    public String getChannelName() {
        if(TextUtils.isEmpty(channelName)){
            channelName="";
        }
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * 消息拥有人ID
     */
    public String getUserid() {
        // Returns "" when no owner id was set.
        if(TextUtils.isEmpty(userid)){
            userid="";
        }
        return userid;
    }

    /**
     * 设置消息拥有人ID
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Declared after its accessors; it starts as null, but getUserid never hands that null out.
     */
    private String  userid;
}
