// Stand-in for a CameraX class (Google Maven only) that R8 made the reset-identity flow manager.
package androidx.camera.camera2.adapter

class PipeCameraPresenceSource
