package tv.huan.ad.sqliteutils;

import java.util.ArrayList;

/**
 * The rows of one page of a paging query.
 */
public class PagingList<T> extends ArrayList<T> {
}
