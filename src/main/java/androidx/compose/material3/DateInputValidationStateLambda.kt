/*
 * Builds the initial validation state for a single date text field. After all five lateinit
 * properties are assigned, invoke parses the current text with the delimiter-free pattern and
 * validates it. When nothing has been typed, the state holds an empty string instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package androidx.compose.material3

import androidx.compose.material3.internal.CalendarModelImpl
import androidx.compose.material3.internal.DateInputFormat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import java.util.Locale

// Creates the validation message state for the current date input text.
class DateInputValidationStateLambda : Function0<Any> {
  /**
   * Every property must be set before invoke; reading one that was never assigned throws.
   */
  lateinit var validator: DateInputValidator

  lateinit var calendarModel: CalendarModelImpl

  lateinit var format: DateInputFormat

  lateinit var locale: Locale

  lateinit var state: MutableState<Any>

  public override fun invoke(): Any {
    return mutableStateOf(if ((state.value as TextFieldValue).text.length > 0) validator.validate(calendarModel.parse((state.value as TextFieldValue).text, format.patternWithoutDelimiters, locale), InputIdentifier.SingleDateInput, locale) else "")
  }
}
