// Stand-in for the rich-text editor's link (maker's "wysiwyg" library), which here only a lambda's argument cast names.
package io.element.android.wysiwyg.link

class Link(val url: String)
