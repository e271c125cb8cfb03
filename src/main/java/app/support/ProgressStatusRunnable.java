/*
 * Each run reads the report's flags and renders the first matching pattern, trying all four flags
 * first and TITLE with SUBTITLE last, then writes the result into the owner activity's title view.
 * Locale.US keeps the digits the same whatever the device locale is.
 */
package app.support;

import android.widget.TextView;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;

import app.lifecycle.TextUtils2;

import java.util.AbstractCollection;
import java.util.Locale;

/**
 * Shows a module progress as text in the title view, formatted by the flags it carries.
 */
public final class ProgressStatusRunnable implements Runnable {

    /**
     * Fixed at construction; each run rereads the flags and values this object holds at that
     * moment.
     */
    public final LanrevanUtilsModuleProgress progress;
    public final StatusHolder owner;

    @Override
    public void run() {
        LanrevanUtilsModuleProgress progress = this.progress;
        TextView view = owner.activity.titleView;
        LanrevanUtilsModuleProgress.Flag progressFlag = LanrevanUtilsModuleProgress.Flag.PROGRESS;
        LanrevanUtilsModuleProgress.Flag subtitleFlag = LanrevanUtilsModuleProgress.Flag.SUBTITLE;
        boolean hasFormat = TextUtils2.hasText(null);
        Float subProgress = 0.0F;
        String text;
        if (hasFormat) {
            text = String.format(Locale.US, null, progress.title, progress.subtitle, subProgress, Float.valueOf(progress.progress * 100.0F));
        } else {
            AbstractCollection flags = progress.flags;
            LanrevanUtilsModuleProgress.Flag titleFlag = LanrevanUtilsModuleProgress.Flag.TITLE;
            // Checked in order, so a report with all four flags takes the first pattern even
            // though later ones also match; progress is a fraction, scaled by 100 and rounded by
            // %.0f. Example: TITLE, SUBTITLE and PROGRESS with progress 0.456 give "<title>
            // <subtitle> 46%". A report with only PROGRESS, or only TITLE, falls through to the
            // error message.
            text = flags.contains(titleFlag) && progress.flags.contains(subtitleFlag) && progress.flags.contains(LanrevanUtilsModuleProgress.Flag.SUBPROGRESS)
                    && progress.flags.contains(progressFlag)
                    ? String.format(Locale.US, "%s %s: [%.0f%%] %.0f%%", progress.title, progress.subtitle, subProgress, Float.valueOf(progress.progress * 100.0F))
                    : progress.flags.contains(titleFlag) && progress.flags.contains(subtitleFlag) && progress.flags.contains(progressFlag)
                    ? String.format(Locale.US, "%s %s %.0f%%", progress.title, progress.subtitle, Float.valueOf(progress.progress * 100.0F))
                    : progress.flags.contains(titleFlag) && progress.flags.contains(progressFlag)
                    ? String.format(Locale.US, "%s %.0f%%", progress.title, Float.valueOf(progress.progress * 100.0F))
                    : progress.flags.contains(titleFlag) && progress.flags.contains(subtitleFlag) ? String.format(Locale.US, "%s %s", progress.title, progress.subtitle)
                    : "could not render status!";
        }
        view.setText(text);
    }

    public ProgressStatusRunnable(final StatusHolder owner, final LanrevanUtilsModuleProgress progress) {
        this.owner = owner;
        this.progress = progress;
    }
};
