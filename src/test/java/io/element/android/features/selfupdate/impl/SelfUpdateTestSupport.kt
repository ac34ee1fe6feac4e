/*
 * Sets up a real self-update scenario under Robolectric. Two shadows let the platform's APK
 * signature verifier run on real files, and a fixture object builds signed APKs with command-line
 * tools and serves them from a temporary folder. Property initializers run in declaration order
 * and then the init block runs, once, on first use of the fixture: it makes two keystores, sets
 * the system properties for the manifest address, the expected certificate digest and the build
 * type, and writes four APKs. Tests then call manifest to choose an APK and use awaitState to pump
 * the main looper until the service reaches a state they want.
 */
package io.element.android.features.selfupdate.impl

import android.content.pm.SigningInfo
import android.os.Looper
import io.element.android.features.selfupdate.api.SelfUpdateState
import io.element.android.features.selfupdate.server.UpdateServer
import io.element.android.x.MainApplication
import io.element.android.x.di.AppGraph
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.X509Certificate

/**
 * Robolectric maps APK content through a JDK-private buffer class; this reads the same bytes
 * through a file channel so the platform's APK signature verifier runs unchanged.
 */
@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
class ShadowMemoryMappedFileDataSource {
    /**
     * Set by the shadowed constructor. feedIntoDataDigester reads through this descriptor at
     * absolute positions, so it never depends on the channel's own position.
     */
    private lateinit var fd: FileDescriptor
    private var position = 0L
    private var length = 0L

    /**
     * Robolectric calls this instead of the real constructor. It only records the descriptor and
     * the window from position to position + size that later reads are offset into.
     */
    @Implementation
    fun __constructor__(fd: FileDescriptor, position: Long, size: Long) {
        this.fd = fd
        this.position = position
        this.length = size
    }

    @Implementation
    fun size(): Long = length

    /**
     * Reads size bytes starting at file offset position + offset into a heap buffer. It then hands
     * them to the digester's consume method by reflection, because the digester type is not in the
     * public SDK.
     */
    @Implementation
    fun feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") md: Any, offset: Long, size: Int) {
        val buffer = ByteBuffer.allocate(size)
        val channel = FileInputStream(fd).channel
        // A positional read may return fewer bytes than asked, so the loop continues from the
        // buffer's own position until the buffer is full or the channel returns -1 at end of file.
        // For example, 4096 bytes at offset 100 with position 0 cover file bytes 100 to 4195.
        while (buffer.hasRemaining() && channel.read(buffer, position + offset + buffer.position()) >= 0) Unit
        // flip exposes the bytes written so far, from 0 to the last write position, to consume.
        buffer.flip()
        // isAccessible is set so the reflective call also works when the method or its class is
        // not public.
        md.javaClass.getMethod("consume", ByteBuffer::class.java).apply { isAccessible = true }.invoke(md, buffer)
    }
}

/** Robolectric's default SigningInfo shadow hides the parsed signers; this one lets the real class answer. */
@Implements(SigningInfo::class)
class ShadowRealSigningInfo

/** APKs made with Debian's aapt and apksigner, a release and a foreign key, and the update server over a folder. */
object SelfUpdateFixture {
    /**
     * Every fixture file lives under one fresh temporary directory, created when the object is
     * first used.
     */
    val root: File = Files.createTempDirectory("selfupdate").toFile()
    /**
     * Only files placed under served can be reached through the update server.
     */
    val served = File(root, "served").apply { mkdirs() }
    /**
     * Each keystore is generated by keytool on first use, so the keys, and the digest below, are
     * new on every test run.
     */
    private val releaseKey = keystore("release")
    private val foreignKey = keystore("foreign")
    /**
     * Hex SHA-256 of the release certificate. The init block publishes it as the expected digest,
     * so only APKs signed with releaseKey match it.
     */
    val releaseSha256: String = certificateSha256(releaseKey)
    val server = UpdateServer(served)
    const val APP_ID = "element.android.x.freiheit"

