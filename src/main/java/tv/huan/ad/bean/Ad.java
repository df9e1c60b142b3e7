package tv.huan.ad.bean;

import java.util.List;

/**
 * One ad position as the ad server answers it: its id and its contents (the material).
 */
public class Ad {

    private String pid;
    private List<Content> content;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Returns the list as held, not a copy.
     */
    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }
}
