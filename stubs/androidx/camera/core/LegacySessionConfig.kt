// Stand-in for CameraX's LegacySessionConfig, which a merged factory only passes on by type.
package androidx.camera.core

class LegacySessionConfig
