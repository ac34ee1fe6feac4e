// Stand-in for the text composer's mention pill theme (colours of the mention spans), which the session graph hands out.
package io.element.android.libraries.textcomposer.mentions

class MentionSpanTheme
