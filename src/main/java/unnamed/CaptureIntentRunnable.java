/*
 * Builds and launches an image chooser for the host web client once PermissionManager runs the
 * storage callback. It makes a new timestamped JPEG path under the public Pictures folder and
 * stores a URI for it on the host. It then adds one capture intent per camera activity, each
 * writing to that URI, and puts them ahead of an image content picker. The result returns to
 * host.fragment with request code 5173, and host.imageUri keeps the target location for camera
 * results.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alvebex.park.manager.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CaptureIntentRunnable implements Runnable {
    public final FileChooserChromeClient host;

    public CaptureIntentRunnable(FileChooserChromeClient host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The inner body runs as a callback handed to PermissionManager.requestStorage with
        // argument 1, so whether and when it runs is decided by that manager.
        PermissionManager.getInstance().requestStorage(new Runnable() {
            @Override
            public void run() {
                final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Millisecond timestamps keep successive captures from sharing a name, giving
                // paths like MyApp/IMG_<millis>.jpg.
                final String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                File sdImageMainDirectory = new File(dir + File.separator + fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    host.imageUri = FileProvider.getUriForFile(host.fragment.getActivity(), ImageFileUtil.getPackageName(host.fragment.getActivity()) + ".fileprovider", sdImageMainDirectory);
                } else {
                    host.imageUri = Uri.fromFile(sdImageMainDirectory);
                }
                // Camera.
                final List<Intent> cameraIntents = new ArrayList<>();
                final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                final PackageManager packageManager = host.fragment.getActivity().getPackageManager();
                // One explicit intent is made per activity that handles ACTION_IMAGE_CAPTURE. Each
                // is pinned to its component and carries EXTRA_OUTPUT, so the camera writes the
                // full image to imageUri instead of returning a thumbnail.
                final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
                for (ResolveInfo res : listCam) {
                    final String packageName = res.activityInfo.packageName;
                    final Intent intent = new Intent(captureIntent);
                    intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    intent.setPackage(packageName);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, host.imageUri);
                    cameraIntents.add(intent);
                }
                // Filesystem
                final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                galleryIntent.setType("image/*");

                // Chooser
                final Intent chooserIntent = Intent.createChooser(galleryIntent, "选择操作");
                // Add the camera options.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));

                host.fragment.startActivityForResult(chooserIntent, 5173);
            }
        }, 1);
    }
}
