// Stand-in for coil3.Uri (coil 3's Android artifacts are not served here): the data type that a fetcher factory is registered for.
package coil3

class Uri
