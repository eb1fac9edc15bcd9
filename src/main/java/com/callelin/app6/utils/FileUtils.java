/*
 * Static file and bitmap helpers that share no state beyond fixed folder names. One group creates,
 * measures, deletes and copies files and reads assets as text or bitmaps. Another blends a picture
 * with a mark image from assets, or greys it and centres the mark on top. A third saves and loads
 * PNGs named after a base name under the app's private files folder, in mygardenoffline or
 * inspirationoffline, and can register them with the media gallery. uploadAvatar sends a file to
 * the user request service off the main thread.
 */
package com.callelin.app6.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManagerUser;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FileUtils {

    //上传头像文件
    public static void uploadAvatar(File file, int userId) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The file is sent as raw octet-stream bytes, and the request runs on a new thread. Every
        // observer callback is empty, so the result and any error are both dropped.
        RequestManagerUser.getInstance().getRequestService().uploadAvatar(body, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result result) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     *  获取文件夹
     * @param path
     * @return
     */
    public static File getFolder(String path) {
        File f = new File(path);
        // mkdirs also creates any missing parent folders. Its result is not checked, so the
        // returned File may still not exist.
        if(!f.exists())
            f.mkdirs();
        return f;
    }

    /**
     *  获取文件，如果不存在则创建该文件
     * @param path
     * @return
     */
    public static synchronized File getFile(String path){
        // Synchronized on the class, like deleteFile, so creating and deleting through these two
        // helpers cannot interleave.
        File f = new File(path);
        try {
            if( !f.exists() ){
                // getParent is null for a bare name with no folder part. new File(null) then
                // throws NullPointerException, which the IOException catch below does not handle.
                File parent = new File(f.getParent());//获取父路径
                getFolder( parent.getPath() ); //创建父目录
                f.createNewFile();
            }
        } catch (IOException e) {
            // On failure the error is only printed, and the File is still returned even if it does
            // not exist.
            e.printStackTrace();
        }
        return f;
    }

    /**
     * 获取文件大小
     * @param file
     * @return
     */
    public static long getDirSize(File file){
        //判断文件是否存在
        if (file.exists()){
            //如果是目录则递归计算其内容的总大小
            if (file.isDirectory()){
                File[] children = file.listFiles();
                long size = 0;
                // The total adds up the lengths of files at every depth. A folder counts only
                // through its contents.
                for (File f : children)
                    size += getDirSize(f);
                return size;
            }else{//如果是文件则直接返回其大小（字节）
                return file.length();
            }
        }else{
            // A missing path counts as 0 bytes rather than as an error.
            return 0;
        }
    }

    public static String getFileSize(long size){
        // Zero and negative sizes return "0" early, because log10 is not finite for them.
        if(size <= 0)
            return "0";
        final String[] equates =  { "b","kb","M","G", "T"};
        // The unit index is floor(log base 1024 of size), and size is divided by 1024 raised to
        // that index. For example, 1536 gives index 1 and "1.5 kb", and 500 gives "500 b".
        return new DecimalFormat("#,##0.##").format(
                size / Math.pow(1024, (int) (Math.log10(size) / Math.log10(1024))))
                + " "
                + equates[(int) (Math.log10(size) / Math.log10(1024))];
    }

    /**
     * 判断SD卡是否存在
     *
     * @return boolean
     */
    public static boolean isSdCardExist() {
        // Only a read-write mount counts. The read-only mounted state returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }


    /**
     * 删除文件目录里的文件
     * @param filePath
     */
    public static synchronized void deleteFile(String filePath) {
        // The synchronized lock is re-entered by the recursive calls, which Java allows for the
        // same thread.
        File file = new File(filePath);
        if ( !file.exists() ) {
            return;
        }
        // Children go first, because File.delete fails on a folder that is not empty. The delete
        // results are not checked.
        if (file.isDirectory()) {
            File[] buf = file.listFiles();
            for (File temp : buf)
                deleteFile(temp.getPath());
        }
        file.delete();
    }
    public static void copyDataBase(String db_file, Context ctx) throws IOException {
        // The asset is opened first, so a missing asset throws IOException to the caller before
        // anything is created.
        InputStream myInput = ctx.getAssets().open(db_file);
        String[] strs = db_file.split("/");
        // Only the last path segment names the database, so "db/app.db" maps to
        // getDatabasePath("app.db").
        File outFileName = ctx.getDatabasePath(strs[strs.length-1]);
        // An existing database is never overwritten. The input is closed and the method returns,
        // so a changed asset does not replace a file already on the device.
        if (!outFileName.exists()) {
            File f = new File(outFileName.getParent());
            if (!f.exists()) {
                f.mkdirs();
            }
        }else {
            myInput.close();
            return;
        }
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public static String getJson(Context ctx, String jsonfile){
        StringBuilder sb = new StringBuilder();
        AssetManager am = ctx.getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    am.open(jsonfile),"utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line breaks, so the text is joined into one line. For JSON this
                // removes only whitespace between tokens.
                sb.append(line);
            }
            bf.close();

        } catch (IOException e) {
            // On a read error, whatever was read so far is returned, possibly an empty string.
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static Bitmap getImageFromAssetsFile(Context ctx, String fileName)
    {
        // Stays null when the asset cannot be opened, and also when BitmapFactory cannot decode
        // it.
        Bitmap image = null;
        AssetManager am = ctx.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }

    public static Bitmap overlay(Bitmap mBitmap, Context ctx, String markBmp)  {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // RGB_565 has no alpha channel, so the averaged alpha computed below is lost when the
        // pixels are stored.
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);         // 创建一个新的和SRC长度宽度一样的位图

        // The asset path is used as given, without the images/ prefix that overlay2 adds. A
        // missing asset gives null, and getWidth then throws.
        Bitmap markBitmap = getImageFromAssetsFile(ctx, markBmp);
        int mw = markBitmap.getWidth();
        int mh = markBitmap.getHeight();

        Matrix m = new Matrix();
        // Stretches the mark to exactly the source size so both pixel arrays line up index for
        // index. For example, a 200x100 mark over a 400x400 picture scales by 2 and 4.
        m.postScale(w * 1.0f / mw, h * 1.0f / mh);
        Bitmap mBitmap2 = Bitmap.createBitmap(markBitmap, 0, 0,
                mw, mh, m, true);

        int[] pixels = new int[w*h];
        int[] pixels2 = new int[w*h];

        mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        mBitmap2.getPixels(pixels2, 0, w, 0, 0, w, h);

        for (int j =  0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int offset0 = j*w+i;
                int int0 = pixels[offset0];
                int int1 = pixels2[offset0];

                int r = Color.red(int0);
                int g = Color.green(int0);
                int b = Color.blue(int0);
                int a = Color.alpha(int0);

                int r1 = Color.red(int1);
                int g1 = Color.green(int1);
                int b1 = Color.blue(int1);
                int a1 = Color.alpha(int1);

                // Each channel is a plain 50/50 average, so red 200 over red 100 gives 150. The
                // clamp keeps the result within 0..255.
                r = (int) (r*0.5f+r1*0.5f);
                r = Math.min(255, Math.max(0, r));
                g = (int) (g*0.5f+g1*0.5f);
                g = Math.min(255, Math.max(0, g));
                b = (int) (b*0.5f+b1*0.5f);
                b = Math.min(255, Math.max(0, b));
                a = (int) (a*0.5f+a1*0.5f);
                a = Math.min(255, Math.max(0, a));

                // The blended pixel overwrites the source array in place. Each index is read only
                // once, before it is written.
                pixels[offset0] = Color.argb(a, r, g, b);
            }
        }
        newb.setPixels(pixels, 0, w, 0, 0, w, h);
        return newb;
    }

    public static Bitmap overlay2(Bitmap fillBp, Context ctx, String markBmp){
        // Mark names are relative to the assets' images folder, so "star.png" loads
        // images/star.png.
        Bitmap markbp = getImageFromAssetsFile(ctx,"images/"+markBmp);
        // A mutable copy, since a Canvas cannot draw into an immutable bitmap.
        Bitmap result = fillBp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint scrim = new Paint();

        int bw = fillBp.getWidth();
        int bh = fillBp.getHeight();
        int pw = markbp.getWidth();
        int ph = markbp.getHeight();
        // fill with translucent grey
        scrim.setColor(Color.GRAY);
        // Alpha 125 of 255 lets roughly half of the picture show through the grey.
        scrim.setAlpha(125);
        canvas.drawRect(0,0,fillBp.getWidth(),fillBp.getHeight(), scrim);
        // draw the mark image centered
        Paint hole= new Paint();
        // Offsets are half the size difference. For example, bw 100 and pw 60 give x = 20, and a
        // mark wider than the picture gets a negative x.
        canvas.drawBitmap(markbp, (bw-pw)/2, (bh-ph)/2, hole);
        canvas.save();
        canvas.restore();
        return result;
    }

    public static Bitmap getlocalBitmap(String name, Context context) {
        // The garden and inspiration variants differ only in the folder name passed to the shared
        // helpers.
        return getlocalBitmapImp(name, context, "mygardenoffline");

    }


    public static File getlocalFile(String name, Context context) {
        // Builds the same <filesDir>/mygardenoffline/<name>.png path that saving and loading use.
        // It creates the folder but not the file.
        String filesDir = context.getFilesDir().getAbsolutePath();
        File dir = new File(filesDir, "mygardenoffline");
        if (!dir.exists()) dir.mkdirs();
        String subPath = name + ".png";
        return new File(dir, subPath);
    }


    public static boolean saveImageToGallery(Bitmap bmp, String name, Context context) {
        // Writes only to app-private storage. galleryAddPic is what registers the picture with the
        // system gallery.
        return saveImageToGalleryImp(bmp, name, context, "mygardenoffline");
    }


    public static Bitmap getlocalInspirationBitmap(String name, Context context) {
        return getlocalBitmapImp(name, context, "inspirationoffline");

    }

    public static boolean saveImageInspirationToGallery(Bitmap bmp, String name, Context context) {
        return saveImageToGalleryImp(bmp, name, context, "inspirationoffline");
    }

    public static Bitmap getlocalBitmapImp(String name, Context context, String dirpath) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        File dir = new File(filesDir, dirpath);
        // The folder is created even on a read, so it exists afterwards whether or not a bitmap
        // loads.
        if (!dir.exists()) dir.mkdirs();
        String subPath = name + ".png";
        File file = new File(dir, subPath);
        Bitmap bm = null;
        // try-with-resources closes the stream. A missing file raises FileNotFoundException, an
        // IOException, so null is returned.
        try (FileInputStream in = new FileInputStream(file.getAbsolutePath())) {
            bm = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    public static boolean saveImageToGalleryImp(Bitmap bmp, String name, Context context, String dirpath) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        File dir = new File(filesDir, dirpath);
        if (!dir.exists()) dir.mkdirs();
        String subPath = name + ".png";
        File dest = new File(dir, subPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dest);
            // PNG is lossless, so the quality value 100 has no effect. FileOutputStream truncates
            // an existing file, so a picture with the same name is replaced.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The stream is closed in finally after this return is chosen. A failure in close is
            // only printed and leaves the result true.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when opening or flushing the file failed.
        return false;
    }


    public static void galleryAddPic(Context context, String name) {
        // Add the saved picture to the system gallery
        String timestamp = String.valueOf(new Date().getTime());
        // Points at the saved <name>.png in the mygardenoffline folder. The current time in
        // milliseconds becomes its gallery title.
        String filesDir = context.getFilesDir().getAbsolutePath();
        File dir = new File(filesDir, "mygardenoffline");
        if (!dir.exists()) dir.mkdirs();
        String subPath = name + ".png";
        File f = new File(dir, subPath);
        galleryAddPic(context, f.getAbsolutePath(), timestamp);
    }

    public static void galleryAddPic(Context context, String path, String timestamp) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);

        try {
            // Copies the file into MediaStore with the timestamp as title and no description. Any
            // failure, such as an unreadable file, is ignored, and the scan broadcast below is
            // still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), timestamp, null);
        } catch (Exception e) {
        }

        // The media scanner is pointed at the file's own path as a file URI.
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
    /**
     * The suffixes include the leading dot, so they can be appended straight to a base name.
     */
    public static final String SUFFIX_NB = ".nb";
    public static final String SUFFIX_TXT = ".txt";
    public static final String SUFFIX_PDF = ".pdf";
    public static final String SUFFIX_EPUB = ".epub";



}
