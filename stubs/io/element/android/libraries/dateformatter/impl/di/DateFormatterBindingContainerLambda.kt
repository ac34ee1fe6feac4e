// Stand-in for the date formatter binding container's lambda, which only the merged factory names here.
package io.element.android.libraries.dateformatter.impl.di

class DateFormatterBindingContainerLambda
