// Stand-in for GalleryFinal: no picker screens. The gallery hands back the newest image files of the
// device's public Pictures folder (up to the maximum); the camera writes a plain placeholder photo there.
// Results arrive on the main thread.
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the real GalleryFinal, where the user picks photos in its own screens and the camera path
 * uses the device camera, nothing here is chosen by the user. The gallery returns only .jpg, .jpeg
 * and .png files lying directly in Pictures, newest first, and a maxSize below 1 counts as 1. The
 * camera writes a grey 320 by 240 JPEG. An empty result goes to onHanlderFailure.
 */
public class GalleryFinal {
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        openGalleryMuti(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        File[] files = pictures().listFiles();
        List<File> images = new ArrayList<>();
        for (File f : files == null ? new File[0] : files) {
            String n = f.getName().toLowerCase();
            if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png"))) images.add(f);
        }
        images.sort(new Comparator<File>() {
            public int compare(File a, File b) { return Long.compare(b.lastModified(), a.lastModified()); }
        });
        deliver(requestCode, images.subList(0, Math.min(Math.max(maxSize, 1), images.size())), "相册中没有图片", callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        File dir = pictures();
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF9E9E9E);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            photo = null;
        }
        deliver(requestCode, photo == null ? new ArrayList<File>() : Arrays.asList(photo), "拍照失败", callback);
    }

    private static void deliver(final int requestCode, List<File> files, final String failure,
                                final OnHanlderResultCallback callback) {
        final List<PhotoInfo> result = new ArrayList<>();
        for (File f : files) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(f.getAbsolutePath());
            result.add(info);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (result.isEmpty()) callback.onHanlderFailure(requestCode, failure);
                else callback.onHanlderSuccess(requestCode, result);
            }
        });
    }
}
