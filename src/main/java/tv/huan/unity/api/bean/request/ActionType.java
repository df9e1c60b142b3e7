/*
 * Builds the body of a v3 request. A caller fills the package name, action name, user, device,
 * paging and data through setters. The class has no getters, so these values leave it only through
 * serialization or reflection.
 */
package tv.huan.unity.api.bean.request;

import java.io.Serializable;

/**
 * Body of every v3 request. data carries a list (favourites, subscriptions) as JSON text.
 */
public class ActionType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pkgName;
    private String actionName;
    private User user;
    private Device device;
    private Param param;
    private String data;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    /**
     * Takes text that is already encoded; no list is converted here.
     */
    public void setData(String data) {
        this.data = data;
    }
}
