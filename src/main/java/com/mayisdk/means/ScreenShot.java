/*
 * Draws a dialog's window into a bitmap and writes it as a PNG file; a write failure is logged
 * rather than thrown.
 */
package com.mayisdk.means;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mayisdk.msdk.BaseZHwanCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把对话框截图保存成 PNG
 */
public class ScreenShot {
    public static void shoot(Context context, Dialog dialog, File file) {
        View view = dialog.getWindow().getDecorView();
        // Widths or heights of 0, as before layout, are raised to 1 because createBitmap rejects
        // zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            BaseZHwanCore.sendLog("截图保存失败：" + e);
        }
    }
}
