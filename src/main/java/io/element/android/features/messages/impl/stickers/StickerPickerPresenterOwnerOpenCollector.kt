/*
 * Provides the two collectors that `open` attaches to the native catalog flow and to the custom
 * configuration flow combined with the kept approvals. Each one applies a value only while the
 * owner still has the opening it was started for and still matches its current epoch. A value
 * arriving after a close or a reopen is therefore dropped. After each change, both hand over to
 * `chooseDefaultSource`.
 */
package io.element.android.features.messages.impl.stickers

import kotlinx.coroutines.flow.FlowCollector

internal class NativeCatalogCollector(
    private val owner: StickerPickerPresenter.Owner,
    private val browsingOpening: Long?,
) : FlowCollector<NativeStickerCatalog> {
    override suspend fun emit(value: NativeStickerCatalog) {
        val catalog = value
        val openingId = owner.openingId
        if (openingId == browsingOpening && owner.matches(owner.epoch)) {
            owner.currentCatalog = catalog
            // For example, a catalog that is still loading, or whose initial sync is incomplete,
            // leaves `nativeCompleted` false, and the source is not switched.
            owner.nativeCompleted = !catalog.isLoading && catalog.isInitialSyncComplete
            owner.chooseDefaultSource()
        }
    }
}

internal class CustomConfigurationCollector(
    private val owner: StickerPickerPresenter.Owner,
    private val browsingOpening: Long?,
) : FlowCollector<Pair<CustomStickerConfiguration, Set<String>>> {
    override suspend fun emit(value: Pair<CustomStickerConfiguration, Set<String>>) {
        val configuration = value.component1()
        val approvedProviders = value.component2()
        val openingId = owner.openingId
        if (openingId == browsingOpening && owner.matches(owner.epoch)) {
            // A new configuration while the custom source is shown cancels any pending send, or
            // closes the picker if a sticker was already accepted. The page status is then reset
            // to `Disclosure` or `Unavailable`.
            val sameConfiguration = configuration == owner.custom.state.configuration
            if (!sameConfiguration) {
                if (owner.source == StickerPickerSource.Custom) {
                    if (owner.accepted) {
                        owner.close()
                        return
                    }
                    owner.invalidatePreflight()
                }
                owner.custom.provider = null
                owner.custom.state = CustomStickerState(
                    configuration,
                    if (configuration.availability == CustomStickerAvailability.Ready &&
                        configuration.provider != null
                    ) {
                        CustomStickerStatus.Disclosure
                    } else {
                        CustomStickerStatus.Unavailable
                    },
                    null,
                    null,
                )
            }
            val key = configuration.provider?.approvalKey()
            // A provider counts as approved if its key is either in the kept preferences or in
            // this session's in-memory approvals.
            val approved = key != null &&
                (key in approvedProviders || key in owner.approvedProviderKeys)
            val current = owner.custom.state.configuration
            val provider = current.provider?.takeIf {
                approved && current.availability == CustomStickerAvailability.Ready
            }
            // `changed` is true only when a provider becomes usable. If the provider is lost, the
            // page is retired instead.
            val changed = if (provider != owner.custom.provider) {
                owner.custom.provider = provider
                if (provider == null) {
                    owner.custom.retire(
                        if (current.availability == CustomStickerAvailability.Ready &&
                            current.provider != null
                        ) {
                            CustomStickerStatus.Disclosure
                        } else {
                            CustomStickerStatus.Unavailable
                        },
                    )
                }
                provider != null
            } else {
                false
            }
            owner.chooseDefaultSource()
            // The custom page is restored only while the custom source is shown, and only if the
            // configuration changed, a provider became usable, or a retry was flagged. The retry
            // flag is cleared in every case.
            if ((!sameConfiguration || changed || owner.retryProvider) &&
                owner.source == StickerPickerSource.Custom
            ) {
                owner.custom.restore()
            }
            owner.retryProvider = false
        }
    }
}
