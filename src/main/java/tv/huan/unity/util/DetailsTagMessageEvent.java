package tv.huan.unity.util;

/**
 * EventBus message: the item at this position of the play list was chosen in a tag list.
 */
public class DetailsTagMessageEvent {
    /**
     * An index into the play list that the receiver holds.
     */
    private final int position;

    public DetailsTagMessageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
