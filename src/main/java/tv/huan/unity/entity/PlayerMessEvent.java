package tv.huan.unity.entity;

/**
 * EventBus message from outside the app (VideoMessageReceiver): pause or resume the player.
 */
public class PlayerMessEvent {
    /**
     * True pauses the player, false resumes it.
     */
    private final boolean isPause;

    public PlayerMessEvent(boolean isPause) {
        this.isPause = isPause;
    }

    public boolean isPause() {
        return isPause;
    }
}
