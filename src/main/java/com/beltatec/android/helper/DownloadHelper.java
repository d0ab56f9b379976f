/*
 * Queues files with the system download manager into the app's external files directory and
 * reports progress by polling. Queued ids are kept with their file names in an in-memory map until
 * cancelled; completed downloads stay in it. pollDownloadProgress blocks its thread, querying
 * every 200 ms. getStatusCode first reduces each system status to a small code: -1 stop, 0
 * pending, 1 running, 2 done. The loop then calls the listener, so setListener must come first.
 */
package com.beltatec.android.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;

import java.io.File;

public class DownloadHelper {
  private DownloadManager downloadManager;
  private DownloadListener listener;
  private androidx.collection.ArrayMap<Long, String> fileNames = new androidx.collection.ArrayMap<>();

  Context context;

  public DownloadHelper() {
    BaseApplication.getComponent().inject(this);
    downloadManager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
  }

  public long enqueueDownload(String url, String dirType, String fileName, boolean handleNotifications) {
    // -1 means nothing was queued, both here and when the destination cannot be set.
    if (downloadManager == null) return -1;
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    // The system notification is always hidden; the flag only controls listing in the downloads
    // UI.
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN).setVisibleInDownloadsUi(handleNotifications);
    try {
      request.setDestinationInExternalFilesDir(context, dirType, fileName);
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }

    long downloadId = downloadManager.enqueue(request);
    fileNames.put(downloadId, fileName);

    return downloadId;
  }

  public void cancelDownload(long downloadId) {
    if (downloadManager == null) return;
    downloadManager.remove(downloadId);
    fileNames.remove(downloadId);
  }

  public void pollDownloadProgress(long downloadId) {
    int count = 0;
    // Only pending polls count toward the limit of 25, about 5 seconds. Running polls and polls
    // that find no row do not count.
    while (count < 25) {
      Cursor cursor = queryDownload(downloadId);
      if (cursor != null) {
        int status = getStatusCode(cursor);
        // Progress is read only while running; other states never use it.
        int progress = status == 1 ? getProgressPercent(cursor) : 0;
        cursor.close();
        if (status == 1) {
          listener.onProgress(progress);
        } else if (status == 2) {
          listener.onProgress(100);
          listener.onCompleted(downloadId);
          return;
        } else if (status == 0) {
          count++;
          // The 25th pending poll reports failure, and the loop condition then ends polling.
          if (count >= 25) {
            listener.onFailed(downloadId, R.string.error_offline);
          }
        } else if (status == -1) {
          listener.onFailed(downloadId, R.string.error_offline);
          return;
        }
      }
      SystemClock.sleep(200);
    }
  }

  public Cursor queryDownload(long downloadId) {
    if (downloadManager == null) return null;
    Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
    if (cursor == null) {
      return null;
    }
    // Returns the cursor positioned on its single row, and the caller must close it; otherwise the
    // cursor is closed here and null is returned.
    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
      return cursor;
    }
    cursor.close();
    return null;
  }

  public int getStatusCode(Cursor cursor) {
    switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
      case DownloadManager.STATUS_PAUSED:
        return -1;
      case DownloadManager.STATUS_PENDING:
        return 0;
      case DownloadManager.STATUS_RUNNING:
        return 1;
      case DownloadManager.STATUS_SUCCESSFUL:
        return 2;
      case DownloadManager.STATUS_FAILED:
        return -1;
      default:
        // Unknown statuses are treated as running.
        return 1;
    }
  }

  public int getProgressPercent(Cursor cursor) {
    long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
    long progress = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
    // Example: 512 of 2048 bytes gives 25. The division is in double, so a zero or negative total
    // cannot throw, and the clamp keeps odd results within 0 to 100.
    double percent = (double) progress * 100.0 / (double) total;
    return Math.min(100, Math.max(0, (int) percent));
  }

  public boolean fileExists(String filePath) {
    File file = new File(filePath);
    return file.exists();
  }

  /**
   * Null for ids not queued here or already cancelled.
   */
  public String getFileName(long downloadId) {
    return fileNames.get(downloadId);
  }

  public boolean isExternalStorageMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }

  public interface DownloadListener {
    void onProgress(int progress);

    void onCompleted(long downloadId);

    void onFailed(long downloadId, int errRes);
  }
}
