// Stand-in for androidx.sqlite.db's SupportSQLiteProgram and SupportSQLiteQuery (Google Maven only).
package androidx.sqlite.db

interface SupportSQLiteProgram {
    fun bindNull(index: Int)
    fun bindLong(index: Int, value: Long)
    fun bindDouble(index: Int, value: Double)
    fun bindString(index: Int, value: String)
    fun bindBlob(index: Int, value: ByteArray)
}

interface SupportSQLiteQuery {
    val sql: String

    fun bindTo(program: SupportSQLiteProgram)
}
