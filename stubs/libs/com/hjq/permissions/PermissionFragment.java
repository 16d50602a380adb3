/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: a fragment
 * without a view, one per activity, that asks the activity for the permissions not yet granted,
 * one request at a time (the system shows one permission dialog at a time), and reports each
 * answer to its callback.
 */
package com.hjq.permissions;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String TAG = "com.hjq.permissions.PermissionFragment";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Request> requests = new ArrayDeque<>();
    private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> onAnswer());

    static void request(FragmentActivity activity, List<String> permissions,
                        OnPermissionCallback callback) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.requests.add(new Request(new ArrayList<>(permissions), callback));
        if (fragment.requests.size() == 1) {
            fragment.askNext();
        }
    }

    private void askNext() {
        Request next = requests.peek();
        if (next != null) {
            launcher.launch(XXPermissions.getDenied(requireContext(), next.permissions)
                    .toArray(new String[0]));
        }
    }

    private void onAnswer() {
        // After the activity is recreated no request waits for the answer.
        Request answered = requests.poll();
        if (answered == null) {
            return;
        }
        // The grant state is read again, so the report follows what the system now holds.
        List<String> denied = XXPermissions.getDenied(requireContext(), answered.permissions);
        List<String> granted = new ArrayList<>(answered.permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            answered.callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            answered.callback.onDenied(denied, false);
        }
        // Asked once this answer's dispatch is over, as the launcher takes no new request inside it.
        handler.post(this::askNext);
    }

    private static final class Request {
        final List<String> permissions;
        final OnPermissionCallback callback;

        Request(List<String> permissions, OnPermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }
}
