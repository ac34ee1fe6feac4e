// Stand-in for the clipboard helper, which only merged factories are given here.
package io.element.android.libraries.androidutils.clipboard

class AndroidClipboardHelper
