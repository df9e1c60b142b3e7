/*
 * Request payload that groups a Parameter block and a list of AppBean entries under an API version
 * string.
 */
package tv.huan.unity.update.bean;

import java.util.List;

public class HASRequestBean {

    /**
     * Every new instance starts at "3.0"; setApiversion can override it.
     */
    String apiversion = "3.0";

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public List<AppBean> getApp() {
        return app;
    }

    public void setApp(List<AppBean> app) {
        this.app = app;
    }

    Parameter parameter;

    List<AppBean> app;

    public String getApiversion() {
        return apiversion;
    }

    public void setApiversion(String apiversion) {
        this.apiversion = apiversion;
    }
}
