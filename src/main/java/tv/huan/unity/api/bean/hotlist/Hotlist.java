/*
 * Serializable configuration for one daily-picks entry: a title with its background colour, a
 * background image, a single related content item described by type, id, title and cover, a
 * default flag, monitor codes, and the programmes shown under it. All fields are set and read
 * through plain accessors with no checks; numeric fields start at 0 and the others at null.
 */
package tv.huan.unity.api.bean.hotlist;

import java.io.Serializable;
import java.util.List;

/**
 * 每日精选配置实体类
 */
public class Hotlist implements Serializable {

    private static final long serialVersionUID = -3607533522921429833L;

    private long id;
    private String title;
    private String titleBgcolor;
    private String bgImage;
    /**
     * The four relation fields together describe one related item.
     */
    private int relationCtype;
    private long relationCid;
    private String relationCtitle;
    private String relationCcover;
    private int isdefault;
    /**
     * The array is stored and returned as the same reference, so a caller changing an element
     * after setMonitorCodes or getMonitorCodes changes this bean.
     */
    private String[] monitorCodes;

    /**
     * Null until set; getProgramList returns the stored list itself.
     */
    private List<HotlistProgram> programList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleBgcolor() {
        return titleBgcolor;
    }

    public void setTitleBgcolor(String titleBgcolor) {
        this.titleBgcolor = titleBgcolor;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public int getRelationCtype() {
        return relationCtype;
    }

    public void setRelationCtype(int relationCtype) {
        this.relationCtype = relationCtype;
    }

    public long getRelationCid() {
        return relationCid;
    }

    public void setRelationCid(long relationCid) {
        this.relationCid = relationCid;
    }

    public String getRelationCtitle() {
        return relationCtitle;
    }

    public void setRelationCtitle(String relationCtitle) {
        this.relationCtitle = relationCtitle;
    }

    public String getRelationCcover() {
        return relationCcover;
    }

    public void setRelationCcover(String relationCcover) {
        this.relationCcover = relationCcover;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public String[] getMonitorCodes() {
        return monitorCodes;
    }

    public void setMonitorCodes(String[] monitorCodes) {
        this.monitorCodes = monitorCodes;
    }

    public List<HotlistProgram> getProgramList() {
        return programList;
    }

    public void setProgramList(List<HotlistProgram> programList) {
        this.programList = programList;
    }

}
