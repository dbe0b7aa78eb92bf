/*
 * Saves a remote image into the device photo album under DCIM, in a folder named after the app
 * package. downloadToGallery wraps its arguments in a join point and a DownloadImageInvocation
 * closure and hands both to PermissionsAspect together with its PermissionRequired annotation;
 * running that closure calls saveImageToGallery. That method works on a new thread: Glide fetches
 * the image, getImageExtension reads its header to pick an extension and MIME type, and copyStream
 * writes the bytes out. Before Android Q the file is written directly and a media scan is
 * broadcast; from Q on, a MediaStore row is inserted and filled. Either way the DownloadCallback
 * hears the result.
 */
package app.nav;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.evtefen.bmyijg.aop.PermissionsAspect;

import app.aop.PermissionRequired;

import com.bumptech.glide.Glide;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;

public class ImageDownloader {

  /**
   * Indexed by a 4-bit value 0..15, so each byte becomes two of these characters.
   */
  private static final char[] HEX_UPPER_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
  private static final char[] HEX_LOWER_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


  /**
   * Copies in 8 KB chunks until read returns -1. It returns false after printing an IOException.
   * Both streams are closed in every case, and closing the buffered wrapper also closes out, so
   * callers get it back already closed.
   */
  public static boolean copyStream(OutputStream out, InputStream input) {
    OutputStream bout = null;
    try {
      bout = new BufferedOutputStream(out);
      byte[] buffer = new byte[8192];

      for (int count = 0; (count = input.read(buffer, 0, buffer.length)) != -1; ) {
        bout.write(buffer, 0, count);
      }
      bout.flush();
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      try {
        input.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      try {
        if (bout != null) {
          bout.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }


  /**
   * Writes the high nibble first, then the low one, giving two characters per byte; null or empty
   * input gives "". For example, byte 0xD8 (-40 as a signed byte) gives -40 >> 4 = -3, and -3 &
   * 0xf = 13, which is 'D'; 15 & -40 = 8, so the pair is "D8".
   */
  public static String bytesToHex(byte[] bytes, boolean isUpperCase) {
    if(bytes == null) {
      return "";
    } else {
      char[] digits = isUpperCase ? HEX_UPPER_DIGITS : HEX_LOWER_DIGITS;
      int nBytes = bytes.length;
      if(nBytes <= 0) {
        return "";
      } else {
        char[] result = new char[nBytes << 1];
        int j = 0;

        for(int i = 0; i < nBytes; ++i) {
          // The & 0xf is needed because a negative byte keeps its sign bits after the shift, which
          // would give an index outside 0..15.
          result[j++] = digits[bytes[i] >> 4 & 0xf];
          result[j++] = digits[15 & bytes[i]];
        }

        return new String(result);
      }
    }
  }

  /**
   * The MIME type for an extension from getImageExtension; an unknown type ("") is saved as JPEG.
   */
  public static String mimeTypeOf(String extension) {
    // A switch on a null String throws, but getImageExtension returns "" rather than null.
    switch (extension) {
      case "png":
      case "gif":
      case "bmp":
      case "webp":
      case "tiff":
        return "image/" + extension;
      case "ico":
        return "image/x-icon";
      default:
        return "image/jpeg";
    }
  }

  /**
   * 通过文件头判断图片类型，并且返回扩展名
   */
  public static String getImageExtension(File file) {
    // Returns "" for a null file, a read failure, an empty file or an unmatched header. Otherwise
    // the first matching signature in the chain below decides.
    if (file == null)
      return "";
    InputStream in = null;
    try {
      in = new FileInputStream(file);
      // A short read leaves the remaining bytes at 0, and they still take part in the matching.
      byte[] words = new byte[12];
      if (in.read(words) != -1) {
        String type = bytesToHex(words, true).toUpperCase();
        // contains searches all 24 hex characters, not just the start. Because the checks run in
        // order, an earlier signature wins over a later one found in the same header.
        if (type.contains("FFD8FF")) {
          return "jpg";
        } else if (type.contains("89504E47")) {
          return "png";
        } else if (type.contains("47494638")) {
          return "gif";
        } else if (type.contains("49492A00") || type.contains("4D4D002A")) {
          return "tiff";
        } else if (type.contains("424D")) {
          return "bmp";
        } else if (type.startsWith("52494646") && type.endsWith("57454250")) {
          return "webp";
        } else if (type.contains("00000100") || type.contains("00000200")) {
          return "ico";
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return "";
  }

  private static JoinPoint.StaticPart staticPart = null;

  static {
    initStaticPart();
  }


  /**
   * Runs once at class load. downloadToGallery uses this part to build the join point handed to
   * PermissionsAspect.
   */
  private static void initStaticPart() {
    Factory factory = new Factory("ImageDownloader.java", ImageDownloader.class);
    staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "downloadToGallery", "app.nav.ImageDownloader", "android.app.Activity:java.lang.String:app.nav.DownloadCallback", "activity:imgUrl:callBack", "", "void"), 32);
  }

  /**
   * Filled by reflection on the first downloadToGallery call and reused after that.
   */
  private static Annotation downloadToGalleryAnnotation;


  @PermissionRequired("android.permission.MANAGE_EXTERNAL_STORAGE")
  public static void downloadToGallery(Activity activity, String imgUrl, DownloadCallback callBack) {
    try {
      JoinPoint joinPoint = Factory.makeJP(staticPart, null, null, new Object[]{activity, imgUrl, callBack});
      // PermissionsAspect decides whether and when the closure runs. Any Throwable from the aspect
      // or from the reflective lookup is rethrown unchecked.
      PermissionsAspect.aspectOf().aroundJoinPoint(new DownloadImageInvocation(new Object[]{activity, imgUrl, callBack, joinPoint}).linkClosureAndJoinPoint(65536), (PermissionRequired) (downloadToGalleryAnnotation != null ? downloadToGalleryAnnotation : (downloadToGalleryAnnotation = ImageDownloader.class.getDeclaredMethod("downloadToGallery", Activity.class, String.class, DownloadCallback.class).getAnnotation(PermissionRequired.class))));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // 不声明受检异常地重新抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At the call site T is inferred as an unchecked type, so checked exceptions get through
    // without a throws clause. The method never returns normally.
    throw (T) thrown;
  }

  /**
   * Everything below runs on a new background thread, and the callback methods are called on that
   * thread as well.
   */
  public static final void saveImageToGallery(Activity activity, String imgUrl, DownloadCallback callback, JoinPoint joinPoint) {
    new Thread(() -> {
      Uri urlObj = null;
      File imageFile = null;
      try {
        // submit().get() blocks this thread until Glide finishes. If this call fails, asFile is
        // tried next as a second attempt.
        imageFile = Glide.with(activity).downloadOnly().load(imgUrl).submit().get();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (imageFile == null) {
        try {
          imageFile = Glide.with(activity).asFile().load(imgUrl).submit().get();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (imageFile == null) {
        if (callback != null) {
          callback.onFailed();
        }
        return;
      }

      try {
        // 内部创建文件夹
        File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                activity.getPackageName());
        if (!fileDir.exists()) {
          fileDir.mkdirs();
        }
        // Named with the current milliseconds plus the detected extension, e.g. 123 and "png" give
        // "123.png"; an unknown type gives "123.".
        File file = new File(fileDir, System.currentTimeMillis() + "." + getImageExtension(imageFile));
        //android10 以上版本判断逻辑
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
          if (file.exists()) {
            file.delete();
          }
          file.createNewFile();
          try (OutputStream outputStream = new FileOutputStream(file)) {
            // A false result is turned into an exception, so the catch below reports failure.
            if (!copyStream(outputStream, new FileInputStream(imageFile))) throw new IOException("copy failed");
          }

          // 最后通知图库更新
          Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          Uri uri = Uri.parse("file://" + file.getAbsolutePath());
          mediaScanIntent.setData(uri);
          activity.sendBroadcast(mediaScanIntent);
          urlObj = Uri.fromFile(file);
          Timber.e("android10以下 uriobj= " + urlObj.toString());
        } else {
          ContentValues values = new ContentValues();
          values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
          // MediaStore takes only a concrete type, never a wildcard such as "image/*"
          values.put(MediaStore.MediaColumns.MIME_TYPE, mimeTypeOf(getImageExtension(imageFile)));
          //保存在手机存储器上或者sd卡上
          Uri item = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
          // Puts the entry in the same DCIM/package folder that the pre-Q branch writes to.
          values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + activity.getPackageName());
          //设置待写入状态
          values.put(MediaStore.MediaColumns.IS_PENDING, 1);
          // A null result skips the write and leaves urlObj null, which leads to onFailed.
          urlObj = activity.getContentResolver().insert(item, values);
          if (urlObj != null) {
            ContentResolver resolver = activity.getContentResolver();
            try (OutputStream outputStream = resolver.openOutputStream(urlObj)) {
              if (!copyStream(outputStream, new FileInputStream(imageFile))) throw new IOException("copy failed");
            }
            values.clear();
            //设置已写入状态
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            // Clearing IS_PENDING only after the copy means the entry is marked complete only once
            // its bytes are written.
            resolver.update(urlObj, values, null, null);
            Timber.e("android10以上 uriobj= " + urlObj.toString());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        urlObj = null; // the copy failed: no saved image, even if its album row exists
      }
      if (callback != null) {
        if (urlObj != null) {
          callback.onSaved(urlObj, imageFile);
        } else {
          callback.onFailed();
        }
      }
    }).start();

  }
}
