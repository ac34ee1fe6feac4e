// Stand-in for the date formatter, which only merged factories build or pass on here.
package io.element.android.libraries.dateformatter.impl

class DefaultDateFormatter
