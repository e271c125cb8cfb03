/*
 * Describes one progress update, with mode marking which of title, subtitle and progress carry
 * meaning. The text constructor marks title and subtitle. The float constructor fixes the title,
 * marks title and progress, and leaves subtitle null.
 */
package com.lanrevan.LanrevanUtils;

import java.util.EnumSet;

public final class LanrevanUtilsModuleProgress {
    public enum Flag {
            TITLE,
            SUBTITLE,
            SUBPROGRESS,
            PROGRESS
    }
    public String title;
    public String subtitle;
    public float progress;
    public EnumSet<Flag> mode;
    /** The same set as mode, under the name the status text reads it by. */
    public EnumSet<Flag> flags;
    public LanrevanUtilsModuleProgress(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.mode = EnumSet.of(Flag.TITLE,Flag.SUBTITLE);
        this.flags = this.mode;
    }
    /**
     * progress is stored as given, with no range enforced here.
     */
    public LanrevanUtilsModuleProgress(float progress) {
        this.title = "Downloading Resources";
        this.progress = progress;
        this.mode = EnumSet.of(Flag.TITLE, Flag.PROGRESS);
        this.flags = this.mode;
    }

    @Override
    public String toString() {
        // There is no sub-progress field, so subProgress always prints as 0.0.
        return "LanrevanUtilsModuleProgress{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", subProgress=" + 0.0F +
                ", progress=" + progress +
                ", mode=" + mode +
                '}';
    }
}
