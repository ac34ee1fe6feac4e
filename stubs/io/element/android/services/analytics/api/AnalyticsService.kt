// Stand-in for the analytics service, which only the merged factory names here.
package io.element.android.services.analytics.api

interface AnalyticsService
