package kr.sysalin.eggconvo.loaders;

import io.b.j;

import java.util.List;

/**
 * A source that yields all items of one content kind as a single list.
 */
public interface ContentSource<T> {
    j<List<T>> load();
}
