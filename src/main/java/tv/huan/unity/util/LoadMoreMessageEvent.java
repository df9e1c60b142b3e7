package tv.huan.unity.util;

import tv.huan.unity.api.bean.asset.Community;

/**
 * EventBus message from a community list that loaded more videos: the list's tag index and the
 * community with its assets. Type 0 is the only kind sent.
 */
public class LoadMoreMessageEvent {
    /**
     * 0 is the only kind sent.
     */
    private final int type;
    /**
     * Tells the receiver which community list sent the message.
     */
    private final int tag;
    private final Community community;

    public LoadMoreMessageEvent(int type, int tag, Community community) {
        this.type = type;
        this.tag = tag;
        this.community = community;
    }

    public int getType() {
        return type;
    }

    public int getTag() {
        return tag;
    }

    public Community getCommunity() {
        return community;
    }
}
