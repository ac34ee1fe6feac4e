// Stand-in for the app's invite data (invite feature), which here only glue code passes on.
package io.element.android.features.invite.api

class InviteData