    /**
     * This runs after all property initializers above, so server.baseUrl and releaseSha256 are
     * already set when the properties are written.
     */
    init {
        System.setProperty("selfupdate.manifestUrl", "${server.baseUrl}/manifest.json")
        System.setProperty("selfupdate.releaseCertificateSha256", releaseSha256)
        System.setProperty("selfupdate.buildType", "RELEASE")
        // The running app has version code 1 (compared as 0); update APKs carry 11 (compared as 1).
        apk("app.apk", APP_ID, 11)
        // Same package and version as app.apk, but signed with the foreign key. other-package.apk
        // differs in package name and version code; other-version.apk differs only in version
        // code.
        apk("foreign-key.apk", APP_ID, 11, foreignKey)
        apk("other-package.apk", "org.example.other", 21)
        apk("other-version.apk", APP_ID, 21)
    }

    /**
     * Overwrites manifest.json on each call, so the next check sees only the latest version code
     * and APK. apk must name a file already in served.
     */
    fun manifest(versionCode: Long, apk: String = "app.apk") =
        File(served, "manifest.json").writeText(
            """{"versionCode": $versionCode, "versionName": "2.0", "apkUrl": "${server.baseUrl}/$apk"}""",
        )

    /**
     * Builds a minimal APK holding only a manifest with aapt, then signs it in place with
     * apksigner. Reusing a name overwrites the earlier APK, because aapt is given -f.
     */
    fun apk(name: String, packageName: String, versionCode: Int, key: File = releaseKey): File {
        val work = File(root, "$name.d").apply { mkdirs() }
        File(work, "AndroidManifest.xml").writeText(
            """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$packageName"
              |  android:versionCode="$versionCode" android:versionName="2.0"><application/></manifest>""".trimMargin(),
        )
        val out = File(served, name)
        run("aapt", "package", "-f", "-M", File(work, "AndroidManifest.xml").path,
            "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.path)
        // Only the v2 scheme is enabled. The keystore password and the alias key match what
        // keystore and certificateSha256 use.
        run("apksigner", "sign", "--ks", key.path, "--ks-pass", "pass:secret", "--ks-key-alias", "key",
            "--v1-signing-enabled", "false", "--v2-signing-enabled", "true", "--v3-signing-enabled", "false",
            "--v4-signing-enabled", "false", "--min-sdk-version", "28", out.path)
        return out
    }

    /**
     * Makes a 2048-bit RSA key pair under the alias key, with password secret for both the store
     * and the key, valid for 3650 days.
     */
    private fun keystore(name: String): File = File(root, "$name.p12").also {
        run("keytool", "-genkeypair", "-keystore", it.path, "-storetype", "PKCS12", "-storepass", "secret",
            "-keypass", "secret", "-alias", "key", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=$name", "-validity", "3650")
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun certificateSha256(keystore: File): String {
        val store = KeyStore.getInstance("PKCS12").apply { keystore.inputStream().use { load(it, "secret".toCharArray()) } }
        val certificate = store.getCertificate("key") as X509Certificate
        return MessageDigest.getInstance("SHA-256").digest(certificate.encoded).toHexString()
    }

    /**
     * stderr is merged into stdout and all output is read before waitFor, so a chatty tool cannot
     * block on a full pipe. A nonzero exit throws IllegalStateException carrying that output.
     */
    private fun run(vararg command: String) {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "${command.first()} failed: $output" }
    }
}

/**
 * Both are getters, so each access fetches the current Robolectric application and its graph
 * instead of keeping one from an earlier test.
 */
val app: MainApplication get() = RuntimeEnvironment.getApplication() as MainApplication
val graph: AppGraph.Impl get() = app.get()

/** Runs the main looper until [condition] holds for the graph's service state, or fails after [timeoutMs]. */
fun AppGraph.Impl.awaitState(timeoutMs: Long = 20_000, condition: (SelfUpdateState) -> Boolean): SelfUpdateState {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idles the main looper first, so work posted to the main thread runs before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val state = defaultSelfUpdateService.state.value
        if (condition(state)) return state
        // The deadline is checked only after the condition, so a matching state is still returned
        // late. Each failed round sleeps 20 ms, so the default 20 000 ms allows at most about a
        // thousand rounds.
        check(System.currentTimeMillis() < deadline) { "Timed out in state $state" }
        Thread.sleep(20)
    }
}
