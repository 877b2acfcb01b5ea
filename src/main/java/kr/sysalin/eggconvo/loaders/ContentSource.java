/*
 * Loads a list of content items as one asynchronous result.
 */
package kr.sysalin.eggconvo.loaders;

import io.reactivex.Single;

import java.util.List;

public interface ContentSource<T> {
    Single<List<T>> load();
}
