package com.sigpwned.emoji4j.core;

import java.util.List;
import java.util.Objects;

/**
 * The Unicode version and the list of graphemes.
 */
public final class GraphemeData {

    /**
     * The Unicode version the graphemes are based on.
     */
    public String unicodeVersion;

    /**
     * List of graphemes.
     */
    public List              graphemes;

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(graphemes, unicodeVersion);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Subclasses never equal this class.
        if (getClass() == obj.getClass()) {
            GraphemeData other = (GraphemeData) obj;
            // graphemes and unicodeVersion may be null on either side.
            return Objects.equals(graphemes, other.graphemes)
                    && Objects.equals(unicodeVersion, other.unicodeVersion);
        }
        return false;
    }

    @Override
    public String toString() {
        return "GraphemeData [unicodeVersion=" + unicodeVersion + ", graphemes=" + graphemes + "]";
    }
}
