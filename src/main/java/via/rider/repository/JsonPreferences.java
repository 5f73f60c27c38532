/*
 * Reads a preference string and binds it to the requested type with one shared Jackson
 * ObjectMapper. The repositories in this package call read with their own preferences file and
 * key. A bind failure is logged with the key and returns null, the same as an absent key, so
 * callers cannot tell the two apart.
 */
package via.rider.repository;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import via.rider.infra.logging.ViaLogger;

/**
 * Entities stored in SharedPreferences as JSON.
 */
final class JsonPreferences {

    private static final ViaLogger LOG = ViaLogger.getLogger(JsonPreferences.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonPreferences() {
    }

    /**
     * Null when nothing is stored or the stored JSON does not bind.
     */
    static <T> T read(SharedPreferences preferences, String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            LOG.error("Failed to read " + key, e);
            return null;
        }
    }
}
