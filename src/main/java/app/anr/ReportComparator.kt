package app.anr

import com.facebook.internal.instrument.InstrumentData

/** Orders reports by InstrumentData's own order (newest first). */
class ReportComparator : Comparator<InstrumentData> {
    override fun compare(o1: InstrumentData, o2: InstrumentData): Int = o1.compareTo(o2)
}
