/*
 * Wraps a native builder handle and offers a fluent API that ends in a configured Client. Each
 * setter lowers its argument and calls the matching FFI function on a cloned handle. It then wraps
 * the handle that comes back in a new ClientBuilder, so the receiver keeps its own handle and must
 * be released separately. A shared call counter starts at 1 for the object itself, rises around
 * every FFI call and is lowered by destroy. Whichever decrement reaches zero runs the registered
 * clean action, and build is the final step that suspends until a Client is produced.
 */
package org.matrix.rustcomponents.sdk

import io.element.android.libraries.matrix.impl.RustClientSessionDelegate

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetEncoder
import java.nio.charset.CodingErrorAction
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import kotlin.text.Charsets

import uniffi.matrix_sdk_base.DmRoomDefinition
import uniffi.matrix_sdk_base.FfiConverterTypeDmRoomDefinition
import uniffi.matrix_sdk_crypto.CollectStrategy
import uniffi.matrix_sdk_crypto.DecryptionSettings
import uniffi.matrix_sdk_crypto.FfiConverterTypeCollectStrategy
import uniffi.matrix_sdk_crypto.FfiConverterTypeDecryptionSettings

/**
 * Builder for a [Client]; every setter returns a new builder.
 */
class ClientBuilder : Disposable, AutoCloseable
{

