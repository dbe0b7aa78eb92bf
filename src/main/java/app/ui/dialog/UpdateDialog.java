/*
 * Drives an in-app update from one dialog. The update button starts download, which streams the
 * APK on an OkHttp thread into a per-version file, posts progress and the outcome through the main
 * Handler, and ends in finished or failed. finished calls install, which copies the file into a
 * PackageInstaller session and commits it with a PendingIntent aimed at InstallResultReceiver. The
 * builder's call and apkFile fields carry state between taps. The OkHttp client and the receiver
 * registration are static and shared by every dialog in the process.
 */
package app.ui.dialog;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseDialog;

import com.evtefen.bmyijg.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The update prompt: version, size and change log. "Update" downloads the APK with OkHttp into
 * the app's own storage (external files dir, else the internal one), checks its MD5 when one is
 * given and hands it to the system installer through a PackageInstaller session, which needs no
 * FileProvider (the manifest's REQUEST_INSTALL_PACKAGES permission is enough). A forced update
 * has no close button and cannot be cancelled.
 */
public final class UpdateDialog {

    /**
     * Worker-thread callbacks post their view updates here, since views may only be touched on the
     * main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;
    /**
     * This is set once the receiver is registered on the application context, and the receiver
     * then stays for the life of the process.
     */
    private static boolean receiverRegistered;

    private UpdateDialog() {
    }

    public interface Callback {
        /** The update button. */
        void onConfirm(BaseDialog dialog);

        /** The close button (not shown for a forced update). */
        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final TextView nameView;
        private final TextView sizeView;
        private final TextView contentView;
        private final ProgressBar progressView;
        private final TextView updateView;
        private final TextView closeView;
        private String versionName = "";
        private String url;
        private String md5;
        private boolean force;
        private Callback callback;
        /**
         * The call is non-null while a download runs, and finished or failed sets it back to null
         * on the main thread.
         */
        private Call call;
        /**
         * This holds the verified APK once a download has finished, so a later tap installs it
         * without fetching again.
         */
        private File apkFile;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            nameView = findViewById(R.id.dialog_update_name);
            sizeView = findViewById(R.id.dialog_update_size);
            contentView = findViewById(R.id.dialog_update_content);
            progressView = findViewById(R.id.dialog_update_progress);
            updateView = findViewById(R.id.dialog_update_update);
            closeView = findViewById(R.id.dialog_update_close);
            setOnClickListener(R.id.dialog_update_update, R.id.dialog_update_close);
            setVersionName(versionName);
        }

        public Builder setVersionName(String versionName) {
            // A null name becomes "", because the name is formatted into the title and also into
            // the APK's file name.
            this.versionName = versionName == null ? "" : versionName;
            nameView.setText(getContext().getString(R.string.h5_update_title, this.versionName));
            return this;
        }

        /** A forced update has no close button and cannot be cancelled by back or outside taps. */
        public Builder setForce(boolean force) {
            this.force = force;
            closeView.setVisibility(force ? View.GONE : View.VISIBLE);
            if (force) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
            return this;
        }

        public Builder setDescription(CharSequence description) {
            contentView.setText(description);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** The expected MD5 of the APK (hex, any case); null or "" skips the check. */
        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        /** The APK's size in bytes; 0 or less hides the line. */
        public Builder setFileSize(long bytes) {
            if (bytes > 0) {
                sizeView.setText(getContext().getString(R.string.h5_update_size,
                        Formatter.formatFileSize(getContext(), bytes)));
                sizeView.setVisibility(View.VISIBLE);
            } else {
                sizeView.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onClick(View view) {
            BaseDialog dialog = getDialog();
            if (view.getId() == R.id.dialog_update_close) {
                // Cancelling the running call makes its failure path return silently, because
                // failed checks isCanceled.
                if (call != null) {
                    call.cancel();
                }
                if (callback != null) {
                    callback.onCancel(dialog);
                }
                dismiss();
                return;
            }
            // The callback hears every update tap, including taps while a download runs or after
            // it has finished.
            if (callback != null) {
                callback.onConfirm(dialog);
            }
            if (call != null) {
                // downloading already
                return;
            }
            // A file kept from a finished download is handed to the installer again, for example
            // in a forced update whose dialog stays open.
            if (apkFile != null) {
                install(apkFile);
                return;
            }
            download();
        }

        private void download() {
            if (TextUtils.isEmpty(url)) {
                toast(R.string.h5_update_no_url);
                return;
            }
            Context context = getContext();
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // internal files dir is used instead.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            // Characters other than letters, digits, dot, underscore and hyphen become
            // underscores; for example, version "1.2 beta" gives update_1.2_beta.apk, and an empty
            // name gives update_.apk.
            final File file = new File(dir, "update_" + versionName.replaceAll("[^0-9A-Za-z._-]", "_") + ".apk");
            // a complete download of this version from an earlier attempt is installed as it is
            if (file.isFile() && !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(md5Of(file))) {
                // Reuse needs an expected MD5; without one, an existing file is downloaded again
                // and overwritten.
                finished(file);
                return;
            }
            showProgress(0);
            call = client().newCall(new Request.Builder().url(url).build());
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call sent, IOException e) {
                    failed(sent, file, R.string.h5_update_fail);
                }

                @Override
                public void onResponse(Call sent, Response response) {
                    try (ResponseBody body = response.body()) {
                        // A non-2xx answer or a missing body goes through the same catch as a
                        // broken stream, which deletes the file and offers a retry.
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // contentLength is -1 when the server sends no length; then every percent
                        // is 0 and the bar stays empty until the end.
                        long total = body.contentLength();
                        long done = 0;
                        int shown = -1;
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                done += read;
                                // done*100 is computed in long, so large files cannot overflow;
                                // for example, 8192 of 2,000,000 bytes gives 0, and 1,000,000
                                // gives 50.
                                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                // Posting only when the percent changes limits main-thread updates
                                // to at most 101 for a known length.
                                if (percent != shown) {
                                    shown = percent;
                                    MAIN.post(() -> showProgress(percent));
                                }
                            }
                        }
                    } catch (IOException e) {
                        failed(sent, file, R.string.h5_update_fail);
                        return;
                    }
                    // The MD5 is checked after the streams are closed, still on the OkHttp thread;
                    // an unreadable file gives "" from md5Of and so counts as a mismatch.
                    if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(file))) {
                        failed(sent, file, R.string.h5_update_md5_fail);
                        return;
                    }
                    // finished touches views, so it is posted rather than called from the OkHttp
                    // thread.
                    MAIN.post(() -> finished(file));
                }
            });
        }

        private void showProgress(int percent) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(percent);
            updateView.setText(getContext().getString(R.string.h5_update_progress, percent));
        }

        /**
         * Called off the main thread: drops the partial file and lets the user try again. A
         * download stopped by the close button ends silently.
         */
        private void failed(Call sent, File file, int messageId) {
            // The file is deleted before the cancel check, so a cancelled download also leaves no
            // partial file behind.
            file.delete();
            if (sent.isCanceled()) {
                return;
            }
            MAIN.post(() -> {
                // Clearing call here, on the main thread, is what lets the next tap start a new
                // download.
                call = null;
                progressView.setVisibility(View.GONE);
                updateView.setText(R.string.h5_update_now);
                toast(messageId);
            });
        }

        private void finished(File file) {
            call = null;
            apkFile = file;
            progressView.setVisibility(View.GONE);
            updateView.setText(R.string.h5_update_install);
            install(file);
            // A forced update stays open showing the install label, so the user can tap it again
            // if they left the installer.
            if (!force) {
                dismiss();
            }
        }

        private void install(File file) {
            try {
                UpdateDialog.install(getContext(), file);
            } catch (IOException | RuntimeException e) {
                // Installer errors only raise a toast; apkFile stays set, so the next tap retries
                // the install.
                toast(R.string.h5_update_install_fail);
            }
        }

        private void toast(int messageId) {
            Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The client is created lazily and shared by all dialogs; the method is synchronized so that
     * two first calls cannot build two clients.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** The file's MD5 as lower-case hex, or "" when it cannot be read. */
    static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            // Each byte is masked to the range 0 to 255 and written as two hex digits, giving 32
            // characters for the 16-byte MD5; for example, -1 becomes ff and 10 becomes 0a.
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // An empty result never equals a non-empty expected MD5, so a read failure counts as a
            // mismatch.
            return "";
        }
    }

    /**
     * Writes the APK into a PackageInstaller session and commits it; the system answers through
     * {@link InstallResultReceiver}, which opens the installer's confirmation screen.
     */
    static void install(Context context, File apk) throws IOException {
        // The application context is used so that the session, the receiver and the PendingIntent
        // do not hold the dialog's activity.
        Context app = context.getApplicationContext();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        // The exact size lets the installer check space up front, and openWrite below is given the
        // same length.
        params.setSize(apk.length());
        int sessionId = installer.createSession(params);
        PackageInstaller.Session session = installer.openSession(sessionId);
        try {
            try (InputStream in = new FileInputStream(apk);
                 OutputStream out = session.openWrite("update.apk", 0, apk.length())) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // fsync ensures the bytes are on disk before commit hands the session to the
                // system.
                session.fsync(out);
            }
            String action = app.getPackageName() + ".UPDATE_INSTALL";
            // The receiver is registered before commit so that it is in place when the system
            // sends the result.
            registerReceiver(app, action);
            // From Android 12 a PendingIntent must state its mutability, and it must be mutable
            // here because the installer adds the status and the confirmation intent as extras.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            // Using the session id as the request code gives each session its own PendingIntent
            // rather than updating the previous one.
            PendingIntent result = PendingIntent.getBroadcast(app, sessionId,
                    new Intent(action).setPackage(app.getPackageName()), flags);
            session.commit(result.getIntentSender());
        } catch (IOException | RuntimeException e) {
            // A failed write or commit abandons the session, and the error is rethrown to the
            // builder, which shows a toast.
            session.abandon();
            throw e;
        } finally {
            session.close();
        }
    }

    private static synchronized void registerReceiver(Context app, String action) {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(action);
        // The flag overload exists from Android 13, and RECEIVER_NOT_EXPORTED limits the receiver
        // to broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(new InstallResultReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(new InstallResultReceiver(), filter);
        }
        receiverRegistered = true;
    }

    /** The installer's answer: its confirmation screen to show, or a failure to report. */
    static final class InstallResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status is read as failure, so a broadcast without one shows the failure
            // toast.
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (confirm != null) {
                    // NEW_TASK is needed because the receiver's context is not an activity.
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(confirm);
                }
            } else if (status != PackageInstaller.STATUS_SUCCESS) {
                // Every status other than pending user action and success, including the user
                // declining, gets the failure toast.
                Toast.makeText(context, R.string.h5_update_install_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
