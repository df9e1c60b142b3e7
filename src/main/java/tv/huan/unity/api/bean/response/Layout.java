/*
 * Describes a grid cell: its title, its place by row and col, its span by size_x and size_y, and a
 * Config for what it opens.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A cell of the home grid: its place, span and what it opens.
 */
public class Layout implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * row has a getter but no setter, so it keeps whatever value the object was built or
     * deserialized with.
     */
    private int row;
    private int col;
    private int size_x;
    private int size_y;
    /**
     * Config is not imported, so it resolves to a class in this same package.
     */
    private Config config;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getSize_x() {
        return size_x;
    }

    public void setSize_x(int size_x) {
        this.size_x = size_x;
    }

    public int getSize_y() {
        return size_y;
    }

    public void setSize_y(int size_y) {
        this.size_y = size_y;
    }

    public Config getConfig() {
        return config;
    }
}
