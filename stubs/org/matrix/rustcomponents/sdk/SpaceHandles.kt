// Stand-in for two SDK objects (generated bindings not in the first commit) that only the share view's merged lambda releases: leave-space handle, search service.
package org.matrix.rustcomponents.sdk

class LeaveSpaceHandle(handle: Long) : UniffiHandleObject(handle, "LeaveSpaceHandle")

class SearchService(handle: Long) : UniffiHandleObject(handle, "SearchService")
