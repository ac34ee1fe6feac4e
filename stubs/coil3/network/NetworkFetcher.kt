// Stand-in for coil 3's network fetcher (coil 3's Android artifacts are not served here): the factory that an image loader registers.
package coil3.network

class NetworkFetcher {
    class Factory
}
