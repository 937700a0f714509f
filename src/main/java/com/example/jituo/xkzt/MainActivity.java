/*
 * Main screen. loadData fills a list of 29 built-in templates and a two-column grid of star fonts
 * from ConstantsBean.mFontInfos, then starts the preview on template 0 with the current text. The
 * preview's state lives in static fields of MySurfaceView: typing writes str1, choosing a template
 * or a downloaded font writes type and img through preview, and a star font also sets starFontPath
 * and starFontName. The two lists keep one selection between them, since picking in one clears the
 * other. The GIF button draws the current type and text to a file under the same monitor preview
 * uses.
 */
package com.example.jituo.xkzt;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.example.jituo.xkzt.adapter.FontListAdapter;
import com.example.jituo.xkzt.adapter.LvAdapter;
import com.example.jituo.xkzt.base.BaseActivity;
import com.example.jituo.xkzt.bean.FontBean;
import com.example.jituo.xkzt.view.MySurfaceView;
import com.gtdev5.geetolsdk.mylibrary.beans.FontInfo;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.jtjsb.feedbacklib.ConstantsBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the text, the live preview, the templates, the star fonts and the GIF export.
 */
public class MainActivity extends BaseActivity {

    public static final String XY_POLICY = "https://api.example/xy/policy.html";
    public static final String XY_USER = "https://api.example/xy/user.html";

    /** Template names in type order 0 to 28; the first ten are free. */
    private static final String[] TEMPLATE_NAMES = {"猴子", "小猴", "脚印", "卡片", "奶瓶", "气球",
            "兔兔", "小熊", "粽子", "爆炸云", "小老鼠", "粉色星球", "浪漫", "麻将", "喵喵", "星星",
            "太阳花", "小鸡", "雪人", "中国心", "熊熊", "猫咪", "螃蟹", "地球", "爱心", "偶像",
            "荷叶", "红包", "红苹果"};
    /**
     * Must line up index for index with TEMPLATE_NAMES, because loadData reads both with the same
     * index up to the names' length.
     */
    private static final int[] TEMPLATE_ICONS = {R.drawable.houa_0, R.drawable.houb_0,
            R.drawable.jiaoyin_0, R.drawable.kapian_0, R.drawable.naiping_0, R.drawable.qiqiu_0,
            R.drawable.tutu_0, R.drawable.xiaoxiong_0, R.drawable.zongzi_0, R.drawable.baozhayun1,
            R.drawable.xiaolaoshu1, R.drawable.fensexq1, R.drawable.langman1, R.drawable.majiang1,
            R.drawable.miaomiao1, R.drawable.star1, R.drawable.taiyanghua1, R.drawable.xiaoji1,
            R.drawable.xueren1, R.drawable.zhongguoxin1, R.drawable.bear01, R.drawable.cat01,
            R.drawable.pangxie01, R.drawable.earth01, R.drawable.heart01, R.drawable.wangyibo01,
            R.drawable.heye01, R.drawable.honbao01, R.drawable.honpg01};
    /**
     * Indexes 0 to 9 are built as free and 10 onward are not; for example index 9 (爆炸云) is free
     * and index 10 (小老鼠) is not.
     */
    private static final int FREE_TEMPLATES = 10;

