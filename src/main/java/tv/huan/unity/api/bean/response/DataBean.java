/*
 * Wraps a response payload made of an error part, a single data object, a list of datas and a few
 * scalar fields. Each is read and written through a getter and setter, and toString prints them
 * together.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes any non-null error, data and datas, so those objects and
 * the list implementation must be Serializable or writing fails with NotSerializableException.
 */
public class DataBean implements Serializable {
    private static final long serialVersionUID = 4105133804363096591L;
    private Error error;
    /**
     * total and defaultIndex are primitives that read 0 when never set, while the object fields
     * read null.
     */
    private int total;
    private Data data;
    private String appId;
    private String totalCredit;
    private int defaultIndex;
    private List<Datas> datas;

    @Override
    public String toString() {
        return "DataBean{" +
                "error=" + error +
                ", total=" + total +
                ", data=" + data +
                ", datas=" + datas +
                ", appId='" + appId + '\'' +
                ", totalCredit='" + totalCredit + '\'' +
                ", defaultIndex=" + defaultIndex +
                '}';
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean.
     */
    public List<Datas> getDatas() {
        return datas;
    }

    public void setDatas(List<Datas> datas) {
        this.datas = datas;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        this.totalCredit = totalCredit;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }
}
