/*
 * Passes a chip's checked-state change first to the chip's z listener, cast to o6.a_2, and then to
 * its y listener; each step is skipped when its field is null.
 */
package ui.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import o6.h_2;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final Chip chip;

  public ChipCheckedListener(Chip chip) {
    this.chip = chip;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked) {
    // Update the checked state in the chip's checkable group.
    h_2.a_2<Chip> internalListener = chip.z;
    if (internalListener != null) {
      o6.a_2 groupListener = (o6.a_2) (Object) internalListener;
      // Checking calls a(chip) and unchecking calls e(chip, group.e); in both cases d() runs only
      // when that call returns true.
      if (checked) {
        if (groupListener.a.a(chip)) {
          groupListener.a.d();
        }
      } else {
        o6.b_2 group = groupListener.a;
        if (group.e(chip, group.e)) {
          groupListener.a.d();
        }
      }
    }

    // Notify outer listeners of checked state change.
    if (chip.y != null) {
      chip.y.onCheckedChanged(button, checked);
    }
  }
}
