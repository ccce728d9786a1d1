package app.content;

import java.util.Map;
import java.util.Objects;

/**
 * A single M3U request, consisting of the URL and the HTTP headers to send with it.
 *
 * @param url     The request URL.
 * @param headers HTTP headers to attach to the request.
 */
public final class M3uRequest {
    public final String url;
    public final Map<String, String> headers;

    public M3uRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * Value equality. Map.equals compares entries, so two different Map classes holding the same
     * headers are equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof M3uRequest)) {
            return false;
        }
        M3uRequest other = (M3uRequest) o;
        if (!Objects.equals(url, other.url)) {
            return false;
        }
        if (!Objects.equals(headers, other.headers)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal requests hash alike: url.hashCode() * 31 +
        // headers.hashCode().
        int result = url.hashCode() * 31;
        return headers.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "M3uRequest(url=" + url + ", headers=" + headers + ")";
    }
}
