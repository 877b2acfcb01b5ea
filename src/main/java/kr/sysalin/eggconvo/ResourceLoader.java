/*
 * Wraps the app's Resources and private files directory to look up resource ids by name, build
 * asset and file URIs, open lesson sound assets and build a rounded progress-bar drawable. One
 * shared instance is created lazily by getInstance or replaced by createInstance; the constructor
 * reads SysalinApp's context, so that context must exist first.
 */
package kr.sysalin.eggconvo;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;

import java.io.File;
import java.net.URI;

import kr.sysalin.eggconvo_ch.R;

public class ResourceLoader {
  private static ResourceLoader instance = null;

  private Resources resources;
  private String filesDirPath;

  public ResourceLoader() {
    resources = SysalinApp.getContext().getResources();
    // The trailing slash lets getFileUri append a bare file name, e.g. a.mp3 gives the files
    // directory path followed by /a.mp3.
    filesDirPath = String.format("%s/", SysalinApp.getContext().getFilesDir());
  }

  public static ResourceLoader getInstance() {
    if (instance == null) {
      createInstance();
    }
    return instance;
  }

  public static void createInstance() {
    instance = new ResourceLoader();
  }

  public int getIdRes(String idRefName) {
    return getIdentifier(idRefName, "id");
  }

  public int getDrawableRes(String drawableName) {
    return getIdentifier(drawableName, "drawable");
  }

  public Uri getAssetUri(String assetPath, String fileName) {
    String uriString = String.format("file:///android_asset/%s/%s", assetPath, fileName);
    return Uri.parse(uriString);
  }

  public boolean fileExists(Uri uri) {
    // File(URI) accepts only absolute, hierarchical file: URIs such as getFileUri returns; other
    // forms throw IllegalArgumentException.
    File file = new File(URI.create(uri.toString()));
    return file.exists();
  }

  public AssetFileDescriptor openLessonSound(String soundName) {
    AssetFileDescriptor afd = null;
    try {
      // Reads assets/lesson_sounds/ plus the name; any failure is logged and returns null, so
      // callers must check for null.
      String assetPath = String.format("%s/%s", "lesson_sounds", soundName);
      afd = resources.getAssets().openFd(assetPath);
    } catch (Exception e) {
      Log.e("Sysalin", "Failed to load asset from assets");
    }
    return afd;
  }

  public Uri getFileUri(String fileName) {
    File file = new File(String.format("%s%s", filesDirPath, fileName));
    return Uri.fromFile(file);
  }

  public Drawable getDrawable(int res) {
    // API 21 and up uses the theme-aware overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return resources.getDrawable(res, SysalinApp.getContext().getTheme());
    } else {
      return resources.getDrawable(res);
    }
  }

  public LayerDrawable createDefaultLayerDrawable() {
    return buildRoundedBar(Color.parseColor("#000000"));
  }

  public int getColor(int res) {
    return resources.getColor(res);
  }

  public String getString(int res) {
    return resources.getString(res);
  }

  public int getAnimRes(String animName) {
    return getIdentifier(animName, "anim");
  }

  public String[] getStringArray(int res) {
    return resources.getStringArray(res);
  }

  public String getProfileImagePath(int userId) {
    // For userId 42 this gives BASE_URL followed by /profile_42.png.
    return String.format(AppConfig.BASE_URL + "/profile_%d.png", userId);
  }

  private int getIdentifier(String identifierName, String defType) {
    // Stays -1 only if the lookup throws; an unknown name makes Resources.getIdentifier return 0,
    // so both values mean not found.
    int id = -1;
    try {
      id = resources.getIdentifier(identifierName, defType, "kr.sysalin.eggconvo_ch");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return id;
  }

  // Grey rounded background with a horizontally clipped colored layer on top
  private LayerDrawable buildRoundedBar(int color) {
    // Eight values give x and y radii of 10 pixels for each of the four corners, and both layers
    // share this shape.
    float[] rads = {10, 10, 10, 10, 10, 10, 10, 10};
    RoundRectShape shape = new RoundRectShape(rads, null, null);
    ShapeDrawable background = new ShapeDrawable(shape);

    background.getPaint().setStyle(Paint.Style.FILL);
    background.getPaint().setColor(getColor(R.color.grey1));

    ShapeDrawable bar = new ShapeDrawable(shape);
    bar.getPaint().setStyle(Paint.Style.FILL);
    bar.getPaint().setColor(color);

    // Clipped from the left by drawable level, 0 to 10000: level 5000 shows the left half of the
    // colored bar over the full grey background.
    ClipDrawable clippedBar = new ClipDrawable(bar, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    Drawable bars[] = {background, clippedBar};
    return new LayerDrawable(bars);
  }
}
