// Stand-in for the Facebook SDK's SharePhotoContent.
package com.facebook.share.model;

/**
 * Holds no photos here. The Facebook SDK's SharePhotoContent carries the shared photos.
 */
public final class SharePhotoContent extends ShareContent {
}
