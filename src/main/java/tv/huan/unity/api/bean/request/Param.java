package tv.huan.unity.api.bean.request;

import java.io.Serializable;

/**
 * Paging of a v3 request: the offset of the first item and the number of items.
 */
public class Param implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An offset, not a page number. For example, start 20 and rows 10 ask for the items at offsets
     * 20 to 29.
     */
    private int start;
    private int rows;

    /**
     * Leaves start and rows at 0.
     */
    public Param() {
    }

    public Param(int start, int rows) {
        this.start = start;
        this.rows = rows;
    }
}
