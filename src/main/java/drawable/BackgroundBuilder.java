package drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;

import app.colors.ColorPair;

/**
 * Builds a view background: a rounded rectangle in the fill colour with an optional stroke, in the
 * colours of the context's current theme. Radii, widths and insets are in pixels.
 */
public class BackgroundBuilder {

    /** The stroke's width; 0 draws no stroke. */
    public static final class State {
        public int strokeWidth;
    }

    public final State state = new State();

    /** The shape's corner radius, read and set as shape.cornerRadius. */
    public final class Shape {
        public int getCornerRadius() {
            return cornerRadius;
        }

        public void setCornerRadius(int cornerRadius) {
            BackgroundBuilder.this.cornerRadius = cornerRadius;
        }
    }

    public final Shape shape = new Shape();

    private final Context context;
    private ColorPair fillColor;
    private ColorPair strokeColor;
    private int cornerRadius;
    private float[] cornerRadii;
    private int[] insets;
    private Integer color;

    public BackgroundBuilder(Context context) {
        this.context = context;
    }

    public ColorPair getFillColor() {
        return fillColor;
    }

    public void setFillColor(ColorPair fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeWidth() {
        return state.strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        state.strokeWidth = strokeWidth;
    }

    public void setFill(ColorPair fillColor) {
        setFillColor(fillColor);
    }

    /** The touch feedback colour of a tappable row; null for none. */
    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public ColorPair getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(ColorPair strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /** Corners from top-left clockwise: top-left, top-right, bottom-right, bottom-left. */
    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    /** Draws the shape inset by these margins inside the view's bounds. */
    public void insets(int left, int top, int right, int bottom) {
        insets = new int[]{left, top, right, bottom};
    }

    public Drawable build() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        if (fillColor != null) {
            shape.setColor(fillColor.resolve(context));
        }
        if (cornerRadii != null) {
            shape.setCornerRadii(cornerRadii);
        } else {
            shape.setCornerRadius(cornerRadius);
        }
        if (state.strokeWidth > 0 && strokeColor != null) {
            shape.setStroke(state.strokeWidth, strokeColor.resolve(context));
        }
        Drawable background = insets == null ? shape : new InsetDrawable(shape, insets[0], insets[1], insets[2], insets[3]);
        if (color == null) {
            return background;
        }
        return new RippleDrawable(ColorStateList.valueOf(color), background, null);
    }
}
