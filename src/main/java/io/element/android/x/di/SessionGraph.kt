package io.element.android.x.di

/** The dependency graph of one signed-in session (see [AppGraph.Impl.SessionGraphImpl]). */
interface SessionGraph
