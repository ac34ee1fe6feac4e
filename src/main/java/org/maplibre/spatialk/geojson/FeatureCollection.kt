/*
 * Writes and reads a GeoJSON-style feature collection as an object with type, bbox and features
 * members. The serializer is built from serializers for the geometry and properties types, and it
 * hands them on to the per-feature serializer. Serialize and deserialize share one descriptor,
 * whose element indices 0, 1 and 2 tie each member to its serializer. Decoding accepts the members
 * in any order and requires features to be present.
 */
package org.maplibre.spatialk.geojson

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Represents a collection of features.
 *
 * @param G The geometry type of the features.
 * @param P The properties type of the features.
 * @property bbox Specifies a bounding box for the collection.
 * @property features The features in the collection.
 */
@Serializable(with = FeatureCollectionSerializer::class)
public data class FeatureCollection<G, P>(
    val bbox: BoundingBox? = null,
    public val features: List<Feature<G, P>>,
)

/**
 * Serializes a [FeatureCollection] as an object with "type", "bbox" and "features" members.
 */
internal class FeatureCollectionSerializer<G, P>(
    typeSerial0: KSerializer<G>,
    typeSerial1: KSerializer<P>,
) : KSerializer<FeatureCollection<G, P>> {
    private val typeSerializer: KSerializer<String> = String.serializer()
    /**
     * Nullable, so a null bbox maps to a null property and the reverse.
     */
    private val bboxSerializer: KSerializer<BoundingBox?> = BoundingBox.serializer().nullable
    private val featuresSerializer: KSerializer<List<Feature<G, P>>> =
        ListSerializer(Feature.serializer(typeSerial0, typeSerial1))

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("FeatureCollection") {
        element("type", typeSerializer.descriptor)
        // Marked optional, so input without a bbox still decodes and leaves bbox null.
        element("bbox", bboxSerializer.descriptor, isOptional = true)
        element("features", featuresSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: FeatureCollection<G, P>) {
        encoder.encodeStructure(descriptor) {
            // The type member is always this fixed string and is not taken from the value.
            encodeSerializableElement(descriptor, 0, typeSerializer, "FeatureCollection")
            encodeSerializableElement(descriptor, 1, bboxSerializer, value.bbox)
            encodeSerializableElement(descriptor, 2, featuresSerializer, value.features)
        }
    }

    override fun deserialize(decoder: Decoder): FeatureCollection<G, P> =
        decoder.decodeStructure(descriptor) {
            var bbox: BoundingBox? = null
            var features: List<Feature<G, P>>? = null
            // Reads member indices in whatever order the format reports them; if a member appears
            // twice, the later value overwrites the earlier one.
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // The type value is read only to move past it; it is neither kept nor
                    // compared.
                    0 -> decodeSerializableElement(descriptor, 0, typeSerializer)
                    1 -> bbox = decodeSerializableElement(descriptor, 1, bboxSerializer)
                    2 -> features = decodeSerializableElement(descriptor, 2, featuresSerializer)
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw SerializationException("Unexpected index $index")
                }
            }
            // A collection with no features member fails here, so an empty collection has to
            // arrive as an empty array rather than leave the member out.
            FeatureCollection(
                bbox = bbox,
                features = features ?: throw SerializationException("Missing features"),
            )
        }
}
