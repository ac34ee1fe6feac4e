/* Stands in for the native SDK libraries' UniFFI contract-version symbols; CONTRACT_VERSION is set when it is built. */
#define CONTRACT(component) int ffi_##component##_uniffi_contract_version(void) { return CONTRACT_VERSION; }

CONTRACT(matrix_sdk)
CONTRACT(matrix_sdk_base)
CONTRACT(matrix_sdk_common)
CONTRACT(matrix_sdk_contentscanner)
CONTRACT(matrix_sdk_crypto)
CONTRACT(matrix_sdk_ui)
CONTRACT(ruma_events)
