/*
 * Gives a Material Chip's view the outline of its chip drawable, so platform shadows and clipping
 * follow the drawable's shape.
 */
package ui.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
  public final Chip chip;

  public ChipOutlineProvider(Chip chip) {
    this.chip = chip;
  }

  /**
   * Outlines and outline providers exist only from API 21.
   */
  @TargetApi(21)
  @Override
  public final void getOutline(View view, Outline outline) {
    if (chip.getChipDrawable() != null) {
      chip.getChipDrawable().getOutline(outline);
    } else {
      // No chip drawable: make the outline fully transparent.
      outline.setAlpha(0f);
    }
  }

}
