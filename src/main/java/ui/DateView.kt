/*
 * Row view that shows a day label followed by the date as dd/MM/yyyy. bind() chooses the label:
 * Tomorrow or Today when the date falls on that calendar day in the device's default time zone,
 * otherwise the English weekday name. Each label passes through localized.
 */
package ui

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.localized
import com.gardavan.app.presentation.view.Typography
import app.ext.applyTypography
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import layout.LinearParams
import app.ext.dpToPx
import style.ColorPalette
import app.ext.applyTextColor
import app.ui.navigator.CaptionTextView

class DateView(context: Context) : LinearLayout(context) {

    private val dayText: CaptionTextView = CaptionTextView(context)
    private val dateText: CaptionTextView = CaptionTextView(context)

    /**
     * Holds the last date given to bind; it stays null until the first bind.
     */
    var date: Date? = null
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Half of 20 dp, converted to pixels, is used on every side.
        val padding = dpToPx(20) / 2
        setPadding(padding, padding, padding, padding)

        dayText.applyTypography(Typography.R14)
        dayText.applyTextColor(ColorPalette.gray1)
        addView(dayText, LinearParams.weighted())

        dateText.applyTypography(Typography.R14)
        dateText.applyTextColor(ColorPalette.gray1)
        addView(dateText, LinearParams.wrapContent())
    }

    fun bind(date: Date) {
        this.date = date

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time
        val today = Calendar.getInstance()
        // Cloned so that adding a day leaves today unchanged for the Today check.
        val tomorrow = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 1) }

        // Locale.ENGLISH keeps the weekday name in English, for example Monday, so localized
        // always gets the English name whatever the device language.
        val dayNameFormat = SimpleDateFormat("EEEE", Locale.ENGLISH)

        // Whole calendar days are compared so month and year ends are handled
        val deliveryDay = if (calendar[Calendar.YEAR] == tomorrow[Calendar.YEAR] &&
            calendar[Calendar.DAY_OF_YEAR] == tomorrow[Calendar.DAY_OF_YEAR]
        ) {
            // Worked case: on the last day of a year, tomorrow has the next YEAR and DAY_OF_YEAR
            // 1, and a date with those values ends up here.
            localized("Tomorrow")
        } else if (today[Calendar.YEAR] == calendar[Calendar.YEAR] &&
            today[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]
        ) {
            localized("Today")
        } else {
            localized(dayNameFormat.format(date).toString())
        }

        dayText.text = deliveryDay

        // Unlike the weekday name, the numeric date uses the device's default locale.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        dateText.text = dateFormat.format(date).toString()
    }

}
