// Stand-in for material3's Android-only CalendarModelImpl (Google Maven only): the served calendar model for the locale, plus months by java.time date.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package androidx.compose.material3.internal

import java.time.LocalDate
import java.util.Locale

internal class CalendarModelImpl(locale: Locale) : CalendarModel(locale) {
    /**
     * Every member below hands its call to this model, which createCalendarModel picks for the
     * locale, so the stub computes no dates itself, unlike material3's CalendarModelImpl, which
     * does its own java.time date arithmetic.
     */
    private val model = createCalendarModel(locale)

    fun getMonth(localDate: LocalDate) = model.getMonth(localDate.year, localDate.monthValue)

    override val today: CalendarDate get() = model.today
    override val firstDayOfWeek: Int get() = model.firstDayOfWeek
    override val weekdayNames: List<Pair<String, String>> get() = model.weekdayNames
    override fun getDateInputFormat(locale: Locale): DateInputFormat = model.getDateInputFormat(locale)
    override fun getCanonicalDate(timeInMillis: Long): CalendarDate = model.getCanonicalDate(timeInMillis)
    override fun getMonth(timeInMillis: Long): CalendarMonth = model.getMonth(timeInMillis)
    override fun getMonth(date: CalendarDate): CalendarMonth = model.getMonth(date)
    override fun getMonth(year: Int, month: Int): CalendarMonth = model.getMonth(year, month)
    override fun getDayOfWeek(date: CalendarDate): Int = model.getDayOfWeek(date)
    override fun plusMonths(from: CalendarMonth, addedMonthsCount: Int): CalendarMonth = model.plusMonths(from, addedMonthsCount)
    override fun minusMonths(from: CalendarMonth, subtractedMonthsCount: Int): CalendarMonth = model.minusMonths(from, subtractedMonthsCount)
    override fun formatWithPattern(utcTimeMillis: Long, pattern: String, locale: Locale): String = model.formatWithPattern(utcTimeMillis, pattern, locale)
    override fun parse(date: String, pattern: String, locale: Locale): CalendarDate? = model.parse(date, pattern, locale)
}
