package filters

import com.facebook.internal.instrument.InstrumentUtility
import java.io.File
import java.io.FilenameFilter

/** Accepts the saved ANR report files of the instrument folder. */
class ReportFileFilter : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean =
        name.matches(Regex("^" + InstrumentUtility.ANR_REPORT_PREFIX + "[0-9]+.json$"))
}
