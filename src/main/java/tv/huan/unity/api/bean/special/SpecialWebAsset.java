/*
 * Holds one link row between a special and a web asset, with its own id, sort value and creation
 * time, plus the asset's name and creation time stored beside it. All members are getters and
 * setters.
 */
package tv.huan.unity.api.bean.special;

import java.io.Serializable;

/**
 * 用于专题内容里关联静态资源页
 */
public class SpecialWebAsset implements Serializable {
    private static final long serialVersionUID = -1951320865431171938L;
    private long id;
    /**
     * specialId, webAssetId and sort are boxed and may be null, so unboxing them into long or int
     * throws NullPointerException; id and createDate are primitives and default to 0 instead.
     */
    private Long specialId;
    private Long webAssetId;
    private Integer sort;
    private long createDate;

    /**
     * webAssetName and webAssetCreateDate are set independently of webAssetId and are not checked
     * against it.
     */
    private String webAssetName;
    private long webAssetCreateDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getSpecialId() {
        return specialId;
    }

    public void setSpecialId(Long specialId) {
        this.specialId = specialId;
    }

    public Long getWebAssetId() {
        return webAssetId;
    }

    public void setWebAssetId(Long webAssetId) {
        this.webAssetId = webAssetId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getWebAssetName() {
        return webAssetName;
    }

    public void setWebAssetName(String webAssetName) {
        this.webAssetName = webAssetName;
    }

    public long getWebAssetCreateDate() {
        return webAssetCreateDate;
    }

    public void setWebAssetCreateDate(long webAssetCreateDate) {
        this.webAssetCreateDate = webAssetCreateDate;
    }
}
