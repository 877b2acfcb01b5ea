// Stands in for Realm's Sort: the order results are sorted in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
