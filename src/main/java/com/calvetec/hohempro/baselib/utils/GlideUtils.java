/*
 * Groups unrelated helpers: Glide image loading into ImageViews, parsing text into Gson
 * JsonElement trees, Parcel marshalling of a list, a BleManager accessor, and interface methods
 * for module version selection, codec queries, a Dagger provider and object construction. Each
 * image method returns without loading when the view's context is a finishing Activity and prints
 * any exception from Glide instead of throwing it. parseJson delegates to parseReader, which
 * parses leniently and then restores the reader's previous leniency. getInstance lazily creates
 * one shared object with kind 0 and the no-argument constructor uses kind 14, so both take the
 * default branches of selectModule and construct.
 */
package com.calvetec.hohempro.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonToken;
import app.ble.BleManager;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import mediacodec.CodecListCompat;
import modules.ModuleVersions;
import modules.VersionPolicy;
import app.di.NtpTimeBase;
import selection.SelectionResult;
import storage.StoreConfig;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Behaviour of selectModule and construct depends on kind; the other interface methods ignore
 * it.
 */
public class GlideUtils implements Factory<Object>, CodecListCompat, VersionPolicy, ObjectConstructor<Object> {
   /**
    * Created by getInstance with double-checked locking; volatile makes the fully built object
    * visible to other threads.
    */
   public static volatile GlideUtils instance;
   // Selects the variant used by selectModule and construct
   public int kind;
   /**
    * Set after the first lookup attempt even when it fails, so later calls skip the reflective
    * lookup.
    */
   public static boolean viewFlagsReady;
   /**
    * Stays null when View has no mViewFlags field, which makes setViewFlags do nothing.
    */
   public static Field mViewFlagsField;

   public GlideUtils(int kind) {
      this.kind = kind;
   }

