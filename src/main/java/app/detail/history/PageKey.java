/*
 * Value key that pairs a query id, which may be null, with an end timestamp; two keys are equal
 * only when both fields match.
 */
package app.detail.history;

import java.util.Objects;

public final class PageKey {
    public final String queryId;
    public final long endTs;

    @Override
    public boolean equals(Object another) {
        if (this != another) {
            if (another instanceof PageKey) {
                PageKey other = (PageKey) another;
                if (Objects.equals(queryId, other.queryId) && endTs == other.endTs) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public PageKey(String queryId, long endTs) {
        this.queryId = queryId;
        this.endTs = endTs;
    }

    @Override
    public int hashCode() {
        // A null queryId counts as 0, so PageKey(null, 5) hashes to 0 * 31 + 5 = 5.
        return (queryId != null ? queryId.hashCode() : 0) * 31 + Long.hashCode(endTs);
    }

    @Override
    public String toString() {
        return "PageKey(queryId=" + queryId + ", endTs=" + endTs + ")";
    }
}
