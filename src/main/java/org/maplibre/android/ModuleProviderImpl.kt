package org.maplibre.android

/**
 * Owner token of a playback binding (the name R8 gave it): the store compares owners by identity,
 * so each player that binds a resume key holds its own instance.
 */
class ModuleProviderImpl
