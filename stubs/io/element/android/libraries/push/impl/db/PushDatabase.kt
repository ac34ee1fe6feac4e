// Stand-in for the push database, which only merged factories are given here.
package io.element.android.libraries.push.impl.db

class PushDatabase
