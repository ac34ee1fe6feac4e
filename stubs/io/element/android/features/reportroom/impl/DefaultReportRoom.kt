// Stand-in for the report-room use case, which only merged factories build or pass on here.
package io.element.android.features.reportroom.impl

class DefaultReportRoom