    // Registers a clean action for the handle with UniffiLib.CLEANER. The returned cleanable is
    // what destroy and callWithHandle invoke once the counter drops to zero.
    constructor(handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, `Room$UniffiCleanAction`(handle, 3))
    }

    // A second call does nothing because the flag flips only once. If a call is in flight, for
    // example with the counter at 2, destroy lowers it to 1, and that call's finally block
    // performs the clean when it lowers it to 0.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Synchronized only serialises close calls on this instance. When close races with destroy,
    // the atomic flag still lets just one of them decrement the counter.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Asks the native side for a second handle to the same builder. callWithHandle and sqliteStore
    // pass such clones across the FFI, so this object's own handle is used only to make them.
    fun uniffiCloneHandle(): Long {
        // A zero handle is treated as having no object, so cloning is refused with
        // InternalException before any FFI call.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }

        return rustCall() { status ->
            UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_clientbuilder(handle, status)
        }
    }

    // Raw native handle given at construction; within this class it is read only by
    // uniffiCloneHandle.
    private val handle: Long
    private val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the reference the object holds on itself. Each in-flight call adds one, and
    // destroy removes the initial one.
    private val callCounter: AtomicLong = AtomicLong(1)

    // Holds a reference on the call counter so the Rust object stays alive during the call.
    private inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        val cleanable = this.cleanable
        var count: Long
        // Compare-and-set loop. If another thread changes the counter between get and set, the set
        // fails and the checks rerun on the fresh value, so an increment never revives a counter
        // that has already reached zero.
        do {
            count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("ClientBuilder object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps count + 1 from wrapping to a negative number.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("ClientBuilder call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(count, count + 1L))
        try {
            // The block receives a fresh clone, not this.handle. The counter is lowered as soon as
            // the block returns or throws, so an asynchronous call is covered only while it is
            // being started.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Encodes the string as UTF-8 into a newly allocated RustBuffer.
    private fun lowerString(value: kotlin.String): RustBuffer.ByValue {
        // A new encoder is made per call because CharsetEncoder instances hold state and are not
        // meant for concurrent use.
        val encoder: CharsetEncoder = Charsets.UTF_8.newEncoder()
        // With REPORT, malformed input such as an unpaired surrogate makes encode throw a
        // CharacterCodingException instead of writing a replacement.
        encoder.onMalformedInput(CodingErrorAction.REPORT)
        val byteBuf: ByteBuffer = encoder.encode(CharBuffer.wrap(value))
        // The buffer is sized from the encoded byte count, not the character count. For example,
        // "héllo" has 5 chars but 6 UTF-8 bytes, so 6 bytes are allocated.
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        // encode returns a buffer with position 0 and limit at the end of the bytes, so put fills
        // the new buffer exactly.
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }


    // Suspends until the native future completes. The future yields a u64 handle, which is why it
    // is paired with the _u64 poll, complete and free functions and then lifted into a Client.
    // Native failures come back as ClientBuildException through its ErrorHandler.
    @Throws(ClientBuildException::class)
    suspend fun build(): Client {
            // The callWithHandle argument is evaluated eagerly, before uniffiRustCallAsync runs,
            // to start the native call and get the future. The builder's counter is therefore
            // released before the await begins.
            return uniffiRustCallAsync(
            callWithHandle { thisHandle ->
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_build(
                        thisHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_u64(future) },
            // lift function
            { FfiConverterTypeClient.lift(it) },
            // Error FFI converter
            ClientBuildException.ErrorHandler,
        )
    }

    // Passes a fixed true to the native setter. The result is a new ClientBuilder around the
    // returned handle, as with every setter below.
    fun autoEnableBackups(): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_auto_enable_backups(
                            it,
                            FfiConverterBoolean.lower(true),
                            _status)
                }
            }
    )
    }


    // Same pattern as autoEnableBackups, with the flag fixed at true.
    fun autoEnableCrossSigning(): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_auto_enable_cross_signing(
                            it,
                            FfiConverterBoolean.lower(true),
                            _status)
                }
            }
    )
    }


    // Takes no argument and always sends CrossProcessLockConfig.SingleProcess.
    fun crossProcessLockConfig(): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_cross_process_lock_config(
                            it,
                            FfiConverterTypeCrossProcessLockConfig.lower(CrossProcessLockConfig.SingleProcess),
                            _status)
                }
            }
    )
    }


    // The settings are lowered inside the rustCall block. A lowering error therefore occurs after
    // the counter was raised, and the counter is still released in callWithHandle's finally.
    fun decryptionSettings(decryptionSettings: DecryptionSettings): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_decryption_settings(
                            it,
                            FfiConverterTypeDecryptionSettings.lower(decryptionSettings),
                            _status)
                }
            }
    )
    }


    // Lowered with FfiConverterTypeDmRoomDefinition; otherwise identical to the other setters.
    fun dmRoomDefinition(dmRoomDefinition: DmRoomDefinition): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_dm_room_definition(
                            it,
                            FfiConverterTypeDmRoomDefinition.lower(dmRoomDefinition),
                            _status)
                }
            }
    )
    }


    // Sends a fixed true, like the other flag setters that take no parameter.
    fun enableShareHistoryOnInvite(): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_enable_share_history_on_invite(
                            it,
                            FfiConverterBoolean.lower(true),
                            _status)
                }
            }
    )
    }


    /**
     * The URL of the server to connect to.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    fun homeserverUrl(url: kotlin.String): ClientBuilder {
            // The string goes through lowerString, so a string that fails UTF-8 encoding throws
            // before the native setter runs.
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_homeserver_url(
                            it,
                            lowerString(url),
                            _status)
                }
            }
    )
    }


    // The native setter takes only the cloned handle and the status; nothing is lowered.
    fun inMemoryStore(): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_in_memory_store(
                            it,
                            _status)
                }
            }
    )
    }


    /**
     * Set the proxy that should be used by the Client.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    fun proxy(url: kotlin.String): ClientBuilder {
            // Same UTF-8 path as homeserverUrl; the Kotlin side does not check the URL.
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_proxy(
                            it,
                            lowerString(url),
                            _status)
                }
            }
    )
    }


    // The request config record is lowered by FfiConverterTypeRequestConfig before the call.
    fun requestConfig(requestConfig: RequestConfig): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_request_config(
                            it,
                            FfiConverterTypeRequestConfig.lower(requestConfig),
                            _status)
                }
            }
    )
    }


    // The strategy is lowered with FfiConverterTypeCollectStrategy.
    fun roomKeyRecipientStrategy(strategy: CollectStrategy): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_room_key_recipient_strategy(
                            it,
                            FfiConverterTypeCollectStrategy.lower(strategy),
                            _status)
                }
            }
    )
    }


    /**
     * The server name to discover the homeserver from.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    fun serverNameOrHomeserverUrl(serverNameOrUrl: kotlin.String): ClientBuilder {
            // Both forms arrive as one string; the Kotlin side does no parsing and passes it on
            // via lowerString.
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_server_name_or_homeserver_url(
                            it,
                            lowerString(serverNameOrUrl),
                            _status)
                }
            }
    )
    }


    // The delegate is lowered through FfiConverterTypeClientSessionDelegate before being handed to
    // the native setter.
    fun setSessionDelegate(sessionDelegate: RustClientSessionDelegate): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_set_session_delegate(
                            it,
                            FfiConverterTypeClientSessionDelegate.lower(sessionDelegate),
                            _status)
                }
            }
    )
    }


    // Lowered with FfiConverterTypeSlidingSyncVersionBuilder.
    fun slidingSyncVersionBuilder(versionBuilder: SlidingSyncVersionBuilder): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_sliding_sync_version_builder(
                            it,
                            FfiConverterTypeSlidingSyncVersionBuilder.lower(versionBuilder),
                            _status)
                }
            }
    )
    }


    fun sqliteStore(config: SqliteStoreBuilder): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                // Passes a clone of the store builder's handle instead of using a converter.
                // config keeps its own handle and still has to be destroyed by its owner, and
                // cloning throws if config holds a zero handle.
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_sqlite_store(
                            it,
                            config.uniffiCloneHandle(),
                            _status)
                }
            }
    )
    }


    fun threadsEnabled(enabled: kotlin.Boolean): ClientBuilder {
            return ClientBuilder(
            callWithHandle {
                // Sends the caller's flag followed by a fixed false second flag.
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_threads_enabled(
                            it,
                            FfiConverterBoolean.lower(enabled),
                            FfiConverterBoolean.lower(false),
                            _status)
                }
            }
    )
    }


    /**
     * Set the User-Agent header that should be used by the Client.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    fun userAgent(userAgent: kotlin.String): ClientBuilder {
            // Lowered with lowerString like the other string setters.
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_user_agent(
                            it,
                            lowerString(userAgent),
                            _status)
                }
            }
    )
    }


    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    fun withSearchIndexStore(path: kotlin.String, passphrase: kotlin.String?): ClientBuilder {
            // The path is required and lowered with lowerString. The passphrase may be null and is
            // lowered with FfiConverterOptionalString, so a null passphrase is sent as an absent
            // value.
            return ClientBuilder(
            callWithHandle {
                rustCall() { _status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_with_search_index_store(
                            it,
                            lowerString(path),
                            FfiConverterOptionalString.lower(passphrase),
                            _status)
                }
            }
    )
    }

}
