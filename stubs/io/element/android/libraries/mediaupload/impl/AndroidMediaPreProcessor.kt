// Stand-in for the media pre-processor, which only merged factories build or pass on here.
package io.element.android.libraries.mediaupload.impl

class AndroidMediaPreProcessor
