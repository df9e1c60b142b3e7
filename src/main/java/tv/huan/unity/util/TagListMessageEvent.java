package tv.huan.unity.util;

/**
 * EventBus message between the player, the tag lists and the network receiver. tagId 0: the
 * playing video changed (the text is its id or play address); 1: the selected tag changed; 2: the
 * network is back.
 */
public class TagListMessageEvent {
    private final int tagId;
    private final String text;

    public TagListMessageEvent(int tagId, String text) {
        this.tagId = tagId;
        this.text = text;
    }

    public int getTagId() {
        return tagId;
    }

    /** The text, when it is a video id. */
    public String getId() {
        // getId and getUrl return the same field. Which one applies depends on tagId.
        return text;
    }

    /** The text, when it is a play address. */
    public String getUrl() {
        return text;
    }
}
