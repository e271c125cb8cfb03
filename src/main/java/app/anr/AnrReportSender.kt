/*
 * Gathers saved report files from the instrument directory, loads each into InstrumentData, keeps
 * the valid ones, sorts them with ReportComparator and sends the first few under the "anr_reports"
 * key. It returns early while FensaTix marks this object as crashing or data processing is
 * restricted, and any thrown error goes to FensaTix.
 */
package app.anr

import app.fensatix.FensaTix
import app.helpers.InstrumentHelper
import callbacks.ReportsCallback
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.Utility
import filters.ReportFileFilter
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray

object AnrReportSender {
    private val sending = AtomicBoolean(false)

    fun sendAnrReports() {
        if (FensaTix.isObjectCrashing(AnrReportSender::class.java)) {
            return
        }
        try {
            if (Utility.isDataProcessingRestricted) {
                return
            }
            val file = InstrumentHelper.getInstrumentDir()
            val files =
                    if (file == null) arrayOf<File>() else file.listFiles(ReportFileFilter()) ?: arrayOf<File>()
            val reports =
                    files
                            .map {
                                InstrumentData.Builder.load(it)
                            }
                            .filter {
                                // Keeps only the valid reports.
                                it.isValid
                            }
            val sorted = reports.sortedWith(ReportComparator())
            // At most five reports are sent at once
            val count = Math.min(sorted.size, 5)
            val jsonArray = JSONArray()
            for (i in 0 until count) {
                jsonArray.put(sorted[i])
            }
            // The callback receives the whole sorted list, not only the five or fewer reports put
            // into the array.
            InstrumentHelper.sendInstrumentData("anr_reports", jsonArray, ReportsCallback(1, sorted))
        } catch (e: Throwable) {
            FensaTix.handleCrash(AnrReportSender::class.java, e)
        }
    }
}
