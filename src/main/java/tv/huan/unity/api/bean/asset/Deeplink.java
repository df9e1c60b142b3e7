/*
 * A serializable data holder for one deep-link action: the button shown for it, how and where it
 * opens, an optional appointment button, reporting codes, launch parameters, and the package
 * details needed when an app must be downloaded. It has no logic. Every field is set and read
 * through its own accessor pair, and no accessor derives or checks one field from another, so
 * callers must keep related fields consistent.
 */
package tv.huan.unity.api.bean.asset;

import java.io.Serializable;

/**
 * Implements Serializable, so every field, including both parameter arrays, travels with the
 * object when it is serialized.
 */
public class Deeplink implements Serializable {
    /**
     * Fixed serialization id. Changing it makes instances serialized earlier fail to deserialize
     * into this class.
     */
    private static final long serialVersionUID = -5337970664553531226L;

    /** 动作ID */
    private long id;
    /** 节目组ID */
    private long communityId;
    /** 是否已完结 1：是 ；0：否 */
    private int hasComplete;
    /**
     * Boolean twin of hasComplete. Its setter does not touch hasComplete, and hasComplete's setter
     * does not touch it, so both must be written if both are read.
     */
    private boolean hasCompleteBo;
    /** 按钮文字*/
    private String buttonText;
    /** 按钮颜色*/
    private String buttonColor;
    /** 打开方式 */
    private String openType;
    /** actionname 跳转的actionname */
    private String action;
    /** 关联的节目名称 */
    private String programName;
    /** applicationid本地应用 */
    private String activityName;
    /** desc:扩展参数*/
    private String parameter;

    /** 是否有预约*/
    private int hasAppointment;
    /**
     * Boolean twin of hasAppointment, kept separately in the same way. Setting one leaves the
     * other at whatever it held, which is false or 0 by default.
     */
    private boolean hasAppointmentBo;
    /** 预约按钮文字*/
    private String appointmentButtonText;
    /** 预约按钮颜色*/
    private String appointmentButtonColor;

    /** pv上报code */
    private String monitorCode;
    /** 预约pv上报code */
    private String appointmentMonitorCode;

    /** 还看程序标识串（程序号） */
    private String program;


    /** 参数key */
    private String[] parameterKey = new String[1];

    /** 参数值 */
    private String[] parameterVal = new String[1];

    /********* 下载需要的包名等信息 ***********/
    /** 包名 */
    private String packageName;
    /** 下载地址 */
    private String apkDownloadUrl;
    /** 应用名字 */
    private String apkName;

    /** 扩展类型*/
    private Integer extType;
    /** 名称 */
    private String actionName;

    /**
     * Primitive id, so an unset value reads as 0 rather than null.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public int getHasComplete() {
        return hasComplete;
    }

    /**
     * Stores the raw flag without a range check. The field comment documents 1 and 0, but any int
     * is accepted.
     */
    public void setHasComplete(int hasComplete) {
        this.hasComplete = hasComplete;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public int getHasAppointment() {
        return hasAppointment;
    }

    public void setHasAppointment(int hasAppointment) {
        this.hasAppointment = hasAppointment;
    }

    public String getAppointmentButtonText() {
        return appointmentButtonText;
    }

    public void setAppointmentButtonText(String appointmentButtonText) {
        this.appointmentButtonText = appointmentButtonText;
    }

    public String getAppointmentButtonColor() {
        return appointmentButtonColor;
    }

    public void setAppointmentButtonColor(String appointmentButtonColor) {
        this.appointmentButtonColor = appointmentButtonColor;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    /**
     * Returns the stored array itself, so writes into it change this object. Until the setter is
     * called, it is a one-element array whose only slot is null.
     */
    public String[] getParameterKey() {
        return parameterKey;
    }

    /**
     * Replaces the whole array reference and accepts null or any length. Nothing checks that it
     * stays the same length as parameterVal.
     */
    public void setParameterKey(String[] parameterKey) {
        this.parameterKey = parameterKey;
    }

    public String[] getParameterVal() {
        return parameterVal;
    }

    /**
     * Follows the same replacement rule as setParameterKey, with no length check against the keys.
     */
    public void setParameterVal(String[] parameterVal) {
        this.parameterVal = parameterVal;
    }

	public boolean isHasCompleteBo() {
		return hasCompleteBo;
	}

	public void setHasCompleteBo(boolean hasCompleteBo) {
		this.hasCompleteBo = hasCompleteBo;
	}

	public boolean isHasAppointmentBo() {
		return hasAppointmentBo;
	}

	public void setHasAppointmentBo(boolean hasAppointmentBo) {
		this.hasAppointmentBo = hasAppointmentBo;
	}

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMonitorCode() {
        return monitorCode;
    }

    public void setMonitorCode(String monitorCode) {
        this.monitorCode = monitorCode;
    }

    public String getAppointmentMonitorCode() {
        return appointmentMonitorCode;
    }

    public void setAppointmentMonitorCode(String appointmentMonitorCode) {
        this.appointmentMonitorCode = appointmentMonitorCode;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    /**
     * Boxed type, so the result is null until set, unlike the primitive fields, which start at 0
     * or false.
     */
    public Integer getExtType() {
        return extType;
    }

    public void setExtType(Integer extType) {
        this.extType = extType;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
