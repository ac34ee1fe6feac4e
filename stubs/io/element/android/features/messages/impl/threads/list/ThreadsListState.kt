// Stand-in for screens that only recomposition lambdas call here: ThreadsListState.
package io.element.android.features.messages.impl.threads.list

class ThreadsListState