   /**
    * Loads the bitmap as it is, with no centerCrop, unlike the path and Uri variants.
    */
   public static void displayBitmap(final ImageView view, final Bitmap bitmap) {
      final Context context = view.getContext();
      if (context instanceof Activity && ((Activity)context).isFinishing()) {
         return;
      }

      try {
         Glide.with(context).load(bitmap).into(view);
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   public static void displayUri(final ImageView imageView, final Uri uri) {
      if (imageView == null) {
         Log.e("GlideText", "GlideUtils -> display -> imageView is null");
         return;
      }
      Context context = imageView.getContext();
      // Loads when the context is not an Activity, or is one that is not finishing.
      if (!(context instanceof Activity) || !((Activity)context).isFinishing()) {
         try {
            Glide.with(context).load(uri).centerCrop().into(imageView);
         }
         catch (Exception ex) {
            ex.printStackTrace();
         }
      }
   }

   public static void displayPath(final ImageView imageView, final String str) {
      if (imageView == null) {
         Log.e("GlideText", "GlideUtils -> display -> imageView is null");
         return;
      }
      final Context context = imageView.getContext();
      if (context instanceof Activity && ((Activity)context).isFinishing()) {
         return;
      }
      try {
         File file = new File(str);

         // An existing regular file is loaded as a File; anything else, such as a URL or a missing
         // path, is handed to Glide as a string model.
         if (file.isFile()) {
            Glide.with(context).load(file).centerCrop().into(imageView);
         } else {
            Glide.with(context).load(str).centerCrop().into(imageView);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void displayPathWithPlaceholder(final ImageView imageView, final String str, final int placeId) {
      if (imageView == null) {
         Log.e("GlideText", "GlideUtils -> display -> imageView " + str);
         return;
      }
      final Context context = imageView.getContext();
      if (context instanceof Activity && ((Activity)context).isFinishing()) {
         return;
      }

      try {
         File f = new File(str);
         if (f.isFile()) {
            // DiskCacheStrategy.ALL keeps both source and transformed images in the disk cache,
            // and placeId is the drawable resource shown until the load completes.
            Glide.with(context).load(f).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(placeId).into(imageView);
         } else {
            Glide.with(context).load(str).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(placeId).into(imageView);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Copies the items into an ArrayList stored under key "c" in a Bundle, writes the Bundle to a
    * pooled Parcel and returns its raw bytes; the Parcel is recycled only after marshall has read
    * its data. The items are expected to be Parcelable, as putParcelableArrayList requires.
    */
   public static byte[] toParcelBytes(List items) {
      ArrayList list = new ArrayList(items);

      Bundle bundle = new Bundle();
      bundle.putParcelableArrayList("c", list);
      Parcel parcel = Parcel.obtain();
      parcel.writeBundle(bundle);
      byte[] bytes = parcel.marshall();
      parcel.recycle();
      return bytes;
   }

   public static GlideUtils getInstance() {
      if (instance == null) {
         synchronized(GlideUtils.class) {
            if (instance == null) {
               instance = new GlideUtils(0);
            }
         }
      }

      return instance;
   }

   /**
    * Returns the BleManager singleton from its companion, not a GlideUtils object.
    */
   public static BleManager getSharedInstance() {
      return BleManager.Companion.getInstance();
   }

   /**
    * Parses exactly one JSON value; content after a non-null value, e.g. "{} {}", ends in
    * JsonSyntaxException, while a JsonNull result skips that check.
    */
   public static JsonElement parseJson(String json) {
      StringReader reader = new StringReader(json);

      try {
         JsonReader jsonReader = new JsonReader(reader);
         JsonElement element = parseReader(jsonReader);
         if (!(element instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
            throw new JsonSyntaxException("Did not consume the entire document.");
         }
         return element;
      } catch (MalformedJsonException e) {
         throw new JsonSyntaxException(e);
      } catch (IOException e) {
         throw new JsonIOException(e);
      } catch (NumberFormatException e) {
         throw new JsonSyntaxException(e);
      }
   }

   public static JsonElement parseReader(final JsonReader jsonReader) {
      // Leniency is forced on for the parse and the caller's setting is restored in finally, even
      // when parsing throws.
      boolean lenient = jsonReader.isLenient();
      jsonReader.setLenient(true);
      try {
         return NtpTimeBase.parseElement(jsonReader);
      } catch (StackOverflowError e) {
         throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
      } catch (OutOfMemoryError e) {
         throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
      } finally {
         jsonReader.setLenient(lenient);
      }
   }

   /**
    * Fills a SelectionResult with local and remote versions and sets selection to 1, -1 or 0 from
    * them; kind 17 asks for the remote version first, every other kind asks for the local one
    * first.
    */
   @Override
   public final SelectionResult selectModule(final Context context, final String itemId, final ModuleVersions resolver) {
      switch (this.kind) {
         // Any nonzero remote version gives selection 1 without reading the local one; otherwise a
         // nonzero local version gives -1, and when both are 0 selection keeps whatever the
         // SelectionResult constructor set.
         case 17: {
            final SelectionResult versionSelection = new SelectionResult(2);
            if ((versionSelection.remoteVersion = resolver.getRemoteVersion(context, itemId, true)) != 0) {
               versionSelection.selection = 1;
               return versionSelection;
            }

            if ((versionSelection.localVersion = resolver.getLocalVersion(context, itemId)) != 0) {
               versionSelection.selection = -1;
               return versionSelection;
            }

            return versionSelection;
         }
         default: {
            final SelectionResult versionSelection = new SelectionResult(2);
            final int localVersion = versionSelection.localVersion = resolver.getLocalVersion(context, itemId);
            int remoteVersion;
            // The third argument to getRemoteVersion is false when a local version exists and true
            // when it does not.
            if (localVersion != 0) {
               remoteVersion = resolver.getRemoteVersion(context, itemId, false);
               versionSelection.remoteVersion = remoteVersion;
            } else {
               remoteVersion = resolver.getRemoteVersion(context, itemId, true);
               versionSelection.remoteVersion = remoteVersion;
            }

            final int storedLocalVersion = versionSelection.localVersion;
            if (storedLocalVersion == 0 && remoteVersion == 0) {
               versionSelection.selection = 0;
               return versionSelection;
            }

            // Ties go to local: local 5 and remote 5 give -1, local 3 and remote 5 give 1, and
            // local 0 with remote 0 gave 0 above.
            if (storedLocalVersion >= remoteVersion) {
               versionSelection.selection = -1;
               return versionSelection;
            }

            versionSelection.selection = 1;
            return versionSelection;
         }
      }
   }

   /**
    * getCodecCount and getCodecInfo both delegate to the static MediaCodecList queries.
    */
   @Override
   public final int getCodecCount() {
      return MediaCodecList.getCodecCount();
   }

   @Override
   public final boolean isSecurePlaybackSupported(final String mimeType, final String codecName, final MediaCodecInfo.CodecCapabilities capabilities) {
      // True only when the first argument equals "secure-playback" and the second equals
      // "video/avc"; the capabilities are ignored.
      return "secure-playback".equals(mimeType) && "video/avc".equals(codecName);
   }

   @Override
   public final boolean isFallbackAllowed() {
      return false;
   }

   /**
    * Provides StoreConfig.DEFAULT and throws NullPointerException if it is null, as Dagger
    * requires for non-nullable providers.
    */
   @Override
   public final Object get() {
      final StoreConfig value = StoreConfig.DEFAULT;
      if (value == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
      return value;
   }

   /**
    * Returns the listener unchanged; wrapInputConnection likewise returns its connection
    * unchanged.
    */
   public KeyListener wrapKeyListener(final KeyListener listener) {
      return listener;
   }

   @Override
   public final MediaCodecInfo getCodecInfo(final int index) {
      return MediaCodecList.getCodecInfoAt(index);
   }

   /**
    * reset, release and the three state-change callbacks are empty, so calling them has no effect.
    */
   public void reset() {
   }

   public InputConnection wrapInputConnection(final InputConnection connection, final EditorInfo info) {
      return connection;
   }

   /**
    * isAdaptiveSupported and isFallbackAllowed both return false for any input.
    */
   @Override
   public final boolean isAdaptiveSupported(final String mimeType, final MediaCodecInfo.CodecCapabilities capabilities) {
      return false;
   }

   /**
    * Kind 22 yields an empty ArrayList; every other kind, including 0 from getInstance and 14 from
    * the no-argument constructor, yields an insertion-ordered LinkedHashMap.
    */
   @Override
   public final Object construct() {
      switch (this.kind) {
         case 22:
            return new ArrayList();
         default:
            return new LinkedHashMap();
      }
   }

   public void onEnabledChanged(final boolean enabled) {
   }

   public void onSelectedChanged(final boolean selected) {
   }

   public void onFocusChanged(final boolean focused) {
   }

   /**
    * Writes into the private View.mViewFlags field found by reflection; the field is looked up on
    * the first call and kept in the static fields for later calls.
    */
   public void setViewFlags(final int viewFlags, final View view) {
      if (!GlideUtils.viewFlagsReady) {
         try {
            (GlideUtils.mViewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
         } catch (NoSuchFieldException e) {
            Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
         }
         GlideUtils.viewFlagsReady = true;
      }
      final Field mViewFlagsField = GlideUtils.mViewFlagsField;
      if (mViewFlagsField != null) {
         // Example: a stored 0x5 with viewFlags 0x8 becomes 0x5 & ~0xC = 0x1, then 0x1 | 0x8 =
         // 0x9; an IllegalAccessException leaves the flags unchanged and is not logged.
         try {
            // Clear bits 0xC of the private view flags and apply the given ones
            GlideUtils.mViewFlagsField.setInt(view, (mViewFlagsField.getInt(view)) & ~(12) | viewFlags);
         } catch (IllegalAccessException ex) {}
      }
   }

   public void release() {
   }

   /**
    * Kind 14 takes the default branch in both selectModule and construct.
    */
   public GlideUtils() {
      this(14);
   }
}
