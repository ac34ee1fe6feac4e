/*
 * Sets the fields of DateInputValidationStateLambda by hand for the US locale and a year range of
 * 2000 to 2030. It then invokes the lambda on raw digit input and reads the error message from the
 * returned state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.material3

import androidx.compose.material3.internal.CalendarModelImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
class DateInputValidationStateLambdaTest {
    private fun message(text: String): Any? {
        val model = CalendarModelImpl(Locale.US)
        val format = model.getDateInputFormat(Locale.US)
        val lambda = DateInputValidationStateLambda()
        lambda.calendarModel = model
        lambda.format = format
        lambda.locale = Locale.US
        // The year range is 2000..2030. In the templates, %1$s and %2$s are filled with the
        // expected pattern or the range bounds.
        lambda.validator = DateInputValidator(
            2000..2030, object : SelectableDates {}, format, DatePickerDefaults.dateFormatter(),
            "Expected %1\$s", "Year outside %1\$s - %2\$s", "Not allowed: %1\$s", "Bad range",
        )
        // The cast erases the state's type to match the type of the lambda's field.
        lambda.state = mutableStateOf(TextFieldValue(text)) as MutableState<Any>
        return (lambda.invoke() as MutableState<*>).value
    }

    @Test
    fun dateInputTextIsValidatedAgainstPatternAndYears() {
        // Empty input and the valid date 03/14/2024 give an empty message. Month 13 fails the
        // pattern check, and 1999 falls below the 2000 lower bound.
        assertEquals("", message(""))
        assertEquals("", message("03142024"))
        assertEquals("Expected MM/DD/YYYY", message("13142024"))
        assertEquals("Year outside 2000 - 2030", message("03141999"))
    }
}
