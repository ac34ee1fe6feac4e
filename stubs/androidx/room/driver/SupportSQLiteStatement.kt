// Stand-in for Room's androidx.room.driver.SupportSQLiteStatement (Google Maven only): a statement's SQL and its typed bindings.
package androidx.room.driver

abstract class SupportSQLiteStatement {
    class SupportAndroidSQLiteStatement(
        @JvmField val sql: String,
    ) : SupportSQLiteStatement() {
        @JvmField var bindingTypes = IntArray(0)
        @JvmField var longBindings = LongArray(0)
        @JvmField var doubleBindings = DoubleArray(0)
        @JvmField var stringBindings = arrayOfNulls<String>(0)
        @JvmField var blobBindings = arrayOfNulls<ByteArray>(0)
    }
}
