// Stand-in for the user directory data source of the session's client, built only by a merged factory here.
package io.element.android.libraries.usersearch.impl

class MatrixUserDataSource(
    client: Any,
)