    private MySurfaceView surfaceView;
    private EditText etText;
    private ListView lvTemplate;
    private RecyclerView rvStarFont;
    private LvAdapter lvAdapter;
    private FontListAdapter fontListAdapter;
    /**
     * Bound to the main looper so the font download thread can post its result back to the UI.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        surfaceView = findViewById(R.id.surfaceView);
        etText = findViewById(R.id.etText);
        lvTemplate = findViewById(R.id.lvTemplate);
        rvStarFont = findViewById(R.id.rvStarFont);
        rvStarFont.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    protected void loadData() {
        List<FontBean> templates = new ArrayList<>();
        for (int i = 0; i < TEMPLATE_NAMES.length; i++) {
            templates.add(new FontBean(TEMPLATE_ICONS[i], TEMPLATE_NAMES[i], i < FREE_TEMPLATES));
        }
        lvAdapter = new LvAdapter(this, templates);
        lvTemplate.setAdapter(lvAdapter);
        // The preview's state is static: a new screen starts on the first template and its own text.
        preview(0);
        MySurfaceView.str1 = etText.getText().toString();

        List<FontBean> starFonts = new ArrayList<>();
        // With no font infos the grid stays empty, and its click listener is still bound.
        if (ConstantsBean.mFontInfos != null) {
            for (FontInfo info : ConstantsBean.mFontInfos) {
                starFonts.add(new FontBean(info.getName(), info.getImage()));
            }
        }
        fontListAdapter = new FontListAdapter(this, R.layout.font_item, starFonts, this);
        // -1 marks no star font as chosen; pickStarFont sets the chosen position and pickTemplate
        // sets -1 again.
        fontListAdapter.setPosition(-1);
        rvStarFont.setAdapter(fontListAdapter);
    }

    @Override
    protected void bindListener() {
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole text on every edit, so the preview always reads the latest
                // text.
                MySurfaceView.str1 = s.toString();
            }
        });
        lvTemplate.setOnItemClickListener((parent, view, position, id) -> pickTemplate(position));
        fontListAdapter.setOnItemClickListener((adapter, view, position) -> pickStarFont(position));
        findViewById(R.id.btnGif).setOnClickListener(__ -> {
            String path;
            // Holds the same monitor as preview, so type and img can't change while the frames are
            // drawn. The drawing itself runs on the main thread.
            synchronized (surfaceView) {
                path = surfaceView.drawGif1(this, MySurfaceView.type, etText.getText().toString());
            }
            // A null path from drawGif1 means nothing was saved.
            ToastUtils.showLongToast(path == null ? "保存失败" : "已保存到：" + path);
        });
        findViewById(R.id.tvSetting).setOnClickListener(__ ->
                startActivity(new Intent(this, SettingActivity.class)));
    }

    /** type and img change together under the view's monitor, which each preview pass holds. */
    private void preview(int type) {
        synchronized (surfaceView) {
            MySurfaceView.type = type;
            // img goes back to 0 with each change of type.
            MySurfaceView.img = 0;
        }
    }

    private void pickTemplate(int position) {
        preview(position);
        // Only positions 3 (卡片), 13 (麻将) and 17 (小鸡) reset a paint of their own; the other
        // templates change only the type.
        if (position == 3) {
            surfaceView.resetKpPaint();
        } else if (position == 13) {
            surfaceView.resetMjPaint();
        } else if (position == 17) {
            surfaceView.resetXjPaint();
        }
        lvAdapter.changeSelected(position);
        fontListAdapter.setPosition(-1);
    }

    /** Downloads the star font's file once, then previews the text in it. */
    private void pickStarFont(int position) {
        FontInfo info = ConstantsBean.mFontInfos.get(position);
        // The local name is the URL's last path segment, so a URL ending in /abc.ttf is stored as
        // files/fonts/abc.ttf. A URL with no '/' keeps its whole string as the name.
        File file = new File(new File(getFilesDir(), "fonts"), info.getUrl().substring(info.getUrl().lastIndexOf('/') + 1));
        new Thread(() -> {
            // An existing file skips the download, so each font is fetched only once. Because
            // download writes to a .part file and renames it at the end, the final name appears
            // only after a complete copy.
            boolean ready = file.exists() || download(info.getUrl(), file);
            handler.post(() -> {
                if (!ready) {
                    ToastUtils.showShortToast("字体下载失败，请检查网络");
                    return;
                }
                // The path and name are set before preview switches to type 1001, so the next pass
                // that sees this type also finds this font.
                MySurfaceView.starFontPath = file.getAbsolutePath();
                MySurfaceView.starFontName = info.getName();
                preview(1001);
                fontListAdapter.setPosition(position);
                // -1 clears the template highlight, so only the star font shows as chosen.
                lvAdapter.changeSelected(-1);
            });
        }).start();
    }

    private static boolean download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        // Creates files/fonts on the first download; its result is not checked, and a missing
        // folder makes the FileOutputStream throw into the catch.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any I/O error removes the partial copy and reports failure.
            part.delete();
            return false;
        }
        // Success depends on the rename, so a failed rename also counts as a failed download.
        return part.renameTo(file);
    }
}
