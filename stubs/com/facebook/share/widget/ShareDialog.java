// Stand-in for the Facebook SDK's ShareDialog: showing is an activity started for result with
// REQUEST_CODE (a link's title and URL as EXTRA_TITLE and EXTRA_TEXT); its result, through the
// CallbackManager, reaches the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    static final int REQUEST_CODE = 0xface + 1;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any ShareContent subclass counts as showable here, whatever is installed. The Facebook SDK
     * checks whether the Facebook app or a web fallback can show that content type.
     */
    public static boolean canShow(Class<?> contentType) {
        return ShareContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, Sharer.Result::new);
    }

    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.SHARE");
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra(Intent.EXTRA_TITLE, link.getContentTitle())
                    .putExtra(Intent.EXTRA_TEXT, String.valueOf(link.getContentUrl()));
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
