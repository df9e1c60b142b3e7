/*
 * Wraps the arranged home page as a list of HomeArrangePlate entries, read through getPlates,
 * which returns that list itself.
 */
package tv.huan.unity.api.bean.culled;

import java.io.Serializable;
import java.util.List;

/**
 * The arranged home page: its plates.
 */
public class HomeArrange implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HomeArrangePlate> plates;

    public List<HomeArrangePlate> getPlates() {
        return plates;
    }
}
