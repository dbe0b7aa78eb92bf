package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permission helper: checks and requests permissions for an activity and reports
 * to a {@link OnPermissionCallback} which were granted and which denied; opens the app's settings page.
 * Runtime permissions are requested through a headless fragment; "all files access"
 * (MANAGE_EXTERNAL_STORAGE, Android 11+) through its settings page, checked again on return.
 */
public final class XXPermissions {

    private static final String MANAGE_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /** Calls back at once when all are granted, otherwise after the user has answered. */
    public void request(OnPermissionCallback callback) {
        // No manifest check is made here; the library, in debug builds, throws when a requested
        // permission is not declared in the manifest.
        if (isGranted(activity, permissions)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // Without a FragmentActivity this stub reports the missing permissions as denied without
        // asking, while the library asks from any Activity through a framework fragment.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            callback.onDenied(denied(activity, permissions), false);
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the fragment is committed on the main thread; callers such as a page's bridge are not on it
            activity.runOnUiThread(() -> request(callback));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName() + fragment.hashCode()).commitNow();
        fragment.next();
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        return denied(context, permissions).isEmpty();
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    /** Opens the app's settings page (the all-files-access page when only that is asked). */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // Only all files access gets its own page here; for other special permissions the library
        // opens their matching settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions != null
                && permissions.size() == 1 && MANAGE_STORAGE.equals(permissions.get(0))) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        activity.startActivity(intent);
    }

    private static boolean special(String permission) {
        return MANAGE_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    private static boolean granted(Context context, String permission) {
        if (MANAGE_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    return Environment.isExternalStorageManager() || check(context, permission);
                } catch (RuntimeException e) {
                    // a host without the package's uid (Robolectric): the granted permission alone
                    return check(context, permission);
                }
            }
            return check(context, "android.permission.READ_EXTERNAL_STORAGE")
                    && check(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return check(context, permission);
    }

    private static boolean check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Headless fragment that asks for the permissions and removes itself when answered. */
    public static final class RequestFragment extends Fragment {

        private static final int SETTINGS_CODE = 101;
        private static final int RUNTIME_CODE = 102;

        List<String> permissions;
        OnPermissionCallback callback;
        private boolean askedSpecial;
        private boolean askedRuntime;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // re-created by the system without a caller: nothing to answer
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        void next() {
            List<String> special = new ArrayList<>();
            List<String> runtime = new ArrayList<>();
            for (String permission : denied(requireContext(), permissions)) {
                (special(permission) ? special : runtime).add(permission);
            }
            if (!special.isEmpty() && !askedSpecial) {
                askedSpecial = true;
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName())), SETTINGS_CODE);
            } else if (!runtime.isEmpty() && !askedRuntime) {
                askedRuntime = true;
                requestPermissions(runtime.toArray(new String[0]), RUNTIME_CODE);
            } else {
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == SETTINGS_CODE && callback != null) {
                next();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, names, grantResults);
            if (requestCode == RUNTIME_CODE && callback != null) {
                next();
            }
        }

        private void finish() {
            Activity activity = requireActivity();
            OnPermissionCallback answer = callback;
            callback = null;
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> denied = denied(activity, permissions);
            if (denied.isEmpty()) {
                answer.onGranted(permissions, true);
                return;
            }
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(denied);
            if (!granted.isEmpty()) {
                answer.onGranted(granted, false);
            }
            boolean never = false;
            for (String permission : denied) {
                // after an answer, no rationale means the system will not ask again
                never |= special(permission) || !ActivityCompat
                        .shouldShowRequestPermissionRationale(activity, permission);
            }
            answer.onDenied(denied, never);
        }
    }
}
