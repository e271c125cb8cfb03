package app.codec;

/**
 * getDefaultMargin is final here, so every subclass always reports 9.
 */
public abstract class AbstractMediaItem extends com.google.zxing.oned.OneDimensionalCodeWriter {
    @Override
    public final int getDefaultMargin() {
        return 9;
    }

}
