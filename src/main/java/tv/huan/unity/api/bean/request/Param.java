package tv.huan.unity.api.bean.request;

import java.io.Serializable;

/**
 * Paging of a v3 request: the offset of the first item and the number of items.
 */
public class Param implements Serializable {
    private static final long serialVersionUID = 1L;

    private int start;
    private int rows;

    public Param() {
    }

    public Param(int start, int rows) {
        this.start = start;
        this.rows = rows;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
