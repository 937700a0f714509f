/*
 * Robolectric tests of the main screen's writing preview, star fonts and GIF export, together with
 * direct checks of MySurfaceView and AnimatedGifMaker. Most tests start the app to the main
 * screen, type text and pick a template from the list. They then poll the last bitmap posted by
 * the preview's shadow, comparing sample pixels with the centre colour of the template drawables.
 * Some tests build the view alone and set its static type and img fields to check how frames and
 * paints alternate. The GIF tests decode the saved files with the JDK's ImageIO reader.
 */
package com.example.jituo.xkzt;

import static com.example.jituo.xkzt.AppRun.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.jituo.xkzt.gif.AnimatedGifMaker;
import com.example.jituo.xkzt.view.MySurfaceView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/** J3, J4, J5: writing, the live preview, star fonts and the GIF export. */
public class MainScreenTest extends AppRun {
    /**
     * Set by open or viewOnly before any test uses it.
     */
    private MainActivity main;
    private MySurfaceView surface;

    private void open() {
        main = AppRun.startToMain();
        surface = main.findViewById(R.id.surfaceView);
    }

    /** The preview alone, with no render thread: for the rules it rests on. */
    private void viewOnly() {
        // Built in code with null attributes rather than inflated from a layout.
        surface = new MySurfaceView(RuntimeEnvironment.getApplication(), null);
    }

    /** The centre colour of a template picture. */
    private static int colorOf(int drawable) {
        // Pixel (100,100) must lie inside the drawable, so each template picture must be at least
        // 101 px on each side.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(100, 100);
    }

    private Bitmap posted() {
        // The shadow keeps the latest frame the view posted, and the tests' null checks show it is
        // null before the first frame.
        return ((LiveSurfaceShadow) Shadow.extract(surface)).getPosted();
    }

    private void write(String text, int template) {
        ((EditText) main.findViewById(R.id.etText)).setText(text);
        ListView list = main.findViewById(R.id.lvTemplate);
        // Position and id are both the template index; clicking the item runs the list's listener
        // as a tap would.
        list.performItemClick(null, template, template);
    }

    @Test
    public void typedTextIsDrawnOnThePickedTemplateTiles() {
        open();
        write("你好吗", 3);
        // Text and template go into MySurfaceView's static fields, which every instance and its
        // render thread share.
        assertEquals("你好吗", MySurfaceView.str1);
        assertEquals(3, MySurfaceView.type);
        int[] cards = {colorOf(R.drawable.kapian_0), colorOf(R.drawable.kapian_1), colorOf(R.drawable.kapian_2)};
        // 140 px tiles, two to a row on a 320 px screen: the third wraps to the second row.
        waitUntil(() -> posted() != null && posted().getPixel(80, 120) == cards[0]
                && posted().getPixel(220, 120) == cards[1] && posted().getPixel(80, 170) == cards[2]);
        // Tiles span x 10 to 150 and 150 to 290, so x 300 falls right of them and shows the
        // background colour.
        assertEquals(main.getResources().getColor(R.color.edit_text_color), posted().getPixel(300, 70));
    }

    @Test
    public void aNewMainScreenAfterZongziPreviewsItsOwnText() {
        open();
        write("春节快乐", 8);
        int zongzi = colorOf(R.drawable.zongzi_0);
        waitUntil(() -> posted() != null && posted().getPixel(80, 120) == zongzi);
        main.onBackPressed();
        // The old render thread is ended first, so only the new view posts frames.
        AppRun.stopSurfaces();

        open();
        EditText field = main.findViewById(R.id.etText);
        assertEquals(field.getText().toString(), MySurfaceView.str1);
        field.setText("你好");
        int[] monkeys = {colorOf(R.drawable.houa_0), colorOf(R.drawable.houa_1)};
        // The monkey template alternates between two frames, so either colour shows it is drawn.
        waitUntil(() -> posted() != null && (posted().getPixel(80, 120) == monkeys[0] || posted().getPixel(80, 120) == monkeys[1]));
        assertTrue(surface.thread.isAlive());
    }

    @Test
    public void switchingFromBalloonsToChicksKeepsThePreviewDrawing() {
        open();
        int balloon = colorOf(R.drawable.qiqiu_0);
        int chick = colorOf(R.drawable.xiaoji1);
        // Three round trips between balloons and chicks; after them the render thread must still
        // be running.
        for (int round = 0; round < 3; round++) {
            write("春节快乐", 5);
            waitUntil(() -> posted() != null && posted().getPixel(80, 120) == balloon);
            write("春节快乐", 17);
            waitUntil(() -> posted().getPixel(80, 120) == chick);
        }
        assertTrue(surface.thread.isAlive());
    }

