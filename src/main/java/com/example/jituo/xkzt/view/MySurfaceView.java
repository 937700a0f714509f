/*
 * Renders the text in str1 as a grid of decorated tiles on a SurfaceView, one character per tile,
 * and exports the same layout as an animated GIF. A thread started in surfaceCreated runs MyRun,
 * and each pass goes the same way: getBitmap picks the tile image for the static type and advances
 * img, getPaint places the text and toggles between two paints, getLinePaint toggles the caret,
 * and then one draw method paints a whole frame before a 450 ms sleep. The calls share state
 * through fields and statics. img steps through a template's frames, paintTag and linePaintTag
 * drive the alternation, and x, y, targetBmp and itemCount carry layout from one call to the next.
 * x and y in getPaint come from the tile size that getBitmap stores. drawGif and drawGif1 pause
 * the live loop through isRun, render two or three frames offscreen with the gif drawers, save
 * each frame as a JPEG and encode them into one GIF under external storage.
 */
package com.example.jituo.xkzt.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.jituo.xkzt.R;
import com.example.jituo.xkzt.gif.AnimatedGifMaker;
import com.example.jituo.xkzt.util.Dp2pxUtil;
import com.example.jituo.xkzt.util.PixelsUtil;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private boolean isPaint1 = true;
    /**
     * Holder of this view's surface; each live draw locks a canvas from it and posts it back, and
     * the callback registered on it is what starts and stops the drawing thread.
     */
    private SurfaceHolder sfh;
    /**
     * Text center x inside a tile, added to the tile's left edge when a character is drawn;
     * getPaint, setFontParameters, the reset methods, drawZZ and drawJy overwrite it per template,
     * so 21 applies only until one of them runs.
     */
    private int x = 21;
    /**
     * Text baseline y inside a tile, added to the row's top edge; like x it is rewritten per
     * template, and 70 is only the starting value.
     */
    private int y = 70;
    /**
     * Canvas of the live frame currently locked from sfh; null when lockCanvas returned none, in
     * which case the draw methods paint nothing.
     */
    private Canvas canvas;
    /**
     * Text being rendered, shared by every instance and set from outside; each char becomes one
     * tile, and null or empty draws only a short caret at the left margin.
     */
    public static String str1;
    /**
     * Template selector read by MyRun, getBitmap, getPaint and getCount; values 0 to 28 and 1001
     * have cases, and any other value makes the live loop draw nothing. It starts at 9.
     */
    public static int type = 9;
    public static float xLoc;
    public static float yLoc;
    private Paint paint1;
    private Paint paint2;
    private Runnable runable;
    /**
     * Scratch slot for the last full-size resource decoded by any loader; each loader overwrites
     * it before scaling a copy, so its content is only meaningful right after a decode.
     */
    private Bitmap bitmap;
    /**
     * Latest offscreen GIF frame, appended to gifFrames and saved as a JPEG after each drawer
     * call.
     */
    private Bitmap frameBitmap;
    /**
     * Tile sets, each scaled by matrix: kpBmps, mjBmps and xjBmps cycle per character in drawKP
     * and qqBmps in drawQQ, while zzBmps and jyBmps alternate by i % 2 and are reloaded between
     * frames by doGetZZ and doGetJY.
     */
    private List<Bitmap> kpBmps;
    private List<Bitmap> qqBmps;
    private List<Bitmap> zzBmps;
    private List<Bitmap> mjBmps;
    private List<Bitmap> xjBmps;
    /**
     * White background laid under each GIF frame, recreated at the start of each export.
     */
    private ColorDrawable drawable;
    private List<Bitmap> jyBmps;
    /**
     * Frames of the GIF being built, cleared at the start of each export and handed to the encoder
     * in the order they were added.
     */
    private List<Bitmap> gifFrames;
    /**
     * External storage root, recomputed on every frame of an export and reused afterwards for the
     * Gifs directory.
     */
    private String root;
    private File file;
    private Canvas frameCanvas;
    /**
     * Asset paths for Typeface.createFromAsset; font1 serves most templates and font2 the xjBmps
     * template.
     */
    private String font1 = "font/xinkai.ttf";
    private String font2 = "font/jingdianquwei.TTF";
    private String font3 = "font/Futura-CondensedMedium.ttf";
    private Paint paint;
    /**
     * Live-drawing switch: the inner loop in MyRun runs while it is true. GIF exports clear and
     * restore it, and surfaceDestroyed clears it; being static, it is shared by every instance.
     */
    public static volatile boolean isRun = true;
    /**
     * Searched with contains in getBitmap case 1001 to pick that template's two images and text
     * color; when it contains none of the listed names, the default image is used.
     */
    public static String starFontName = "";
    /**
     * Path handed to Typeface.createFromFile in getPaint case 1001, so it is read from the file
     * system, not from assets.
     */
    public static String starFontPath = "font/xinkai.ttf";
    /**
     * Size of the last decoded full-size resource, rewritten by every loader and used only to take
     * the whole source before scaling.
     */
    private int itemHeigh;
    private int itemWidth;
    /**
     * Scale matrices built in initBmps: matrix is 0.7 and used by most tiles, matrixNp is 0.5 for
     * doGetNP and doGetMM, and matrixXx is 0.6 for doGetXX and doGetTT.
     */
    private Matrix matrix;
    private Matrix matrixNp;
    private Matrix matrixXx;
    /**
     * Size of targetBmp, stored with it by every path that sets targetBmp; getPaint derives x and
     * y from these values, and draw uses them for the caret.
     */
    private int targetWidth;
    private int targetHeigh;
    /**
     * Tiles per row in the live view, recomputed before each pass from the screen width; see MyRun
     * for a worked example.
     */
    private int itemCount;
    /**
     * Set to true while a draw method holds a locked canvas.
     */
    private boolean lockTag;
    /**
     * Screen size in pixels, read once in the constructor; ratio compares it with a 1080 by 1920
     * reference.
     */
    private final int widthPixels;
    private final int heightPixels;
    /**
     * Text scale, set at the start of MyRun to the smaller of width/1080 and height/1920. It stays
     * 0 until then, so any text size multiplied by it rounds to 0 before the thread has run.
     */
    private float ratio;
    private float ratioWidth;
    private float ratioHeight;
    /**
     * 30 dp in pixels, left free at the right edge when itemCount is computed.
     */
    private int px;
    /**
     * Caret paint: getLinePaint swaps it between linePaint1, a black 4 px stroke, and linePaint2,
     * the same stroke with alpha 0, so the caret shows on one pass and vanishes on the next.
     */
    private Paint linePaint;
    private Paint linePaint1;
    private Paint linePaint2;
    private int linePaintTag = 1;
    /**
     * Which of paint1 and paint2 getPaint hands out next: 1 yields paint2, 2 yields paint1, and
     * any other value stops the toggling. It is static, so every instance shares it.
     */
    public static int paintTag = 2;
    /**
     * Text color picked in getBitmap case 1001 and applied by getPaint case 1001; it only has a
     * meaningful value after getBitmap has run for that type.
     */
    private int textColor;

    /**
     * Sets up paints, tile lists and screen metrics; the drawing thread is not started here but in
     * surfaceCreated, once the surface exists.
     */
    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The screen stays on while this view is shown, so the animation keeps running without
        // user input.
        setKeepScreenOn(true);
        setFocusable(true);

        Log.e("test", "MySurfaceView: --------------进入了MySurfaceView中啦！");
        sfh = this.getHolder();
        // Registering the callback links surfaceCreated and surfaceDestroyed to this view; without
        // it the drawing thread would never start.
        sfh.addCallback(this);
        lockTag = false;
        // Resets the shared text, so a newly built view starts with only the caret even if another
        // instance left text behind.
        str1="";

        // Loads the tile lists now, so getBitmap cases that read mjBmps or xjBmps find them
        // filled; surfaceCreated loads them again later.
        initBmps();


        // Starting values for the two text paints; getPaint and setFontParameters replace size,
        // color and usually typeface per template, so these values only show for a type that has
        // no case there.
        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setTextSize(60);
        paint1.setTextAlign(Paint.Align.CENTER);
        paint1.setTypeface(Typeface.createFromAsset(context.getAssets(), font1));
        paint1.setColor(Color.RED);

        paint2 = new Paint();
        paint2.setTypeface(Typeface.createFromAsset(context.getAssets(), font1));
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setColor(Color.RED);
        paint2.setTextSize(70);
        paint2.setAntiAlias(true);

        linePaint1 = new Paint();
        linePaint1.setColor(Color.BLACK);
        linePaint1.setStrokeWidth(4f);

        linePaint2 = new Paint();
        // A new Paint is black; alpha 0 makes this stroke invisible, which gives the caret its off
        // phase.
        linePaint2.setAlpha(0);
        linePaint2.setStrokeWidth(4f);
        // The caret starts visible, and the first getLinePaint call switches it to the invisible
        // paint.
        linePaint = linePaint1;

        // paint is the paint used for the next character; getPaint reassigns it on every call.
        paint = paint1;

        widthPixels = PixelsUtil.getWidthPixels(context);
        heightPixels = PixelsUtil.getHeightPixels(context);
        px = Dp2pxUtil.dp2px(context, 30);

        // Iterators of a copy-on-write list work on a snapshot, so the encoder loop is not
        // disturbed if another call clears the list meanwhile.
        gifFrames = new CopyOnWriteArrayList<>();

    }

    /**
     * 将图片的路径和属性一一设置到列表中
     */
    public void initBmps() {
        Log.e("test", "initBmps: -------------初始化了啊---------------");
        // This is the same monitor that a MyRun pass and drawGif hold, so neither of them reads a
        // list while it is being refilled.
        synchronized (this) {
            //缩放因子
            float scale = 0.7f;
            float scaleNp = 0.5f;
            float scaleXx = 0.6f;

            // The matrices are rebuilt on each call and scale both axes, so a 200 by 300 resource
            // becomes 140 by 210 with matrix, 100 by 150 with matrixNp and 120 by 180 with
            // matrixXx.
            matrix = new Matrix();
            matrix.postScale(scale, scale);

            matrixNp = new Matrix();
            matrixNp.postScale(scaleNp, scaleNp);

            matrixXx = new Matrix();
            matrixXx.postScale(scaleXx, scaleXx);


            //卡片
            if (kpBmps == null) {
                kpBmps = new ArrayList<>();
            } else {
                kpBmps.clear();
            }

            // Each list is created once and then cleared before refilling, so a later call from
            // surfaceCreated replaces the tiles instead of appending a second set.
            initKpBmps(kpBmps);
            //气球

            if (qqBmps == null) {
                qqBmps = new ArrayList<Bitmap>();
            } else {
                qqBmps.clear();
            }

            initQqBmps(qqBmps);
            //粽子
            if (zzBmps == null) {
                zzBmps = new ArrayList<Bitmap>();
            } else {
                zzBmps.clear();
            }

            initZzBmps(zzBmps);
            //麻将
            if (mjBmps == null) {
                mjBmps = new ArrayList<Bitmap>();
            } else {
                mjBmps.clear();
            }
            // initMjBmps and initXjBmps fill the fields directly instead of taking the list as an
            // argument.
            initMjBmps();
            //小鸡
            if (xjBmps == null) {
                xjBmps = new ArrayList<Bitmap>();
            } else {
                xjBmps.clear();
            }

            initXjBmps();
            if (jyBmps == null) {
                jyBmps = new ArrayList<Bitmap>();
            } else {
                jyBmps.clear();
            }

            initJyBmps(jyBmps);
        }

    }


    /**
     * 小鸡
     */
    private void initXjBmps() {
        // Loader pattern shared by all init methods: decode each resource at full size into
        // bitmap, then add a copy scaled by matrix with filtering. An IllegalArgumentException
        // shows a toast and stops the loop, leaving the list with only the tiles made so far.
        int[] bmpIds = {R.drawable.xiaoji1, R.drawable.xiaoji2,
                R.drawable.xiaoji3, R.drawable.xiaoji4};

        try {
            for (int id : bmpIds) {

                bitmap= BitmapFactory.decodeResource(getResources(), id);
                itemHeigh=bitmap.getHeight();
                itemWidth=bitmap.getWidth();
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0,itemWidth,itemHeigh, matrix, true);
                xjBmps.add(bitmap1);

            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }

    }


    /**
     * 麻将
     */
    private void initMjBmps() {
        // Four tiles, which matches getCount returning 4 for type 13.
        int[] bmpIds = {R.drawable.majiang1, R.drawable.majiang2,
                R.drawable.majiang3, R.drawable.majiang4};

        try {
            for (int id : bmpIds) {
                bitmap= BitmapFactory.decodeResource(getResources(), id);
                itemHeigh=bitmap.getHeight();
                itemWidth=bitmap.getWidth();
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0,itemWidth,itemHeigh, matrix, true);
                mjBmps.add(bitmap1);
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }
    }


    /**
     * 粽子
     */
    private void initZzBmps(List<Bitmap> bitmapList) {
        // The first pair of tiles; doGetZZ later reloads this list with either this pair or a
        // second one on every frame.
        int[] bmpIds = {R.drawable.zongzi_0, R.drawable.zongzi_1};
        try {
            for (int id : bmpIds) {
                bitmap= BitmapFactory.decodeResource(getResources(), id);
                itemHeigh=bitmap.getHeight();
                itemWidth=bitmap.getWidth();
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0,itemWidth,itemHeigh, matrix, true);
                bitmapList.add(bitmap1);
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }


    }


    private void initJyBmps(List<Bitmap> bitmapList) {
        // Two tiles; doGetJY reloads them in alternating order on each frame, which is what makes
        // them trade places.
        int[] bmpIds = {R.drawable.jiaoyin_0, R.drawable.jiaoyin_1};
        try {
            for (int id : bmpIds) {
                bitmap= BitmapFactory.decodeResource(getResources(), id);
                itemHeigh=bitmap.getHeight();
                itemWidth=bitmap.getWidth();
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0,itemWidth,itemHeigh, matrix, true);
                bitmapList.add(bitmap1);
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }
    }


    /**
     * 气球
     */
    private void initQqBmps(List<Bitmap> bitmapList) {
        // Three tiles, which matches getCount returning 3 for type 5, so drawQQ cycles through all
        // of them.
        int[] bmpIds = {R.drawable.qiqiu_0, R.drawable.qiqiu_1, R.drawable.qiqiu_2};
        try {
            for (int id : bmpIds) {

                bitmap = BitmapFactory.decodeResource(getResources(), id);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, itemWidth, itemHeigh, matrix, true);
                bitmapList.add(bitmap1);

            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }

    }


    /**
     * 卡片
     */

    private void initKpBmps(List<Bitmap> bitmapList) {

        // Four tiles, which matches getCount returning 4 for type 3.
        int[] bmpIds = {R.drawable.kapian_0, R.drawable.kapian_1, R.drawable.kapian_2,
                R.drawable.kapian_3};
        try {
            for (int id : bmpIds) {

                bitmap = BitmapFactory.decodeResource(getResources(), id);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrix, true);
                bitmapList.add(b);
            }

        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }

    }


    /**
     * Thread body started by surfaceCreated; each pass draws one full frame for the current type
     * and then sleeps.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void MyRun() {

        try {
            // Example: a 720 by 1280 screen gives 0.667 on both axes, so ratio is 0.667 and a size
            // of 50 * ratio rounds to 33 px; a 1080 by 2160 screen gives 1.0 and 1.125, and the
            // smaller value, 1.0, keeps text from outgrowing the narrower dimension.
            ratioWidth = widthPixels / 1080f;
            ratioHeight = heightPixels / 1920f;
            ratio = Math.min(ratioWidth, ratioHeight);

            // The outer loop keeps the thread alive while isRun is false. drawGif and drawGif1 use
            // this to pause live drawing by clearing isRun and to resume it by setting isRun
            // again. Only isRun2, which surfaceDestroyed clears, lets the thread end. Both are
            // volatile, so the waiting loop sees them change.
            while (isRun2) {
                while (isRun) {

                    // One pass holds the monitor under which a pick sets type and img.
                    synchronized (this) {
                    // Every case follows one recipe: getBitmap picks this pass's tile and advances
                    // img, getPaint places the text and toggles the paint, getLinePaint toggles
                    // the caret, itemCount fits tiles into the width, and then a draw method
                    // paints. targetBmp must be set before itemCount is computed, because a null
                    // targetBmp throws here and the outer catch then ends the thread.
                    switch (type) {
                        case 0:
                            // getPaint runs before getBitmap here, so case 0 takes x and y from
                            // the targetWidth and targetHeigh that the previous pass left.
                            getPaint();
                            getLinePaint();
                            getBitmap();
                            // Example: a 1080 px screen with px of 90 and a 280 px wide tile gives
                            // (1080 - 90) / 280 = 3 tiles per row, and the integer division drops
                            // the remainder. A tile wider than the free width gives 0, and the i %
                            // itemCount in the draw methods then throws ArithmeticException when
                            // str1 is not empty.
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 1:
                            getPaint();
                            getLinePaint();
                            getBitmap();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 2:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            // drawJy takes the tile size from jyBmps itself, so targetBmp here
                            // only feeds itemCount.
                            drawJy(jyBmps);
                            break;
                        case 3:
                            // Types 3, 13 and 17 skip getPaint here because drawKP calls it once
                            // per character.
                            getLinePaint();
                            getBitmap();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            drawKP(kpBmps);
                            break;
                        case 4:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 5:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            drawQQ(qqBmps);
                            break;
                        case 6:
                            // Type 6 does not call getLinePaint, so the caret keeps whichever
                            // paint the last toggling pass left.
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 7:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 8:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            // drawZZ reads zzBmps, which getBitmap for type 8 has just reloaded
                            // with the other pair of images.
                            drawZZ(zzBmps);
                            break;
                        case 9:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 10:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 11:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 12:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 13:
                            getLinePaint();
                            getBitmap();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            drawKP(mjBmps);
                            break;
                        case 14:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 15:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 16:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 17:
                            getLinePaint();
                            getBitmap();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            drawKP(xjBmps);
                            break;
                        case 18:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 19:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 20:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 21:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 22:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 23:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        case 1001:
                            // Type 1001 uses the image pair and text color that getBitmap chose
                            // from starFontName.
                            getLinePaint();
                            getBitmap();
                            getPaint();
                            itemCount=(widthPixels-px)/targetBmp.getWidth();
                            draw();
                            break;
                        // An unknown type draws nothing but still sleeps, so the loop idles until
                        // type changes.
                        default:
                            break;
                    }
                    }

                    // One pass runs every 450 ms plus drawing time, so a two-image template
                    // repeats a little over every 900 ms, and the caret blinks at the same rate.
                    SystemClock.sleep(450);
                }
            }
        } catch (Exception e){
            e.getMessage();
        }

    }

    /**
     * Draws one live frame for type 5, cycling bitmapList by i % getCount() and switching paints
     * per character.
     */
    private void drawQQ(List<Bitmap> bitmapList) {
        synchronized (this) {
            // lockCanvas returns null while the surface is not available; the frame is then
            // skipped entirely and no unlock is attempted.
            canvas = sfh.lockCanvas();
            lockTag = true;
            if (canvas != null) {
                // Filling the whole surface first keeps the previous frame's tiles and caret from
                // showing through.
                canvas.drawColor(getResources().getColor(R.color.edit_text_color));
                if (str1 != null && !str1.equals("")) {
                    int w=targetBmp.getWidth();
                    int h=targetBmp.getHeight();
                    char[] c1 = str1.toCharArray();
                    for (int i = 0; i < c1.length; i++) {
                        String strSub = String.valueOf(c1[i]);
                        // Tile i sits in column i % itemCount and row i / itemCount. With
                        // itemCount 3, w 140 and h 210, i = 4 lands in column 1, row 1, so the
                        // image goes to (150, 210) and the text to (x + 140, y + 210); the text
                        // column leaves out the 10 px margin the image gets.
                        int xLoc = 10 + (i % itemCount) * w;
                        int x1 = x + (i % itemCount) * w;
                        int y1 = y + (i / itemCount) * h;
                        int tileTop = (i / itemCount) * h;

                        // Guard for a null list: a new one is built with initQqBmps, and since the
                        // local is non-null afterwards this runs at most once per frame.
                        if (bitmapList == null) {
                            bitmapList = new ArrayList<>();
                            initQqBmps(bitmapList);
                        }

                        canvas.drawBitmap(bitmapList.get(i % getCount()),
                                xLoc, tileTop, paint);
                        canvas.drawText(strSub, x1, y1, paint);
                        // Switches paint for the next character, so neighbouring characters
                        // alternate between the sizes of paint1 and paint2.
                        getPaint();
                    }

                    // Caret after the last character at x = 10 + length * w, spanning the tile
                    // height less 20 px at each end; with 4 characters and w 140 it sits at x 570.
                    // Its x grows with the full length, not with the column.
                    canvas.drawLine(10+c1.length*w, 20,10+c1.length*w, h-20, linePaint);

                } else if (str1 == null || str1.equals("")) {
                    // With no text, an 80 px caret is drawn at the left margin.
                    canvas.drawLine(10, 20, 10, 100, linePaint);
                }

                // MyRun already toggled once and the loop toggled once per character, so an extra
                // toggle for odd lengths makes the total per pass odd, and each character gets the
                // other paint on the next pass. Example: 3 characters give 1 + 3 + 1 = 5 toggles.
                if (str1 != null && !str1.equals("") && str1.length() % 2 != 0) {
                    getPaint();
                }
                // Posting ends the lock, and lockTag drops back to false.
                sfh.unlockCanvasAndPost(canvas);
                lockTag = false;
            }
        }
    }

    /**
     * Live frame for type 8: two tiles alternate by i % 2, and their size comes from the first
     * entry of the list rather than from targetBmp.
     */
    private void drawZZ(List<Bitmap> bitmapList) {
        synchronized (this) {
            canvas = sfh.lockCanvas();
            lockTag = true;
            if (canvas != null) {
                canvas.drawColor(getResources().getColor(R.color.edit_text_color));
                // A list that does not hold exactly two tiles, for example after a load stopped by
                // an exception, is cleared and refilled with the first pair, since get(0) and i %
                // 2 need both entries.
                if(bitmapList.size()!=2){
                    if (bitmapList == null) {
                        bitmapList = new ArrayList<Bitmap>();
                    } else {
                        bitmapList.clear();
                    }
                    initZzBmps(bitmapList);
                }

                Bitmap bitmap01 = bitmapList.get(0);
                // x is set here to half the tile width; getPaint for type 8 leaves x alone, so
                // this value is what places the text.
                x = Math.round(bitmap01.getWidth() * 0.5f);
                if (str1 != null && !str1.equals("")) {
                    int w=bitmap01.getWidth();
                    int h=bitmap01.getHeight();
                    char[] c1 = str1.toCharArray();
                    for (int i = 0; i < c1.length; i++) {
                        String strSub = String.valueOf(c1[i]);
                        int xLoc = 10 + (i % itemCount) * w;
                        // Unlike drawKP and drawQQ, the text here is shifted by the same 10 px
                        // margin as the image.
                        int x1 = x + xLoc;
                        int y1 = y + (i / itemCount) * h;
                        int tileTop = (i / itemCount) * h;

                        Log.e("test", "drawZZ: ----size为："+bitmapList.size() );
                        // i % 2 alternates the two tiles along the string, and because doGetZZ
                        // reloads the list each pass, every position also changes image from pass
                        // to pass.
                        canvas.drawBitmap(bitmapList.get(i % 2), xLoc, tileTop, paint);
                        canvas.drawText(strSub, x1, y1, paint);
                    }

                    canvas.drawLine(10+c1.length*w, 20,10+c1.length*w, h-20, linePaint);

                } else if (str1 == null || str1.equals("")) {
                    canvas.drawLine(10, 20, 10, 100, linePaint);
                }
                sfh.unlockCanvasAndPost(canvas);
                lockTag = false;
            }
        }
    }

    /**
     * Live frame for type 2, laid out like drawZZ, with the tile size from the first list entry
     * and x at half its width.
     */
    private void drawJy(List<Bitmap> bitmapList) {
        synchronized (this) {
            canvas = sfh.lockCanvas();
            lockTag = true;
            if (canvas != null) {
                canvas.drawColor(getResources().getColor(R.color.edit_text_color));

                // An empty jyBmps throws here; the exception reaches the catch in MyRun and ends
                // the thread.
                Bitmap bitmap01 = bitmapList.get(0);
                x = Math.round(bitmap01.getWidth() * 0.5f);
                if (str1 != null && !str1.equals("")) {
                    int w=bitmap01.getWidth();
                    int h=bitmap01.getHeight();
                    char[] c1 = str1.toCharArray();
                    for (int i = 0; i < c1.length; i++) {
                        String strSub = String.valueOf(c1[i]);
                        int xLoc = 10 + (i % itemCount) * w;
                        int x1 = x + xLoc;
                        int y1 = y + (i / itemCount) * h;
                        int tileTop = (i / itemCount) * h;

                        // doGetJY reverses the order of the two tiles each pass, so with i % 2 the
                        // tiles trade places from frame to frame.
                        canvas.drawBitmap(bitmapList.get(i % 2), xLoc, tileTop, paint);
                        canvas.drawText(strSub, x1, y1, paint);
                    }
                    canvas.drawLine(10+c1.length*w, 20,10+c1.length*w, h-20, linePaint);

                } else if (str1 == null || str1.equals("")) {
                    canvas.drawLine(10, 20, 10, 100, linePaint);
                }

                sfh.unlockCanvasAndPost(canvas);
                lockTag = false;
            }
        }
    }




    /**
     * Live frame for types 3, 13 and 17. The tile size comes from targetBmp, which getBitmap sets
     * to the first tile of the template, and images cycle by i % getCount() through 4 entries.
     */
    private void drawKP(List<Bitmap> bitmapList) {
        synchronized (this) {
            canvas = sfh.lockCanvas();
            lockTag = true;
            if (canvas != null) {
                canvas.drawColor(getResources().getColor(R.color.edit_text_color));

                if (str1 != null && !str1.equals("")) {
                    int w=targetBmp.getWidth();
                    int h=targetBmp.getHeight();
                    char[] c1 = str1.toCharArray();
                    for (int i = 0; i < c1.length; i++) {
                        String strSub = String.valueOf(c1[i]);
                        int xLoc = 10 + (i % itemCount) * w;
                        int x1 = x + (i % itemCount) * w;
                        int y1 = y + (i / itemCount) * h;
                        int tileTop = (i / itemCount) * h;


                        canvas.drawBitmap(bitmapList.get(i % getCount()),
                                xLoc, tileTop, paint);
                        canvas.drawText(strSub, x1, y1, paint);
                        // Per-character paint switch; for these types it is the only getPaint call
                        // in a live pass.
                        getPaint();

                    }

                    canvas.drawLine(10+c1.length*w, 20,10+c1.length*w, h-20, linePaint);

                } else if (str1 == null || str1.equals("")) {

                    canvas.drawLine(10, 20, 10, 100, linePaint);

                }
                // No getPaint ran before this loop, so the parity rule is the reverse of drawQQ:
                // an extra toggle for even lengths makes each pass's total odd. Example: 4
                // characters give 4 + 1 = 5 toggles, and 3 give 3.
                if (str1 != null && !str1.equals("") && str1.length() % 2 == 0) {
                    getPaint();
                }
                sfh.unlockCanvasAndPost(canvas);
                lockTag = false;
            }
        }

    }

    // 画图函数
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void draw() {
        // Shared live frame for every single-image template: targetBmp is repeated in each tile,
        // and the animation comes from getBitmap switching targetBmp between two or three images
        // from pass to pass.
        synchronized (this) {
            canvas = sfh.lockCanvas();
            lockTag = true;
            if (canvas != null) {
                canvas.drawColor(getResources().getColor(R.color.edit_text_color));
            }

            // Layout runs even with a null canvas; each drawing call is guarded instead, so a
            // missing surface raises no exception here.
            int w=targetBmp.getWidth();
            int h=targetBmp.getHeight();
            if (str1 != null && !str1.equals("")) {
                char[] c1 = str1.toCharArray();
                for (int i = 0; i < c1.length; i++) {
                    String strSub = String.valueOf(c1[i]);
                    int xLoc = 10 + (i % itemCount) * w;
                    // The text center is x plus the tile's left edge, including the 10 px margin.
                    int x1 = x + xLoc;
                    int y1 = y + (i / itemCount) * h;
                    int tileTop = (i / itemCount) * h;

                    if (canvas != null) {
                        canvas.drawBitmap(targetBmp, xLoc, tileTop, paint);
                        canvas.drawText(strSub, x1, y1, paint);
                    }
                }
                if (canvas != null) {
                    // The caret uses targetWidth and targetHeigh, which getBitmap stores together
                    // with targetBmp, so they match w and h.
                    canvas.drawLine(10+c1.length*targetWidth, 20,10+c1.length*targetWidth, targetHeigh-20, linePaint);
                }
            } else if (str1 == null || str1.equals("")) {
                if (canvas != null) {
                    canvas.drawLine(10, 20, 10, 100, linePaint);
                }
            }
            // Posts only when the surface is still valid and a canvas was locked.
            if (sfh.getSurface().isValid()) {
                if (canvas != null) {
                    sfh.unlockCanvasAndPost(canvas);
                }
            }
        }
    }



    /**
     * Renders the frames for t offscreen, writes each to Pics/picN.jpg under external storage, and
     * encodes them in order into Gifs/myGif.gif, replacing the previous file of that name.
     */
    public synchronized void drawGif(int t, String str) {
        String picName, gifName;
        // Pauses the live loop; since the method is synchronized, it first waits for a running
        // pass to release the monitor.
        isRun = false;
        gifFrames.clear();
        drawable = new ColorDrawable(Color.WHITE);
        // Two frames by default; type 4 gets three because doGetNP cycles through three images.
        int frames = 2;
        switch (t) {
            case 4:
                frames = 3;
                break;
            default:
                break;
        }
        for (int i = 0; i < frames; i++) {
            // t only chooses the drawer. The images, positions and paints inside come from
            // getBitmap and getPaint, which read the static type, so t is expected to equal type.
            // Each drawer call also advances img, which is what makes consecutive frames differ.
            switch (t) {
                case 0:
                    gifDrawer(str);
                    break;
                case 1:
                    gifDrawer(str);
                    break;
                case 2:
                    jyGifDrawer(str);
                    break;
                case 3:
                    listGifDrawer(str, kpBmps);
                    break;
                case 4:
                    gifDrawer(str);
                    break;
                case 5:
                    listGifDrawer(str, qqBmps);
                    break;
                case 6:
                    gifDrawer(str);
                    break;
                case 7:
                    gifDrawer(str);
                    break;
                case 8:
                    zzGifDrawer(str);
                    break;
                case 9:
                    gifDrawer(str);
                    break;
                case 10:
                    gifDrawer(str);
                    break;
                case 11:
                    gifDrawer(str);
                    break;
                case 12:
                    gifDrawer(str);
                    break;
                case 13:
                    listGifDrawer(str, mjBmps);
                    break;
                case 14:
                    gifDrawer(str);
                    break;
                case 15:
                    gifDrawer(str);
                    break;
                case 16:
                    gifDrawer(str);
                    break;
                case 17:
                    listGifDrawer(str, xjBmps);
                    break;
                case 18:
                    gifDrawer(str);
                    break;
                case 19:
                    gifDrawer(str);
                    break;
                case 20:
                    gifDrawer(str);
                    break;
                case 21:
                    gifDrawer(str);
                    break;
                case 22:
                    gifDrawer(str);
                    break;
                case 23:
                    gifDrawer(str);
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                    gifDrawer(str);
                    break;
                case 1001:
                    gifDrawer(str);
                    break;
                // Types with no case here draw nothing, so the frame added below is whatever
                // frameBitmap already held.
                default:
                    break;
            }

            root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Pics/");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // Files are named pic0, pic1 and so on, and an old file of that name is deleted before
            // savePic writes the new one.
            picName = "pic" + i;
            file = new File(myDir, picName + ".jpg");
            if (file.exists())
                file.delete();
            // frameBitmap is null only if no drawer has produced a frame yet; such a frame is
            // skipped and the GIF gets fewer frames.
            if (frameBitmap != null) {
                gifFrames.add(frameBitmap);
                savePic(frameBitmap, file.getAbsolutePath());

            }
        }

        try {
            File myDir = new File(root + "/Gifs/");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            gifName = "myGif";
            File file1 = new File(myDir, gifName + ".gif");

            // Opening the stream creates or truncates the GIF; if it cannot be opened, the
            // exception is printed and no GIF is written, but isRun is still restored below.
            FileOutputStream gifStream = new FileOutputStream(file1);
            AnimatedGifMaker gifEncoder = new AnimatedGifMaker();
            gifEncoder.start(gifStream);
            gifEncoder.setFrameRate(2.0f);
            gifEncoder.setRepeat(0);
            gifEncoder.setTransparent(new Color());
            // Frames go to the encoder in drawing order, so the GIF repeats the same alternation
            // as the live view.
            for (Bitmap bmp : gifFrames) {
                gifEncoder.addFrame(bmp);
            }
            gifEncoder.finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Resumes the live loop; if surfaceDestroyed stopped the thread in the meantime, nothing
        // restarts it here.
        isRun = true;

    }

    /**
     * Same rendering as drawGif, with three differences. The GIF name carries a timestamp, so
     * exports do not overwrite each other. Any type not listed falls back to gifDrawer. The
     * result is registered with the media store. Returns the GIF's absolute path, or null when the
     * file could not be opened.
     */
    public String drawGif1(Context context, int t, String str) {
        // Pauses the live loop for the whole export.
        isRun = false;
        gifFrames.clear();
        drawable = new ColorDrawable(Color.WHITE);
        int frames = 2;
        switch (t) {
            case 4:
                frames = 3;
                break;
            default:
                break;
        }
        for (int i = 0; i < frames; i++) {
            switch (t) {
                case 2:
                    jyGifDrawer(str);
                    break;
                case 3:
                    listGifDrawer(str, kpBmps);
                    break;
                case 4:
                    gifDrawer(str);
                    break;
                case 5:
                    listGifDrawer(str, qqBmps);
                    break;
                case 8:
                    zzGifDrawer(str);
                    break;
                case 13:
                    listGifDrawer(str, mjBmps);
                    break;
                case 17:
                    listGifDrawer(str, xjBmps);
                    break;
                // Single-tile templates, 1001 included, all go through gifDrawer here.
                default:
                    gifDrawer(str);
                    break;
            }

            root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Pics/");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            String picName = "pic" + i;
            file = new File(myDir, picName + ".jpg");
            if (file.exists())
                file.delete();
            if (frameBitmap != null) {
                gifFrames.add(frameBitmap);
                savePic(frameBitmap, file.getAbsolutePath());
            }
        }
        File file1 = null;
        String gifPath = null;
        try {
            File myDir = new File(root + "/Gifs/");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // This name is also the title given to the media store below.
            String gifName = "myGif" + System.currentTimeMillis() + ".gif";
            file1 = new File(myDir, gifName);
            FileOutputStream gifStream = new FileOutputStream(file1);
            AnimatedGifMaker gifEncoder = new AnimatedGifMaker();
            gifEncoder.start(gifStream);
            gifEncoder.setFrameRate(2.0f);
            gifEncoder.setRepeat(0);
            gifEncoder.setTransparent(new Color());
            for (Bitmap bmp : gifFrames) {
                gifEncoder.addFrame(bmp);
            }
            Log.e("测试一下", "生成了新的GIF图片，图片路径为:" + file1.getPath());
            gifEncoder.finish();
            gifPath = file1.getAbsolutePath();
            // Decoding the finished file checks that it reads as an image; the bitmap is only a
            // probe and is recycled at once. When decoding fails, gifPath is still returned but
            // nothing is registered.
            Bitmap bmp = BitmapFactory.decodeFile(gifPath);
            if (bmp != null) {
                bmp.recycle();
                // insertImage registers the file with the media store under gifName; if it throws
                // FileNotFoundException, the catch below skips the scan, and the path is still
                // returned because gifPath was already set.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), gifPath, gifName, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From API 19 the file is scanned directly, and when the scan completes, the
                    // returned URI is broadcast again with ACTION_MEDIA_SCANNER_SCAN_FILE.
                    MediaScannerConnection.scanFile(context, new String[]{gifPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(uri);
                            context.sendBroadcast(intent);
                        }
                    });
                } else {
                    // Older versions broadcast ACTION_MEDIA_MOUNTED for the Gifs directory
                    // instead.
                    String relDir = file1.getParent();
                    File relFile = new File(relDir);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(relFile.getAbsoluteFile())));
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        isRun = true;
        return gifPath;


    }

    /**
     * Renders one GIF frame into frameBitmap with a fixed 4 tiles per row, independent of
     * itemCount. It needs drawable set by drawGif or drawGif1, or it throws.
     */
    private void zzGifDrawer(String str) {
        paint = getPaint();
        // For type 8 this runs doGetZZ, which reloads zzBmps with the other pair, so the two GIF
        // frames use different images.
        getBitmap();

        Bitmap bmp1 = zzBmps.get(0);

        int w = bmp1.getWidth();
        int h = bmp1.getHeight();

        // The frame size follows the length of str: up to 4 characters fit one row of width w *
        // length + 10, and longer strings use 4 columns with as many rows as needed. With w 140
        // and h 210, 3 characters give 430 by 210, and 6 or 8 characters give 560 by 420.
        int w1 = w * str.length() + 10;
        int h1 = h;
        if (str.length() > 4) {
            if (str.length() % 4 == 0) {
                h1 = h * (str.length() / 4);
            } else {
                h1 = h * (str.length() / 4 + 1);
            }

        }
        int width = (str.length() > 4) ? w * 4 : w1;
        int height = h1;
        // Every call allocates a new frameBitmap, so frames already added to gifFrames are not
        // overwritten.
        frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frameCanvas = new Canvas(frameBitmap);
        // The white drawable is painted first and then covered by the background color, so only
        // that color shows unless it is translucent.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(frameCanvas);
        frameCanvas.drawColor(getResources().getColor(R.color.edit_text_color));

        // The frame is sized from str but filled from str1; characters beyond the frame's edge are
        // clipped by the canvas.
        if (str1 != null && !str1.equals("")) {

            char[] c1 = str1.toCharArray();
            for (int i = 0; i < c1.length; i++) {
                String strSub = String.valueOf(c1[i]);
                // Example of the fixed 4 columns: i = 5 goes to column 1, row 1, with its image at
                // (10 + w, h).
                int xLoc = 10 + (i % 4) * w;
                int x1 = x + xLoc;
                int y1 = y + (i / 4) * h;
                int tileTop = (i / 4) * h;

                frameCanvas.drawBitmap(zzBmps.get(i % 2),
                        xLoc, tileTop, paint);
                frameCanvas.drawText(strSub, x1, y1, paint);
            }
        }
    }

    /**
     * Same frame layout as zzGifDrawer, using jyBmps. Any exception ends the frame early and
     * leaves frameBitmap as it stood at that point.
     */
    private void jyGifDrawer(String str) {
        try {
            paint = getPaint();
            // For type 2 this runs doGetJY, which reverses jyBmps, so the two frames show the
            // tiles in swapped positions.
            getBitmap();

            Bitmap bmp1 = jyBmps.get(0);
            int w = bmp1.getWidth();
            int h = bmp1.getHeight();
            int w1 = w * str.length() + 10;
            int h1 = h;

            if (str.length() > 4) {
                if (str.length() % 4 == 0) {
                    h1 = h * (str.length() / 4);
                } else {
                    h1 = h * (str.length() / 4 + 1);
                }

            }
            int width = (str.length() > 4) ? w * 4 : w1;
            int height = h1;
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frameBitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(frameCanvas);

            frameCanvas.drawColor(getResources().getColor(R.color.edit_text_color));

            // TextUtils.isEmpty treats null and empty the same way as the explicit checks in the
            // other drawers.
            if (!TextUtils.isEmpty(str1)) {

                char[] c1 = str1.toCharArray();
                for (int i = 0; i < c1.length; i++) {
                    String strSub = String.valueOf(c1[i]);
                    int xLoc = 10 + (i % 4) * w;
                    int x1 = x + xLoc;
                    int y1 = y + (i / 4) * h;
                    int tileTop = (i / 4) * h;


                    frameCanvas.drawBitmap(jyBmps.get(i % 2),
                            xLoc, tileTop, paint);

                    frameCanvas.drawText(strSub, x1, y1, paint);
                }
            }
        } catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * GIF frame for types 3, 5, 13 and 17: frame and tile size come from targetBmp, images cycle
     * by i % getCount(), and paints alternate per character as in the live view.
     */
    private void listGifDrawer(String str, List<Bitmap> bitmapList) {
        paint = getPaint();
        getBitmap();
        int w = targetBmp.getWidth();
        int h = targetBmp.getHeight();

        int w1 = w * str.length() + 10;
        int h1 = h;
        if (str.length() > 4) {
            if (str.length() % 4 == 0) {
                h1 = h * (str.length() / 4);
            } else {
                h1 = h * (str.length() / 4 + 1);
            }

        }
        int width = (str.length() > 4) ? w * 4 : w1;
        int height = h1;
        frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frameCanvas = new Canvas(frameBitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(frameCanvas);
        frameCanvas.drawColor(getResources().getColor(R.color.edit_text_color));

        if (str1 != null && !str1.equals("")) {

            char[] c1 = str1.toCharArray();
            for (int i = 0; i < c1.length; i++) {
                String strSub = String.valueOf(c1[i]);
                int xLoc = 10 + (i % 4) * w;
                int x1 = x + (i % 4) * w;
                int y1 = y + (i / 4) * h;
                int tileTop = (i / 4) * h;

                // Each character takes a new paint. Together with the first call and the
                // odd-length extra below, the toggles per frame add up to an odd number, so the
                // next frame swaps every character's paint; for example, a 3-character str gives 1
                // + 3 + 1 = 5. The parity check uses str, while the loop counts str1.
                paint = getPaint();
                frameCanvas.drawBitmap(bitmapList.get(i % getCount()),
                        xLoc, tileTop, paint);
                frameCanvas.drawText(strSub, x1, y1, paint);
            }
        }
        if (str.length() % 2 != 0) {
            getPaint();
        }
    }

    /**
     * GIF frame for single-image templates: getBitmap advances img and returns the next image,
     * which is repeated in every tile. Any exception is swallowed, so frameBitmap stays as it
     * stood when the exception hit, and the caller appends that bitmap.
     */
    private void gifDrawer(String str) {
        try {
            paint = getPaint();
            getBitmap();
            int w = targetBmp.getWidth();
            int h = targetBmp.getHeight();

            int w1 = w * str.length() + 10;
            int h1 = h;

            if (str.length() > 4) {
                if (str.length() % 4 == 0) {
                    h1 = h * (str.length() / 4);
                } else {
                    h1 = h * (str.length() / 4 + 1);
                }

            }
            // Width example: 2 characters with w 140 give 290 px; beyond 4 characters the width is
            // fixed at 4 * w.
            int width = (str.length() > 4) ? w * 4 : w1;
            int height = h1;
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frameBitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(frameCanvas);
            frameCanvas.drawColor(getResources().getColor(R.color.edit_text_color));

            if (str1 != null && !str1.equals("")) {

                char[] c1 = str1.toCharArray();
                for (int i = 0; i < c1.length; i++) {
                    String strSub = String.valueOf(c1[i]);
                    int xLoc = 10 + (i % 4) * w;
                    int x1 = x + xLoc;
                    int y1 = y + (i / 4) * h;
                    int tileTop = (i / 4) * h;

                    frameCanvas.drawBitmap(targetBmp,
                            xLoc, tileTop, paint);
                    frameCanvas.drawText(strSub, x1, y1, paint);
                }
            }
        } catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Writes bitmap as a JPEG at quality 90 to strFileName. JPEG keeps no alpha, and failures are
     * only printed, so the export goes on without that file.
     */
    private static void savePic(Bitmap bitmap, String strFileName) {

        try {
            FileOutputStream fos = new FileOutputStream(strFileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs each time the surface becomes available: it reloads the tile lists and starts a new
     * drawing thread.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initBmps();
        runable = new Runnable() {// 线程接口Runnable()的接口匿名类实现
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                MyRun();
            }
        };
        thread = new Thread(runable);// 创建本线程的一个对象
        // Both flags are set before start, so the new thread enters its loops even after an
        // earlier surfaceDestroyed cleared them.
        isRun2 = true;
        isRun = true;
        thread.start();
    }


    /**
     * A size change needs no action here, because the tile layout reads the screen size captured
     * in the constructor, not the surface size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            isRun = false;
            isRun2 = false;
        }
    }

    /**
     * Frame cursor shared by all templates. doGet, doGetMM, doGetXX, doGetNP and doGetTT store the
     * resource id to load next, while doGetZZ and doGetJY store 0 or 1. 0 restarts any template at
     * its first image; a value matching none of the current template's ids leaves targetBmp
     * unchanged, so frames only advance while img is 0 or one of that template's ids.
     */
    public static int img;
    /**
     * Tile for draw and gifDrawer, and the width behind itemCount in every live pass; it is null
     * until getBitmap or a reset method first sets it.
     */
    private Bitmap targetBmp;

    /**
     * The current drawing thread; each surfaceCreated replaces it.
     */
    public Thread thread;

    /**
     * Sets targetBmp and its size to this pass's image for the current type and advances img; for
     * types 2 and 8 it instead reloads the tile lists. It returns targetBmp, which keeps its
     * previous value when no branch runs.
     */
    public Bitmap getBitmap() {
        try {
            switch (type) {
                case 0:

                    doGet(R.drawable.houa_0, R.drawable.houa_1);

                    break;
                case 1:

                    doGet(R.drawable.houb_0, R.drawable.houb_1);

                    break;
                case 2:

                    doGetJY();

                    break;
                case 3:

                    // This case decodes and scales the first card on every pass instead of reusing
                    // kpBmps, producing a new bitmap of the same size as kpBmps' first tile.
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kapian_0);
                    itemHeigh = bitmap.getHeight();
                    itemWidth = bitmap.getWidth();
                    targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth, itemHeigh, matrix, true);
                    targetWidth = targetBmp.getWidth();
                    targetHeigh = targetBmp.getHeight();

                    break;
                case 4:

                    doGetNP();

                    break;
                case 5:
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.qiqiu_0);
                    itemHeigh = bitmap.getHeight();
                    itemWidth = bitmap.getWidth();

                    targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                            itemHeigh, matrix, true);
                    targetWidth = targetBmp.getWidth();
                    targetHeigh = targetBmp.getHeight();

                    break;
                case 6:

                    doGetTT();

                    break;
                case 7:

                    // doGetXX flips img between two resource ids, and doGetZZ then acts only if
                    // img is 0 or 1.
                    doGetXX();

                    doGetZZ();

                    break;
                case 8:

                    doGetZZ();

                    break;
                case 9:

                    doGet(R.drawable.baozhayun1,R.drawable.baozhayun2);

                    break;
                case 10:

                    doGet(R.drawable.xiaolaoshu1,R.drawable.xiaolaoshu2);

                    break;
                case 11:

                    doGet(R.drawable.fensexq1,R.drawable.fensexq2);

                    break;
                case 12:

                    doGet(R.drawable.langman1,R.drawable.langman2);

                    break;
                case 13:

                    // Types 13 and 17 take the first tile of their list without touching img, so
                    // targetBmp stays the same from pass to pass.
                    targetBmp = mjBmps.get(0);

                    targetWidth = targetBmp.getWidth();
                    targetHeigh = targetBmp.getHeight();

                    break;
                case 14:

                    doGetMM(R.drawable.miaomiao1,R.drawable.miaomiao2);

                    break;
                case 15:


                    doGetMM(R.drawable.star1,R.drawable.star2);

                    break;
                case 16:

                    doGet(R.drawable.taiyanghua1,R.drawable.taiyanghua2);

                    break;
                case 17:

                    targetBmp = xjBmps.get(0);
                    targetWidth = targetBmp.getWidth();
                    targetHeigh = targetBmp.getHeight();

                    break;
                case 18:

                    doGet(R.drawable.xueren1,R.drawable.xueren2);

                    break;
                case 19:

                    doGetMM(R.drawable.zhongguoxin1,R.drawable.zhongguoxin2);

                    break;
                case 20:

                    doGetMM(R.drawable.bear01,R.drawable.bear02);

                    break;
                case 21:

                    doGetMM(R.drawable.cat01,R.drawable.cat02);

                    break;
                case 22:

                    doGetMM(R.drawable.pangxie01,R.drawable.pangxie02);

                    break;
                case 23:

                    doGetMM(R.drawable.earth01,R.drawable.earth02);

                    break;
                case 24:

                    doGetMM(R.drawable.heart01,R.drawable.heart02);

                    break;
                case 25:

                    doGetMM(R.drawable.wangyibo01,R.drawable.wangyibo02);

                    break;
                case 26:

                    doGet(R.drawable.heye01,R.drawable.heye02);

                    break;
                case 27:

                    doGet(R.drawable.honbao01,R.drawable.honbao02);

                    break;
                case 28:

                    doGet(R.drawable.honpg01,R.drawable.honpg02);

                    break;

                case 1001:

                    // The first name contained in starFontName wins, so the order of these checks
                    // matters when more than one name matches; each branch sets textColor before
                    // loading its image pair.
                    if (starFontName.contains("赵丽颖")){
                        textColor= Color.WHITE;

                        doGet(R.drawable.yingbao01,R.drawable.yingbao02);

                    } else if (starFontName.contains("易烊千玺")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.yiynagqianxi01,R.drawable.yiyangqianxi02);

                    } else if (starFontName.contains("鹿晗")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.luhan01,R.drawable.luhan02);

                    } else if (starFontName.contains("张杰")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        // This pair and the next one are passed in reverse order, so their second
                        // image is shown first.
                        doGet(R.drawable.zhangjie02,R.drawable.zhangjie01);

                    } else if (starFontName.contains("谢娜")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.xiena02,R.drawable.xiena01);

                    } else if (starFontName.contains("井柏然")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.jingboran01,R.drawable.jingboran02);

                    } else if (starFontName.contains("王源")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.wangyuan01,R.drawable.wangyuan02);

                    } else if (starFontName.contains("王俊凯")){

                        textColor= getResources().getColor(R.color.white);

                        doGet(R.drawable.wangjunkai01,R.drawable.wangjunkai02);

                    } else if (starFontName.contains("许嵩")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.xusong,R.drawable.xusong02);

                    } else if (starFontName.contains("王一博")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.wangyibo01,R.drawable.wangyibo02);

                    } else if (starFontName.contains("张艺兴")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.zhangyixing01,R.drawable.zhangyixing02);

                    } else if (starFontName.contains("王嘉尔")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.wangjiaer01,R.drawable.wangjiaer02);

                    } else if (starFontName.contains("吴亦凡")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.wuyifan01,R.drawable.wuyifan02);

                    } else if (starFontName.contains("杨超越")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.yangchaoyue01,R.drawable.yangchaoyue02);

                    } else if (starFontName.contains("蔡徐坤")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.caixukun01,R.drawable.caixukun02);

                    } else if (starFontName.contains("迪丽热巴")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.dilireba01,R.drawable.dilireba02);

                    } else if (starFontName.contains("宋茜")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.sonxi01,R.drawable.sonxi02);

                    } else if (starFontName.contains("邓伦")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.denglun01,R.drawable.denglun02);

                    } else if (starFontName.contains("王一博")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.wangyibo01,R.drawable.wangyibo02);

                    } else if (starFontName.contains("肖战")){

                        textColor= getResources().getColor(R.color.yiyangqianxi_text_color);

                        doGet(R.drawable.xiaozhan01,R.drawable.xiaozhan02);

                    } else {

                        // When no name matches, the text is black and a single image is passed as
                        // both ids, so doGetMM shows the same tile on every pass.
                        textColor= getResources().getColor(R.color.black);

                        doGetMM(R.drawable.mingxing,R.drawable.mingxing);

                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e){
            // Exceptions are printed, and targetBmp is returned as it was.
            e.printStackTrace();
        }

        return targetBmp;

    }

    /**
     * Two-frame cycle scaled by matrixNp (0.5): img 0 or resId1 loads resId1 and sets img to
     * resId2, and resId2 loads resId2 and sets img back to resId1. With resId1 equal to resId2,
     * the first branch matches every time.
     */
    private void doGetMM(@DrawableRes int resId1, @DrawableRes int resId2) {
        try {
            if (img == resId1|| img == 0) {
                img = resId1;
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrixNp, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = resId2;

            } else if (img == resId2) {
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrixNp, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = resId1;
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }
    }

    /**
     * Switches the contents of zzBmps between the ids zongzi_0/zongzi_1 and zongzi_2/zongzi_3,
     * using img as 0 or 1; targetBmp is not touched.
     */
    private void doGetZZ() {
        int[] bmpIds;
        try {
            if (img == 0) {
                bmpIds = new int[]{R.drawable.zongzi_0, R.drawable.zongzi_1};
                zzBmps.clear();
                for (int id : bmpIds) {
                    bitmap= BitmapFactory.decodeResource(getResources(), id);
                    itemHeigh = bitmap.getHeight();
                    itemWidth = bitmap.getWidth();
                    // The local bitmap shadows the field: this.bitmap is the decoded source and
                    // the local is its scaled copy.
                    Bitmap bitmap = Bitmap.createBitmap(this.bitmap, 0, 0,itemWidth,itemHeigh, matrix, true);
                    zzBmps.add(bitmap);
                }
                img = 1;

            } else if (img == 1) {
                bmpIds = new int[]{R.drawable.zongzi_2, R.drawable.zongzi_3};
                zzBmps.clear();
                for (int id : bmpIds) {
                    bitmap= BitmapFactory.decodeResource(getResources(), id);
                    itemHeigh = bitmap.getHeight();
                    itemWidth = bitmap.getWidth();
                    Bitmap bitmap = Bitmap.createBitmap(this.bitmap, 0, 0,itemWidth,itemHeigh, matrix, true);
                    zzBmps.add(bitmap);
                }
                img = 0;
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }
    }

    /**
     * Reloads jyBmps in the order 0, 1 when img is 0 and 1, 0 when img is 1, then flips img, so
     * drawJy and jyGifDrawer swap tile positions on each frame.
     */
    private void doGetJY() {
        int[] bmpIds;

        try {
            if (img == 0) {
                bmpIds = new int[]{R.drawable.jiaoyin_0, R.drawable.jiaoyin_1};
                jyBmps.clear();
                for (int id : bmpIds) {
                    bitmap= BitmapFactory.decodeResource(getResources(), id);
                    itemHeigh = bitmap.getHeight();
                    itemWidth = bitmap.getWidth();
                    Bitmap bitmap = Bitmap.createBitmap(this.bitmap, 0, 0,itemWidth,itemHeigh, matrix, true);
                    jyBmps.add(bitmap);
                }
                img = 1;

            } else if (img == 1) {
                bmpIds = new int[]{R.drawable.jiaoyin_1, R.drawable.jiaoyin_0};
                jyBmps.clear();
                for (int id : bmpIds) {
                    bitmap= BitmapFactory.decodeResource(getResources(), id);
                    itemHeigh = bitmap.getHeight();
                    itemWidth = bitmap.getWidth();
                    Bitmap bitmap = Bitmap.createBitmap(this.bitmap, 0, 0,itemWidth,itemHeigh, matrix, true);
                    jyBmps.add(bitmap);
                }
                img = 0;
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }


    }

    /**
     * Two-frame cycle like doGet, but scaled by matrixXx (0.6).
     */
    private void doGetXX() {
        try {
            if (img == R.drawable.xiaoxiong_0 || img == 0) {
                img = R.drawable.xiaoxiong_0;
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrixXx, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = R.drawable.xiaoxiong_1;

            } else if (img == R.drawable.xiaoxiong_1) {
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrixXx, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = R.drawable.xiaoxiong_0;
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }
    }

    /**
     * Three-frame cycle scaled by matrixNp (0.5): img 0 or naiping_0 shows naiping_0, then
     * naiping_1, then naiping_2, and returns to naiping_0, one image per call. drawGif uses three
     * frames for type 4, so a GIF holds one full cycle.
     */
    private void doGetNP() {
        try {
            if (img == R.drawable.naiping_0 || img == 0) {
                img = R.drawable.naiping_0;
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrixNp, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = R.drawable.naiping_1;

            } else if (img == R.drawable.naiping_1) {
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrixNp, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = R.drawable.naiping_2;

            } else if (img == R.drawable.naiping_2) {
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrixNp, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = R.drawable.naiping_0;
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }

    }

    /**
     * Two-frame cycle scaled by matrixXx (0.6), with the same branch logic as doGet.
     */
    private void doGetTT() {

        try {
            if (img == R.drawable.tutu_0 || img == 0) {
                img = R.drawable.tutu_0;
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrixXx, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = R.drawable.tutu_1;

            } else if (img == R.drawable.tutu_1) {
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrixXx, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = R.drawable.tutu_0;
            }
        } catch (IllegalArgumentException e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }
    }

    /**
     * Two-frame cycle scaled by matrix (0.7). Example: img 0 shows resId1 and sets img to resId2,
     * and the next call shows resId2 and sets img to resId1. It catches any exception, including
     * one from a null decode result, shows the toast and leaves targetBmp unchanged.
     */
    private void doGet(@DrawableRes int resId1, @DrawableRes int resId2) {
        try {
            if (img == resId1 || img == 0) {
                img = resId1;
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrix, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = resId2;

            } else if (img == resId2) {
                bitmap = BitmapFactory.decodeResource(getResources(), img);
                itemHeigh = bitmap.getHeight();
                itemWidth = bitmap.getWidth();
                targetBmp = Bitmap.createBitmap(bitmap, 0, 0, itemWidth,
                        itemHeigh, matrix, true);
                targetWidth = targetBmp.getWidth();
                targetHeigh = targetBmp.getHeight();
                img = resId1;
            }
        } catch (Exception e) {
            ToastUtils.showLongToast("暂不支持此机型");
        }
    }

    /**
     * Outer-loop flag of MyRun; surfaceCreated sets it and surfaceDestroyed clears it.
     */
    private volatile boolean isRun2 = true;

    /**
     * Points targetBmp at the first tile of kpBmps and calls getPaint, which toggles paintTag like
     * a live pass; its layout matches these tiles only when type is already 3.
     */
    public void resetKpPaint() {
        targetBmp = kpBmps.get(0);
        targetWidth = targetBmp.getWidth();
        targetHeigh = targetBmp.getHeight();
        paint = getPaint();
    }

    /**
     * Applies the same layout and paints as getPaint case 13 without toggling paintTag. Sizes
     * scale with ratio, which stays 0 until MyRun has started, so a call before that sets both
     * text sizes to 0.
     */
    public void resetMjPaint() {
        targetBmp = mjBmps.get(0);
        targetWidth = targetBmp.getWidth();
        targetHeigh = targetBmp.getHeight();
        y = Math.round(targetHeigh * 0.7f);
        x = Math.round(targetWidth * 0.55f);
        paint1.setTextSize(Math.round(52 * ratio));
        paint1.setColor(getResources().getColor(R.color.majiangTextGreen));
        paint1.setTextAlign(Paint.Align.CENTER);
        paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

        paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
        paint2.setTextSize(Math.round(56 * ratio));
        paint2.setColor(getResources().getColor(R.color.majiangTextGreen));
        paint2.setTextAlign(Paint.Align.CENTER);

    }

    /**
     * Same as resetMjPaint for the xjBmps tiles, matching getPaint case 17, including font2.
     */
    public void resetXjPaint() {
        targetBmp = xjBmps.get(0);
        targetWidth = targetBmp.getWidth();
        targetHeigh = targetBmp.getHeight();
        y = Math.round(targetHeigh * 0.7f);
        x = Math.round(targetWidth * 0.5f);
        paint1.setTextSize(Math.round(40 * ratio));
        paint1.setColor(getResources().getColor(R.color.fensexqTextColor));
        paint1.setTextAlign(Paint.Align.CENTER);
        paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font2));

        paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font2));
        paint2.setTextSize(Math.round(44 * ratio));
        paint2.setColor(getResources().getColor(R.color.fensexqTextColor));
        paint2.setTextAlign(Paint.Align.CENTER);

    }

    /**
     * 按当前模板设置两支画笔（paint1、paint2）的参数，并交替返回其中一支
     */
    public Paint getPaint() {
        // x and y are the text center and baseline inside one tile. They are derived from
        // targetWidth and targetHeigh, so getBitmap must already have run for the current type. If
        // a case throws, the rest of that case is skipped and the toggle below still runs. Case 1
        // leaves x and y as they were.
        try {
            // Most cases build new Typeface objects from assets on every call, so for types 3, 13
            // and 17 a live pass does this once per character.
            switch (type) {
                case 0:

                    // Example with ratio 0.667 and a 140 by 210 tile: y = 84 and x = 70, paint1 is
                    // 33 px and paint2 40 px, both red.
                    setFontParameters(Math.round(targetHeigh * 0.4f),
                            Math.round(targetWidth * 0.5f),
                            Math.round(50 * ratio), Paint.Align.CENTER,
                            Color.RED, Typeface.createFromAsset(
                                    getContext().getAssets(), font1),
                            Typeface.createFromAsset(
                                    getContext().getAssets(), font1),
                            Math.round(60 * ratio), Paint.Align.CENTER,
                            Color.RED);

                    break;
                case 1:

                    // Case 1 keeps alignment, x and y from earlier calls and changes only size,
                    // color and typeface.
                    paint1.setTextSize(Math.round(50 * ratio));
                    paint1.setColor(getResources().getColor(R.color
                            .houbTextColor));
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(60 * ratio));
                    paint2.setColor(getResources().getColor(R.color.houbTextColor));

                    break;
                case 2:
                    y = Math.round(targetHeigh * 0.4f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(46 * ratio));
                    paint1.setColor(getResources().getColor(R.color.jiaoyinTextColor));
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(50 * ratio));
                    paint2.setColor(getResources().getColor(R.color.jiaoyinTextColor));

                    break;
                case 3:
                    //卡片

                    setFontParameters(Math.round(targetHeigh * 0.6f),
                            Math.round(targetWidth * 0.5f),
                            Math.round(50 * ratio), Paint.Align.CENTER,
                            Color.WHITE, Typeface.createFromAsset(
                                    getContext().getAssets(), font1),
                            Typeface.createFromAsset(
                                    getContext().getAssets(), font1),
                            Math.round(55 * ratio), Paint.Align.CENTER,
                            Color.WHITE);
                    break;
                case 4:
                    // y is 60 * ratio plus 0.3 of the tile height; with ratio 1 and a 200 px tall
                    // tile that is 60 + 60 = 120.
                    int y0 = Math.round(60 * ratio);
                    setFontParameters(y0 + Math.round(targetHeigh * 0.3f),
                            Math.round(targetWidth * 0.5f), Math.round(40 * ratio), Paint.Align.CENTER,
                            getResources().getColor(R.color.jiaoyinColor),
                            Typeface.createFromAsset(
                                    getContext().getAssets(), font1),
                            Typeface.createFromAsset(
                                    getContext().getAssets(), font1),
                            Math.round(50 * ratio), Paint.Align.CENTER,
                            getResources().getColor(R.color.jiaoyinColor));
                    break;
                case 5:
                    //气球
                    y = Math.round(targetHeigh * 0.35f);
                    x = Math.round(targetWidth * 0.52f);
                    paint1.setTextSize(Math.round(40 * ratio));
                    paint1.setColor(Color.BLACK);
                    paint1.setTextAlign(Paint.Align.CENTER);

                    paint2.setTextSize(Math.round(45 * ratio));
                    paint2.setColor(Color.BLACK);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 6:
                    y = Math.round(targetHeigh * 0.3f)
                            + Math.round(55 * ratio);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(50 * ratio));
                    paint1.setColor(Color.WHITE);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(55 * ratio));
                    paint2.setColor(Color.WHITE);
                    paint2.setTextAlign(Paint.Align.CENTER);

                    break;
                case 7:
                    //小熊
                case 26:
                    y = Math.round(targetHeigh * 0.2f)
                            + Math.round(55 * ratio);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(Color.WHITE);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(55 * ratio));
                    paint2.setColor(Color.WHITE);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 8:
                    //粽子，x 沿用 drawZZ 中按粽子图宽度算出的值
                    y = Math.round(targetHeigh * 0.2f)
                            + Math.round(55 * ratio);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(Color.WHITE);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(55 * ratio));
                    paint2.setColor(Color.WHITE);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 9:
                    //爆炸云
                    y = Math.round(targetHeigh * 0.6f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(40 * ratio));
                    paint1.setColor(getResources().getColor(R.color.textBlack));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(45 * ratio));
                    paint2.setColor(getResources().getColor(R.color.textBlack));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 10:
                    //小老鼠
                    y = Math.round(targetHeigh * 0.8f);
                    x = Math.round(targetWidth * 0.4f);
                    paint1.setTextSize(Math.round(35 * ratio));
                    paint1.setColor(getResources().getColor(R.color.xiaolaoshuTextColor));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(45 * ratio));
                    paint2.setColor(getResources().getColor(R.color.xiaolaoshuTextColor));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 11:
                    y = Math.round(targetHeigh * 0.5f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(52 * ratio));
                    paint1.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(56 * ratio));
                    paint2.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 12:
                    y = Math.round(targetHeigh * 0.6f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(50 * ratio));
                    paint2.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 13:
                    //麻将
                    y = Math.round(targetHeigh * 0.7f);
                    x = Math.round(targetWidth * 0.55f);
                    paint1.setTextSize(Math.round(52 * ratio));
                    paint1.setColor(getResources().getColor(R.color.majiangTextGreen));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(56 * ratio));
                    paint2.setColor(getResources().getColor(R.color.majiangTextGreen));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 14:
                    y = Math.round(targetHeigh * 0.7f);
                    x = Math.round(targetWidth * 0.45f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(50 * ratio));
                    paint2.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint2.setTextAlign(Paint.Align.CENTER);

                    break;
                case 15:
                    y = Math.round(targetHeigh * 0.62f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(48 * ratio));
                    paint2.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint2.setTextAlign(Paint.Align.CENTER);

                    break;
                case 16:
                    //太阳花
                    y = Math.round(targetHeigh * 0.6f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(40 * ratio));
                    paint1.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(44 * ratio));
                    paint2.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 17:
                    //小鸡
                    y = Math.round(targetHeigh * 0.7f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(40 * ratio));
                    paint1.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font2));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font2));
                    paint2.setTextSize(Math.round(48 * ratio));
                    paint2.setColor(getResources().getColor(R.color.fensexqTextColor));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 18:
                    //雪人
                    y = Math.round(targetHeigh * 0.85f);
                    x = Math.round(targetWidth * 0.45f);
                    paint1.setTextSize(Math.round(40 * ratio));
                    paint1.setColor(getResources().getColor(R.color.textBlack));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(44 * ratio));
                    paint2.setColor(getResources().getColor(R.color.textBlack));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 19:
                    y = Math.round(targetHeigh * 0.6f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(Color.WHITE);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(50 * ratio));
                    paint2.setColor(Color.WHITE);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 20:
                    //bear01
                    y = Math.round(targetHeigh * 0.75f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(Color.BLACK);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(50 * ratio));
                    paint2.setColor(Color.BLACK);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 21:
                    //cat01
                    y = Math.round(targetHeigh * 0.8f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(40 * ratio));
                    paint1.setColor(Color.BLACK);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(40 * ratio));
                    paint2.setColor(Color.BLACK);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 22:
                    //pangxie01
                    y = Math.round(targetHeigh * 0.7f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(Color.BLACK);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(50 * ratio));
                    paint2.setColor(Color.BLACK);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 23:
                    //earth01
                    y = Math.round(targetHeigh * 0.65f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(Color.BLACK);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(50 * ratio));
                    paint2.setColor(Color.BLACK);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 24:
                case 25:
                    //heart01
                    y = Math.round(targetHeigh * 0.65f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(Color.WHITE);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(50 * ratio));
                    paint2.setColor(Color.WHITE);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 27:
                    //红包
                    y = Math.round(targetHeigh * 0.3f) + Math.round(55 * ratio);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(getResources().getColor(R.color.houbTextColor));
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(55 * ratio));
                    paint2.setColor(getResources().getColor(R.color.houbTextColor));
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 28:
                    y = Math.round(targetHeigh * 0.65f);
                    x = Math.round(targetWidth * 0.5f);
                    paint1.setTextSize(Math.round(45 * ratio));
                    paint1.setColor(Color.WHITE);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));

                    paint2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font1));
                    paint2.setTextSize(Math.round(50 * ratio));
                    paint2.setColor(Color.WHITE);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                case 1001:
                    //明星
                    y = Math.round(targetHeigh * 0.55f);
                    x = Math.round(targetWidth * 0.7f);
                    paint1.setTextSize(Math.round(50 * ratio));
                    paint1.setColor(textColor);
                    paint1.setTextAlign(Paint.Align.CENTER);
                    paint1.setTypeface(Typeface.createFromFile(starFontPath));
                    paint2.setTypeface(Typeface.createFromFile(starFontPath));
                    paint2.setTextSize(Math.round(60 * ratio));
                    paint2.setColor(textColor);
                    paint2.setTextAlign(Paint.Align.CENTER);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.getMessage();
        }

        // The toggle runs even when the switch threw or matched nothing, so the paint still
        // alternates for types without a case.
        switch (paintTag) {
            case 1:
                paint = paint2;
                paintTag = 2;
                break;
            case 2:
                paint = paint1;
                paintTag = 1;
                break;
            default:
                break;
        }
        return paint;
    }

    /**
     * Applies one template's settings in a single call: y0 and x0, in that order, become the text
     * baseline and center, and the rest go to paint1 and then paint2.
     */
    private void setFontParameters(int y0, int x0, int paintSize1,
                                   Paint.Align align1, int paintcolor1, Typeface typeface1,
                                   Typeface typeface2, int paintSize2, Paint.Align align2, int paintcolor2) {
        try {
            y = y0;
            x = x0;
            paint1.setTextSize(paintSize1);
            paint1.setTextAlign(align1);
            paint1.setColor(paintcolor1);
            paint1.setTypeface(typeface1);
            paint2.setTypeface(typeface2);
            paint2.setTextSize(paintSize2);
            paint2.setTextAlign(align2);
            paint2.setColor(paintcolor2);
        }catch (Exception e){
            e.getMessage();
        }

    }

    /**
     * Switches the caret between the transparent and the black paint on each call and returns the
     * one now in use; a linePaintTag other than 1 or 2 stops the blinking.
     */
    public Paint getLinePaint() {
        switch (linePaintTag) {
            case 1:
                linePaint = linePaint2;
                linePaintTag = 2;
                break;
            case 2:
                linePaint = linePaint1;
                linePaintTag = 1;
                break;
            default:
                break;
        }
        return linePaint;
    }


    /**
     * Number of tiles cycled by drawKP, drawQQ and listGifDrawer: 4 for types 3, 13 and 17, 3 for
     * every other type. The value must not exceed the size of the list passed in, or get throws.
     */
    public int getCount() {
        if (type == 3||type==13||type==17) {
            return 4;
        } else if (type == 5) {
            return 3;
        }else {
            return 3;
        }

    }

}
