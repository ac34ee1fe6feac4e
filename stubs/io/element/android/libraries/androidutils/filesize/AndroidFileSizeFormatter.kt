// Stand-in for the file-size formatter, which the file viewer is given.
package io.element.android.libraries.androidutils.filesize

class AndroidFileSizeFormatter
