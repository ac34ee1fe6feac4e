/*
 * Constant install-attempt outcomes as suspend lambdas returning true or false.
 */
package io.element.android.features.selfupdate.impl

internal val attemptInstallSucceeded: suspend () -> Boolean = { true }

internal val attemptInstallFailed: suspend () -> Boolean = { false }
