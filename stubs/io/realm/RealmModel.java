// Stands in for Realm's RealmModel: the type every stored model has.
package io.realm;

public interface RealmModel {
}