    @Test
    public void pickedStarFontIsDownloadedAndPreviewed() throws Exception {
        open();
        // Writing with the current type keeps the template and only sets the text.
        write("你好", MySurfaceView.type);
        RecyclerView grid = main.findViewById(R.id.rvStarFont);
        assertEquals(3, grid.getAdapter().getItemCount());
        // A view holder exists only after the RecyclerView has laid out its items.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The wait ends when the preview switches to star-font type 1001. By then the downloaded
        // file must match the served font byte for byte.
        waitUntil(() -> MySurfaceView.type == 1001);
        assertEquals("赵丽颖字体", MySurfaceView.starFontName);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/fonts/star_a.ttf")),
                Files.readAllBytes(Paths.get(MySurfaceView.starFontPath)));
        // The star-font preview draws over yingbao frames, which alternate.
        int[] frames = {colorOf(R.drawable.yingbao01), colorOf(R.drawable.yingbao02)};
        waitUntil(() -> posted() != null && (posted().getPixel(80, 120) == frames[0] || posted().getPixel(80, 120) == frames[1]));
    }

    /**
     * The toast's text holds the saved path from its first '/' onward, and the file must sit in a
     * folder named Gifs.
     */
    private BufferedImage[] saveGif(String text, int template) throws Exception {
        open();
        write(text, template);
        waitUntil(() -> posted() != null);
        main.findViewById(R.id.btnGif).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        File gif = new File(toast.substring(toast.indexOf('/')));
        assertTrue(gif.getParentFile().getName().equals("Gifs"));
        return readGif(gif, null);
    }

    /** The frames of a GIF file, read by the JDK's decoder; the first frame's metadata if asked. */
    private static BufferedImage[] readGif(File gif, IIOMetadataNode[] firstMetadata) throws Exception {
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // getNumImages(true) scans the whole stream to count the frames.
            BufferedImage[] frames = new BufferedImage[reader.getNumImages(true)];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = reader.read(i);
            }
            if (firstMetadata != null) {
                // The native GIF metadata tree holds the GraphicControlExtension and
                // ApplicationExtension nodes checked below.
                firstMetadata[0] = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
            }
            return frames;
        }
    }

    @Test
    public void encoderWritesFramesThatReadBack() throws Exception {
        Bitmap gradient = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // The top 8 rows are transparent. Below them, red and green rise by 4 per pixel up
                // to 252, giving 64 × 56 = 3584 colours, far more than the 256 a GIF palette
                // holds.
                gradient.setPixel(x, y, y < 8 ? Color.TRANSPARENT : Color.rgb(x * 4, y * 4, 200));
            }
        }
        Bitmap twoColours = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        twoColours.eraseColor(Color.rgb(10, 120, 250));
        twoColours.setPixel(5, 5, Color.rgb(250, 20, 30));
        File file = File.createTempFile("encoder", ".gif");
        AnimatedGifMaker maker = new AnimatedGifMaker();
        maker.start(new FileOutputStream(file));
        // 2 frames per second is 500 ms per frame, which a GIF stores in hundredths of a second as
        // delayTime 50.
        maker.setFrameRate(2.0f);
        // With repeat 0, the first frame must carry a NETSCAPE application extension.
        maker.setRepeat(0);
        maker.setTransparent(new Color());
        maker.addFrame(gradient);
        maker.addFrame(twoColours);
        maker.finish();

        IIOMetadataNode[] metadata = new IIOMetadataNode[1];
        BufferedImage[] frames = readGif(file, metadata);
        assertEquals(2, frames.length);
        assertEquals("50", ((IIOMetadataNode) metadata[0].getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
        assertEquals("NETSCAPE", ((IIOMetadataNode) metadata[0].getElementsByTagName("ApplicationExtension").item(0)).getAttribute("applicationID"));
        // Over 255 colours: each is matched within the step of the bits dropped.
        for (int x = 0; x < 64; x += 7) {
            for (int y = 8; y < 64; y += 7) {
                int read = frames[0].getRGB(x, y);
                assertTrue(Math.abs(Color.red(read) - x * 4) <= 32 && Math.abs(Color.green(read) - y * 4) <= 32
                        && Math.abs(Color.blue(read) - 200) <= 32);
            }
        }
        // The alpha byte is 0, so the transparent top rows stay transparent after the round trip.
        assertEquals(0, frames[0].getRGB(3, 3) >>> 24);
        // Few colours are kept exactly.
        assertEquals(Color.rgb(10, 120, 250), frames[1].getRGB(0, 0));
        assertEquals(Color.rgb(250, 20, 30), frames[1].getRGB(5, 5));
    }

    @Test
    public void gifHoldsTheTextOverTheTemplateFrames() throws Exception {
        BufferedImage[] frames = saveGif("你好吗", 0);
        assertEquals(2, frames.length);
        int[] monkeys = {colorOf(R.drawable.houa_0), colorOf(R.drawable.houa_1)};
        for (BufferedImage frame : frames) {
            // Three characters make three 140 px tiles plus the 10 px left margin: 430 px wide and
            // one tile high.
            assertEquals(140 * 3 + 10, frame.getWidth());
            assertEquals(140, frame.getHeight());
        }
        // The two frames differ at the tile sample, which shows the template animates.
        assertNotEquals(frames[0].getRGB(80, 120), frames[1].getRGB(80, 120));
        for (BufferedImage frame : frames) {
            // The read pixel's alpha is forced to full before it is compared with the opaque
            // drawable colour.
            int template = frame.getRGB(80, 120) | 0xff000000;
            assertTrue(template == monkeys[0] || template == monkeys[1]);
            int text = 0;
            // Strongly red pixels are counted in the upper part of the first tile (x 10 to 149, y
            // 20 to 79), where template 0 draws its red text.
            for (int x = 10; x < 150; x++) {
                for (int y = 20; y < 80; y++) {
                    text += Color.red(frame.getRGB(x, y)) > 200 && Color.green(frame.getRGB(x, y)) < 80 ? 1 : 0;
                }
            }
            assertTrue("red text pixels on the first tile", text > 20);
            // The 10 px margin left of the tiles shows the frame's own background.
            assertEquals(main.getResources().getColor(R.color.edit_text_color), frame.getRGB(3, 70));
        }
        // Export also leaves the picture Pics/pic1.jpg in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pics/pic1.jpg").exists());
    }

    @Test
    public void zongziGifKeepsEachCharacterOnItsTile() throws Exception {
        for (BufferedImage frame : saveGif("春节", 8)) {
            // Two characters give a width of 10 plus two tiles. A 290 px frame gives tile 140 and
            // centre 10 + 140 + 70 = 220.
            int tile = (frame.getWidth() - 10) / 2;
            int centre = 10 + tile + tile / 2;
            int text = 0;
            // Pixels are counted in a box around the second tile's centre column, from a sixth to
            // a third of its height, that differ from the tile's centre colour.
            for (int x = centre - tile / 6; x < centre + tile / 6; x++) {
                for (int y = tile / 6; y < tile / 3; y++) {
                    text += frame.getRGB(x, y) != frame.getRGB(centre, tile / 2) ? 1 : 0;
                }
            }
            assertTrue("text pixels at the top of the second tile", text > 10);
        }
    }

    @Test
    public void gifOfTheBottleTemplateHasThreeFrames() throws Exception {
        // The bottle template (type 4) has three frame drawables, so its GIF has three frames.
        assertEquals(3, saveGif("好", 4).length);
    }

    @Test
    public void getBitmapTogglesTheFramesOfEachKind() {
        viewOnly();
        // Each row holds a type, then its frame drawables in the order getBitmap must return them.
        int[][] cycles = {
                {0, R.drawable.houa_0, R.drawable.houa_1},
                {4, R.drawable.naiping_0, R.drawable.naiping_1, R.drawable.naiping_2},
        };
        for (int[] cycle : cycles) {
            MySurfaceView.type = cycle[0];
            // img is reset so each cycle starts at its first frame.
            MySurfaceView.img = 0;
            // A second round shows that the cycle wraps back to its first frame.
            for (int round = 0; round < 2; round++) {
                for (int i = 1; i < cycle.length; i++) {
                    assertEquals(colorOf(cycle[i]), surface.getBitmap().getPixel(60, 60));
                }
            }
        }
        // Zongzi and footprints swap between two pairs through img 0 and 1.
        for (int type : new int[]{2, 8}) {
            MySurfaceView.type = type;
            MySurfaceView.img = 0;
            surface.getBitmap();
            // For these types, successive calls flip img from 0 to 1 and back to 0.
            assertEquals(1, MySurfaceView.img);
            surface.getBitmap();
            assertEquals(0, MySurfaceView.img);
        }
    }

    @Test
    public void idolTemplateSetsItsOwnTextAfterTheMonkey() {
        viewOnly();
        MySurfaceView.type = 0;
        surface.getBitmap();
        // Drawing the monkey (type 0) sets the text paint to red.
        assertEquals(Color.RED, surface.getPaint().getColor());
        MySurfaceView.type = 25;
        MySurfaceView.img = 0;
        surface.getBitmap();
        // Type 25 must replace the red left by type 0 with white.
        assertEquals(Color.WHITE, surface.getPaint().getColor());
    }

    @Test
    public void paintsAndCursorAlternateEachCall() {
        viewOnly();
        MySurfaceView.type = 9;
        // getPaint alternates between two Paint objects, so the third call returns the first one
        // again.
        Paint first = surface.getPaint();
        Paint second = surface.getPaint();
        assertNotSame(first, second);
        assertSame(first, surface.getPaint());
        Paint hidden = surface.getLinePaint();
        Paint shown = surface.getLinePaint();
        // getLinePaint alternates between an invisible paint (alpha 0) and a black one for the
        // cursor.
        assertEquals(0, hidden.getAlpha());
        assertEquals(Color.BLACK, shown.getColor());
        assertSame(hidden, surface.getLinePaint());
    }
}
