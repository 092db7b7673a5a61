package com.alrera.ouyu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a group cover from up to nine member avatars, laid out in a grid on a plain background,
 * and saves it in the cache directory. generate() downloads the avatars, so it must run off the
 * main thread.
 */
public class TeamHeadGenerater {

    private static final int MAX_TILES = 9;
    private static final int TIMEOUT = 10 * 1000;

    private Context context;
    private List<String> avatarUrls;
    private int width;
    private int height;
    private int gap;
    private int bgColor;
    private int placeholderRes;

    public TeamHeadGenerater(Context context, List<String> avatarUrls, int width, int height, int gap,
                             int bgColor, int placeholderRes) {
        this.context = context;
        this.avatarUrls = avatarUrls;
        this.width = width;
        this.height = height;
        this.gap = gap;
        this.bgColor = bgColor;
        this.placeholderRes = placeholderRes;
    }

    /**
     * Draws the cover and returns the absolute path of the saved file, or null when it cannot be
     * saved. One avatar fills the middle, two to four are drawn in two columns, five to nine in
     * three; the row that is not full comes first and is centred. An avatar that is empty or cannot be loaded is drawn as the
     * placeholder.
     */
    public String generate() {
        int count = Math.min(avatarUrls.size(), MAX_TILES);
        List<Bitmap> tiles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = loadBitmap(avatarUrls.get(i));
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
            }
            tiles.add(bitmap);
        }

        Bitmap head = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(head);
        canvas.drawColor(bgColor);

        if (count > 0) {
            int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
            int rows = (count + columns - 1) / columns;
            float size = Math.min((float) (width - (columns + 1) * gap) / columns,
                    (float) (height - (rows + 1) * gap) / rows);
            float top = (height - rows * size - (rows - 1) * gap) / 2f;
            // Example: 5 avatars in 3 columns give 2 on the first row and 3 on the second.
            int firstRow = count - (rows - 1) * columns;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

            int index = 0;
            for (int row = 0; row < rows; row++) {
                int inRow = row == 0 ? firstRow : columns;
                float left = (width - inRow * size - (inRow - 1) * gap) / 2f;
                float y = top + row * (size + gap);
                for (int column = 0; column < inRow; column++) {
                    Bitmap tile = tiles.get(index++);
                    if (tile != null) {
                        float x = left + column * (size + gap);
                        canvas.drawBitmap(tile, null, new RectF(x, y, x + size, y + size), paint);
                    }
                }
            }
        }
        for (Bitmap tile : tiles) {
            if (tile != null) {
                tile.recycle();
            }
        }

        File file = new File(context.getCacheDir(), "group_head_" + System.currentTimeMillis() + ".jpg");
        File stored = BitmapUtils.storeBitmap(file, head);
        return stored == null ? null : stored.getAbsolutePath();
    }

    /**
     * Downloads one avatar; null when the URL is empty or the image cannot be read.
     */
    private Bitmap loadBitmap(String url) {
        if (url == null || "".equals(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            MyLog.myLog("群头像加载失败: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
