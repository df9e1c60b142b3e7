package tv.huan.unity.util;

/**
 * nextPage is the page number to fetch next.
 */
public interface LoadMoreListener {
    /**
     * 加载更多
     *
     * @param nextPage 下一页
     */
    void loadMore(int nextPage);
}
