// Stand-in for the TakePhoto library's TakePhotoImpl: starts the camera or gallery, then crops and compresses in-process.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The picked picture is cropped to the centre with the options' aspect ratio (square when none is
 * given), scaled to outputX x outputY when given, and written as JPEG to the output Uri's path,
 * fitting the compress limits when compression is on. A camera picture kept raw (CompressConfig
 * enableReserveRaw) is renamed to name_raw.jpg beside it. The camera gets a file output Uri as a
 * {@link TakePhotoFileProvider} content Uri.
 */
public class TakePhotoImpl implements TakePhoto {

    public static final int REQUEST_CAPTURE = 0x3001;
    public static final int REQUEST_GALLERY = 0x3002;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, "file".equals(outPutUri.getScheme())
                ? TakePhotoFileProvider.uriFor(activity, new File(outPutUri.getPath())) : outPutUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here. The library shows a progress dialog while it
        // compresses.
        this.compressConfig = config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        String originalPath = requestCode == REQUEST_CAPTURE ? outPutUri.getPath()
                : data == null || data.getData() == null ? null : data.getData().toString();
        Bitmap picture = null;
        if (requestCode == REQUEST_CAPTURE) {
            picture = BitmapFactory.decodeFile(originalPath);
        } else if (originalPath != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                picture = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                picture = null;
            }
        }
        if (picture == null) {
            listener.takeFail(TResult.of(new TImage(originalPath, null)), "Unable to read the picture");
            return;
        }
        if (requestCode == REQUEST_CAPTURE && compressConfig != null && compressConfig.isEnableReserveRaw()) {
            File raw = new File(originalPath.replaceFirst("(\\.[^./]*)?$", "_raw$1"));
            if (new File(originalPath).renameTo(raw)) {
                originalPath = raw.getPath();
            }
        }
        try {
            // The crop is always the fixed centre region, and withOwnCrop is ignored. The library
            // instead opens a crop screen, either its own or the system one, where the user
            // chooses the region before the result is reported.
            write(scale(crop(picture)), outPutUri.getPath());
        } catch (IOException e) {
            listener.takeFail(TResult.of(new TImage(originalPath, null)), "Unable to save the picture: " + e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(new TImage(originalPath, outPutUri.getPath())));
    }

    /** The largest centred part with the options' aspect ratio. */
    private Bitmap crop(Bitmap picture) {
        float aspect = 1f;
        if (cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            aspect = (float) cropOptions.getAspectX() / cropOptions.getAspectY();
        } else if (cropOptions != null && cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            aspect = (float) cropOptions.getOutputX() / cropOptions.getOutputY();
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int cropWidth = Math.min(width, Math.round(height * aspect));
        int cropHeight = Math.min(height, Math.round(cropWidth / aspect));
        return Bitmap.createBitmap(picture, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
    }

    /** To outputX x outputY when given, then down to the compress limits keeping the ratio. */
    private Bitmap scale(Bitmap picture) {
        if (cropOptions != null && cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            picture = Bitmap.createScaledBitmap(picture, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
        }
        if (compressConfig == null) {
            return picture;
        }
        LubanOptions luban = compressConfig.getLubanOptions();
        float factor = 1f;
        if (luban.getMaxWidth() > 0 && picture.getWidth() > luban.getMaxWidth()) {
            factor = (float) luban.getMaxWidth() / picture.getWidth();
        }
        if (luban.getMaxHeight() > 0 && picture.getHeight() * factor > luban.getMaxHeight()) {
            factor = (float) luban.getMaxHeight() / picture.getHeight();
        }
        if (factor < 1f) {
            picture = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * factor)),
                    Math.max(1, Math.round(picture.getHeight() * factor)), true);
        }
        return picture;
    }

    /** JPEG at quality 100 without compression; otherwise from 90 down by 10 until within maxSize. */
    private void write(Bitmap picture, String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = compressConfig == null ? 100 : 90;
        picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        int maxSize = compressConfig == null ? 0 : compressConfig.getLubanOptions().getMaxSize();
        while (maxSize > 0 && bytes.size() > maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bytes.writeTo(out);
        }
    }
}
