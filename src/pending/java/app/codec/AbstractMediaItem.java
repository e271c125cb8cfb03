package app.codec;

/**
 * B is final here, so every subclass always reports 9.
 */
public abstract class AbstractMediaItem extends android.support.v4.media.a_2 {
    @Override
    public final int B() {
        return 9;
    }

}
