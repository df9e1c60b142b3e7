package tv.huan.unity.api.net;

import com.google.gson.Gson;

import java.util.List;

import tv.huan.unity.api.bean.request.ActionType;
import tv.huan.unity.api.bean.request.Device;
import tv.huan.unity.api.bean.request.Param;
import tv.huan.unity.api.bean.request.User;

/**
 * Builds the body of a v3 request from the user and device the app holds, and keeps the last one
 * built so that it can be logged as JSON.
 */
public class ActionTypeBuilder<T> {
    /**
     * Gson instances are thread-safe, so one is shared by all builders.
     */
    private static final Gson GSON = new Gson();
    private final User user;
    private final Device device;
    /**
     * Kept across calls: every later build sends the same data until listToJson runs again.
     */
    private String data;
    private ActionType actionType;

    public ActionTypeBuilder(User user, Device device) {
        this.user = user;
        this.device = device;
    }

    /**
     * Keeps the list as JSON text; the next buildActionType sends it as the request's data.
     */
    public void listToJson(List<T> list) {
        // A null list clears the data; an empty one sends "[]".
        data = list == null ? null : GSON.toJson(list);
    }

    public ActionType buildActionType(String pkgName, String actionName, Param param) {
        // A new object each call, so requests returned earlier do not change; user and device are
        // shared by all of them.
        actionType = new ActionType();
        actionType.setPkgName(pkgName);
        actionType.setActionName(actionName);
        actionType.setUser(user);
        actionType.setDevice(device);
        actionType.setParam(param);
        actionType.setData(data);
        return actionType;
    }

    /**
     * The last request built, as JSON; an empty string before the first.
     */
    public String toJson() {
        // Reflects only the most recent build; with calls from several threads it may show another
        // thread's request.
        return actionType == null ? "" : GSON.toJson(actionType);
    }
}
