// Stand-in for the forget-room use case, which only merged factories build or pass on here.
package io.element.android.features.joinroom.impl.di

class DefaultForgetRoom
