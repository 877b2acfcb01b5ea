package kr.sysalin.eggconvo.fragments;

/**
 * The store screen of this build.
 */
public class StoreFragment extends AbstractStoreFragment {
}
